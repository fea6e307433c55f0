/*
 * One entry pairing the town string with its towncode string.
 */
package com.peldatra.socialsecurity.bean;

public class ChooseCountyInfo extends BaseInfo{
    public String town;
    public String towncode;
}
