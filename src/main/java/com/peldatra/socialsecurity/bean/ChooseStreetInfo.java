/*
 * One entry pairing xc with xccode, both held as public strings.
 */
package com.peldatra.socialsecurity.bean;

public class ChooseStreetInfo extends BaseInfo {
    public String xc;
    public String xccode;
}
