/*
 * Holds a list of CanBaoRenXinXiBeaninfo entries with name and code, but no msg.
 */
package com.peldatra.socialsecurity.bean;

import java.util.List;

public class CanBaoRenXinXiBean extends BaseInfo{
    public List<CanBaoRenXinXiBeaninfo> list;
    public String name;
    public int code;
}
