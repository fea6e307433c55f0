/*
 * Wraps a list of ChooseCountyInfo entries with an int code and msg.
 */
package com.peldatra.socialsecurity.bean;

import java.util.List;

public class ChooseCountyBean extends BaseInfo{
    public List<ChooseCountyInfo> list;
    public int code;
    public String msg;
}
