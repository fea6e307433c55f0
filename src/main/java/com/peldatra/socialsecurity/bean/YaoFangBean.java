/*
 * Wraps a list of YaoFangBeanInfo entries with an int code and msg.
 */
package com.peldatra.socialsecurity.bean;

import java.util.List;

public class YaoFangBean extends BaseInfo{
    public List<YaoFangBeanInfo> list;
    public int code;
    public String msg;
}
