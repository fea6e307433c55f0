/*
 * Shows payment records as rows of name, pay time and grade with amount, one row per
 * PaymentRecordsBeanInfo. getView inflates each row once and caches its three TextViews in a
 * ViewHloder tag. Every bind writes all three texts, so recycled rows never keep an earlier
 * record's values.
 */
package com.peldatra.socialsecurity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.bean.PaymentRecordsBeanInfo;

import java.util.List;

public class PaymentRecordsListAdapter extends BaseAdapter {

    Context context;
    List<PaymentRecordsBeanInfo> list;
    LayoutInflater inflater;
    private ProgressDialog progressDialog;
    private int position;


    public PaymentRecordsListAdapter(Context context, List<PaymentRecordsBeanInfo> list) {
        this.context = context;
        this.list = list;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // size() is called directly, so the list must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {


        // A row is inflated only when none is recycled, and its three views are cached in the
        // holder at that point.
        ViewHloder mViewHloder;
        if (convertView == null) {
            mViewHloder = new ViewHloder();
            convertView = inflater.inflate(R.layout.paymentrecordsadapter, null);

            mViewHloder.itemtextviewtitle = (TextView) convertView.findViewById(R.id.paymentrecordsadapter_name);
            mViewHloder.itemtextviewtime = (TextView) convertView.findViewById(R.id.paymentrecordsadapter_time);
            mViewHloder.itemtextviewdc = (TextView) convertView.findViewById(R.id.paymentrecordsadapter_dc);
            convertView.setTag(mViewHloder);
        } else {
            mViewHloder = (ViewHloder) convertView.getTag();
        }

        // A null canbaoname shows a fixed placeholder string instead of an empty view.
        if (list.get(pos).canbaoname != null) {
            mViewHloder.itemtextviewtitle.setText(list.get(pos).canbaoname);
        } else {
            mViewHloder.itemtextviewtitle.setText("暂无数据");
        }
        // A null pay_time or dangciname clears the text, so a recycled row never keeps an older one.
        if (list.get(pos).pay_time != null) {
            mViewHloder.itemtextviewtime.setText(list.get(pos).pay_time);
        } else {
            mViewHloder.itemtextviewtime.setText("");
        }
        if (list.get(pos).dangciname != null) {
            // The grade and money are joined, e.g. dangciname "A" with money "300" gives
            // "A(¥300)". A null money leaves the grade alone.
            mViewHloder.itemtextviewdc.setText(list.get(pos).dangciname
                    + (list.get(pos).money != null ? "(¥" + list.get(pos).money + ")" : ""));
        } else {
            mViewHloder.itemtextviewdc.setText("");
        }
        return convertView;
    }


    /**
     * Holds the name, time and grade views found at inflation.
     */
    public class ViewHloder {
        TextView itemtextviewtitle;
        TextView itemtextviewtime;
        TextView itemtextviewdc;

    }
}
