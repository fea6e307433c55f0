/*
 * Wraps a list of HuKoBeanInfo entries with an int code and msg.
 */
package com.peldatra.socialsecurity.bean;

import java.util.List;

public class HuKoBean extends BaseInfo{
    public List<HuKoBeanInfo> list;
    public int code;
    public String msg;
}
