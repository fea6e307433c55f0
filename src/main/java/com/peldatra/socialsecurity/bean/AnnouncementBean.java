/*
 * Response shape that getnewstitle parses: a list of AnnouncementBeanInfo, an int code and msg.
 */
package com.peldatra.socialsecurity.bean;

import java.util.List;

public class AnnouncementBean extends BaseInfo{
    public List<AnnouncementBeanInfo> list;
    public int code;
    public String msg;
}
