/*
 * One user's profile fields held as public strings, password included; UserBean carries a single
 * one of these.
 */
package com.peldatra.socialsecurity.bean;

public class UserBeanInfo extends BaseInfo {
    public String user_id;
    public String user_jd;
    public String user_qx;
    public String user_card;
    public String user_phone;
    public String password;
    public String time;
    public String img;
    public String name;
}
