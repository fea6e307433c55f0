/*
 * Wraps a list of PaymentRecordsBeanInfo entries with an int code and msg.
 */
package com.peldatra.socialsecurity.bean;

import java.util.List;

public class PaymentRecordsBean extends BaseInfo{
    public List<PaymentRecordsBeanInfo> list;
    public int code;
    public String msg;
}
