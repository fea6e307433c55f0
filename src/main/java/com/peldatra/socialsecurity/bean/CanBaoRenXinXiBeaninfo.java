/*
 * One entry with id, name, price, date and year, all held as strings.
 */
package com.peldatra.socialsecurity.bean;

public class CanBaoRenXinXiBeaninfo extends BaseInfo{
    public String id;
    public String name;
    public String price;
    public String date;
    public String year;
}
