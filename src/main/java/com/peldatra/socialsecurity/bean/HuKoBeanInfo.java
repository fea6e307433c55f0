/*
 * One entry holding a name string and an id string.
 */
package com.peldatra.socialsecurity.bean;

public class HuKoBeanInfo extends BaseInfo{
    public String name;
    public String id;
}
