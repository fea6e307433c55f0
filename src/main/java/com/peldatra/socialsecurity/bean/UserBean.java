/*
 * Wraps one UserBeanInfo as info rather than a list, with code and msg.
 */
package com.peldatra.socialsecurity.bean;

public class UserBean extends BaseInfo {
    public UserBeanInfo info;
    public int code;
    public String msg;
}
