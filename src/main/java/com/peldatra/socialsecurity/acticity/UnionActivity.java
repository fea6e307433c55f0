/*
 * Starts the UnionPay payment for the tn extra as soon as the screen is created. It then reads
 * pay_result from the returned intent, toasts the outcome and finishes.
 */
package com.peldatra.socialsecurity.acticity;

import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

/**
 * 把订单的流水号tn交给银联支付控件，告诉用户支付结果后关闭
 */
public class UnionActivity extends BaseActivity {
    // "00"正式环境，"01"测试环境
    private static final String MODE = "00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        UPPayAssistEx.startPay(this, null, null, tn, MODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        // Matching ignores case. Any other value shows no toast, but the activity still finishes.
        if ("success".equalsIgnoreCase(str)) {
            showToast("支付成功");
        } else if ("fail".equalsIgnoreCase(str)) {
            showToast("支付失败");
        } else if ("cancel".equalsIgnoreCase(str)) {
            showToast("用户取消了支付");
        }
        finish();
    }
}
