/*
 * Wraps a list of SheBaoDcBeanInfo entries with an int code and msg.
 */
package com.peldatra.socialsecurity.bean;

import java.util.List;

public class SheBaoDcBean extends BaseInfo{
    public List<SheBaoDcBeanInfo> list;
    public int code;
    public String msg;
}
