/*
 * One entry that NewsListAdapter shows, with id, title, time and structon strings.
 */
package com.peldatra.socialsecurity.bean;

public class HomeMessageBeanInfo extends BaseInfo{
    public String id;
    public String title;
    public String time;
    public String structon;
}
