/*
 * Response shape that getaclist parses: a list of HomeMessageBeanInfo, an int code and msg.
 */
package com.peldatra.socialsecurity.bean;

import java.util.List;

public class HomeMessageBean extends BaseInfo{
    public List<HomeMessageBeanInfo> list;
    public int code;
    public String msg;
}
