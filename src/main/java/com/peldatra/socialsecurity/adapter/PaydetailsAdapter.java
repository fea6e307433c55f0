/*
 * Lists payment detail rows with a checkbox each and records which ids the user has checked.
 * getView fills the texts, sets the checkbox from states and gives it a listener that writes the
 * new state back. Callers read states, which is public, to see the selection.
 */
package com.peldatra.socialsecurity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.bean.CanBaoRenXinXiBeaninfo;

import java.util.HashMap;
import java.util.List;

/**
 * Payment detail rows showing date, name, price and id, plus a checkbox. The checkbox state is
 * kept in states, keyed by the row's id, as rows scrolled off view are recycled.
 */
public class PaydetailsAdapter extends BaseAdapter {


    Context context;
    List<CanBaoRenXinXiBeaninfo> list;
    LayoutInflater inflater;
    private ProgressDialog progressDialog;
    private int position;
    /**
     * An id missing from the map counts as unchecked. Rows whose id is null all share the single
     * null key that HashMap allows.
     */
    public HashMap<String, Boolean> states = new HashMap<String, Boolean>();


    public PaydetailsAdapter(Context context, List<CanBaoRenXinXiBeaninfo> list) {
        this.context = context;
        this.list = list;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
    public View getView(final int pos, View convertView, ViewGroup parent) {


        ViewHloder mViewHloder;
        if (convertView == null) {
            mViewHloder = new ViewHloder();
            convertView = inflater.inflate(R.layout.paydetailseadapteritem, null);

            mViewHloder.itemtextviewtime = (TextView) convertView.findViewById(R.id.paydetailsadapteritem_data);
            mViewHloder.itemtextviewname = (TextView) convertView.findViewById(R.id.paydetailsadapteritem_name);
            mViewHloder.itemtextviewprice = (TextView) convertView.findViewById(R.id.paydetailsadapteritem_price);
            mViewHloder.itemtextvieid = (TextView) convertView.findViewById(R.id.itemtextvieid);
            mViewHloder.checkBoxbo = (CheckBox) convertView.findViewById(R.id.paydetailsadapteritem_checkbox);

            convertView.setTag(mViewHloder);
        } else {
            mViewHloder = (ViewHloder) convertView.getTag();
        }


        if (list.get(pos).date != null) {
            mViewHloder.itemtextviewtime.setText(list.get(pos).year);
        }
        if (list.get(pos).name != null) {
            mViewHloder.itemtextviewname.setText(list.get(pos).name);
        }
        if (list.get(pos).price != null) {
            // The price is prefixed with the yuan sign, so "120" shows as "¥120".
            mViewHloder.itemtextviewprice.setText("¥"+list.get(pos).price);
        }
        if (list.get(pos).id != null) {
            mViewHloder.itemtextvieid.setText(list.get(pos).id);
        }
        // Boolean.TRUE.equals turns a missing or null entry into false without unboxing a null
        // Boolean.
        mViewHloder.checkBoxbo.setChecked(Boolean.TRUE.equals(states.get(list.get(pos).id)));
        // The listener is replaced on every bind and captures pos. By the time onClick runs the
        // CheckBox has already toggled, so isChecked gives the new state.
        mViewHloder.checkBoxbo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                states.put(list.get(pos).id, ((CheckBox) v).isChecked());
            }
        });
        return convertView;
    }


    /**
     * Holds the four TextViews and the CheckBox, found once per inflated row.
     */
    public class ViewHloder {
        TextView itemtextviewtime;
        TextView itemtextviewname;
        TextView itemtextviewprice;
        TextView itemtextvieid;
        CheckBox checkBoxbo;

    }
}
