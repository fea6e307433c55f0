// A stand-in for UnionPay's payment control, which no registry serves here; written for this project.
// It takes no payment: its PayActivity always answers unpaid ("fail").
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;

    /**
     * Opens the payment screen for the order's transaction number; the answer comes back to the
     * activity's onActivityResult as the extra "pay_result".
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
