/*
 * Holds the server addresses the app requests, each a public constant made by appending an
 * endpoint path to one shared base, plus a separate base for images. Every endpoint concatenates
 * URL, so changing the base moves all of them together. These are compile-time constants, so other
 * classes get the values inlined and must be recompiled after a change.
 */
package com.peldatra.socialsecurity.tool;

public class ComContants {
    /**
     * Ends with a slash, so the paths appended below need no separator of their own.
     */
    public static final String URL = "http://backend.example/api.php/";
    //得到验证码
    public static final String VERIFY = URL+"public/verify";
    public static final String INDEX = URL+"Index/index";
    public static final String LOGIN = URL+"public/login";
    public static final String REGISTER = URL+"public/register";
    public static final String NEWTYPE = URL+"public/archives_type";
    public static final String NEWLIST= URL+"public/new_list";
    public static final String GGDT= URL+"public/gg_dt";
    public static final String GETHK = URL+"public/category";
    public static final String GETQX = URL+"public/towncode";
    public static final String GETJD = URL+"public/street";
    public static final String ADDCB = URL+"public/canbao_add";
    public static final String DELETE= URL+"public/canbao_del";
    public static final String GETCB = URL+"public/canbao_get";
    public static final String EDITCB= URL+"public/canbao_edit";
    public static final String RZ   = URL+"public/renzen";
    public static final String YIYUAN = URL+"public/hospital";
    public static final String YAOFANG= URL+"public/yaofang";
    public static final String XINXI = URL+"public/xinxi";
    public static final String ERR  = URL+"public/errlog";
    public static final String PAY  = URL+"public/zhifu";
    public static final String PAYLAO = URL+"public/zhifulao";
    public static final String MESSAGE = URL+"public/message";
    public static final String USERINFO = URL+"public/user_get";
    public static final String RETRIENEPASSWORD = URL+"public/user_forget_password";
    public static final String ETPASSSWORD = URL+"public/user_edit_password";
    public static final String EDITUSERINFO = URL+"public/user_edit";
    /**
     * Resolves to the same path as USERINFO, so either name reaches the same endpoint.
     */
    public static final String GETUSERINFO = URL+"public/user_get";
    public static final String JFJL = URL+"public/jiaofeijilu";
    public static final String JFDC = URL+"public/dangci";
    public static final String HOMEMESSAGE = URL+"public/new_news";
    public static final String ARCHIVES = URL+"public/archives";
    /**
     * Shares URL's host but stops before the script segment, and no constant above is built from
     * it.
     */
    public static final String URL_IMG = "http://backend.example/";

}
