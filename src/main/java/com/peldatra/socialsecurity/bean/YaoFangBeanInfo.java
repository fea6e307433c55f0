/*
 * One entry with id, code, name, address, telephone, grade and type; code here is a String, not an
 * int.
 */
package com.peldatra.socialsecurity.bean;

public class YaoFangBeanInfo extends BaseInfo{
    public String id;
    public String code;
    public String name;
    public String person;
    public String address;
    public String telephone;
    public String grade;
    public String type;

}
