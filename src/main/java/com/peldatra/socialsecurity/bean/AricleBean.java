/*
 * Wraps a single AricleBeanInfo, not a list, plus an int code and msg.
 */
package com.peldatra.socialsecurity.bean;

public class AricleBean extends BaseInfo{
    public AricleBeanInfo list;
    public int code;
    public String msg;
}
