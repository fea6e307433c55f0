/*
 * One entry with id, name, money and type, all held as strings.
 */
package com.peldatra.socialsecurity.bean;

public class SheBaoDcBeanInfo extends BaseInfo{
    public String id;
    public String name;
    public String money;
    public String type;
}
