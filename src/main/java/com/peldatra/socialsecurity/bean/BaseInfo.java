/*
 * Serializable root that every bean here extends, with a fixed serialVersionUID of 1.
 */
package com.peldatra.socialsecurity.bean;

import java.io.Serializable;

public class BaseInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
