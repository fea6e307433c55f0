/*
 * One item with id, title, time and structon, each a public String.
 */
package com.peldatra.socialsecurity.bean;

public class AricleBeanInfo extends BaseInfo{
    public String id;
    public String title;
    public String time;
    public String structon;
}
