/*
 * Query tab with no state of its own. It inflates query_fragment and binds the payment-records,
 * hospital, pharmacy and life entries to PaymentRecordsActivity, YIYuanListActivity,
 * YaoFangListActivity and LifeQueryActivity through the inherited open helper.
 */
package com.peldatra.socialsecurity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.acticity.LifeQueryActivity;
import com.peldatra.socialsecurity.acticity.PaymentRecordsActivity;
import com.peldatra.socialsecurity.acticity.YIYuanListActivity;
import com.peldatra.socialsecurity.acticity.YaoFangListActivity;

/**
 * 查询：缴费记录、定点医院、定点药房、生活查询
 */
public class QueryFragment extends BaseFragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.query_fragment, null);
        open(view, R.id.query_payment_records, PaymentRecordsActivity.class);
        open(view, R.id.query_hospital, YIYuanListActivity.class);
        open(view, R.id.query_pharmacy, YaoFangListActivity.class);
        open(view, R.id.query_life, LifeQueryActivity.class);
        return view;
    }
}
