/*
 * Sends a form POST through afinal's FinalHttp, building a new client on each call and passing the
 * response to the given callback.
 */
package com.peldatra.socialsecurity.utls;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BaseConnect {
    public static void doFinalPost(String url, AjaxParams params, AjaxCallBack<Object> callBack) {
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(url, params, callBack);
    }
}
