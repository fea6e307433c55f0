/*
 * One entry's fields held as public members: pay is the only int field, while the rest, is_pay and
 * paytime included, are strings.
 */
package com.peldatra.socialsecurity.bean;

public class CbUserBeanInfo extends BaseInfo{
    public String id;
    public String name;
    public String phone;
    public String card;
    public String towncode;
    public String townname;
    public String street;
    public String streetname;
    public String category;
    public String categoryid;
    public String categoryname;
    public String is_pay;
    public int pay;
    public String state;
    public String paytime;
    public String jilu;
}
