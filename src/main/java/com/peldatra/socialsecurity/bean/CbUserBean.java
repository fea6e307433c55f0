/*
 * Wraps a list of CbUserBeanInfo entries with an int code and msg.
 */
package com.peldatra.socialsecurity.bean;

import java.util.List;

public class CbUserBean extends BaseInfo{
    public List<CbUserBeanInfo> list;
    public int code;
    public String msg;
}
