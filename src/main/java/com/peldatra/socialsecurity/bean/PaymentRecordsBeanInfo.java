/*
 * One payment record with order, contact, money, pay_time, status and type fields, each held as a
 * public String, money included.
 */
package com.peldatra.socialsecurity.bean;

public class PaymentRecordsBeanInfo extends BaseInfo{
    public String order_id;
    public String order_sn;
    public String contacts;
    public String money;
    public String dangciname;
    public String pay_time;
    public String status;
    public String dangci;
    public String canbaoname;
    public String type;
}
