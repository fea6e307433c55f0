/*
 * Holds one shared constant, a relative directory path for images.
 */
package com.peldatra.socialsecurity.utls;

public class CommonData {
    public final static String PHOTO_PATH = "/shebao/images/";
}
