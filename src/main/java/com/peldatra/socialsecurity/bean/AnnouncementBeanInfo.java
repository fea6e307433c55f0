/*
 * One grid category: its id is sent as archives_type when tapped; arch_title is a string.
 */
package com.peldatra.socialsecurity.bean;

public class AnnouncementBeanInfo extends BaseInfo{
    public String id;
    public String arch_title;
}
