/*
 * Wraps a list of ChooseStreetInfo entries with an int code and msg.
 */
package com.peldatra.socialsecurity.bean;

import java.util.List;

public class ChooseStreetBean extends BaseInfo{
    public List<ChooseStreetInfo> list;
    public int code;
    public String msg;
}
