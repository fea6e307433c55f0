/*
 * Base for afinal request callbacks that keeps the given Context for subclasses to use.
 */
package com.peldatra.socialsecurity.utls;

import android.content.Context;

import net.tsz.afinal.http.AjaxCallBack;

public class BaseAjaxCallBack extends AjaxCallBack<Object> {
    protected Context context;

    public BaseAjaxCallBack(Context context) {
        this.context = context;
    }
}
