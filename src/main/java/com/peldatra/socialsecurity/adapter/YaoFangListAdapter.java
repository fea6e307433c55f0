/*
 * Adapter over a caller-owned list of YaoFangBeanInfo. It inflates yaofang_item rows with three
 * text views and recycles them through a ViewHloder kept as each row's tag. The list is held by
 * reference, so adding to it and calling notifyDataSetChanged refreshes the rows.
 */
package com.peldatra.socialsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.bean.YaoFangBeanInfo;

import java.util.List;

/**
 * Pharmacy / hospital rows showing name, address and telephone. The row id is the position,
 * which the screens use to index their list.
 */
public class YaoFangListAdapter extends BaseAdapter {

    Context context;
    List<YaoFangBeanInfo> list;
    LayoutInflater inflater;

    public YaoFangListAdapter(Context context, List<YaoFangBeanInfo> list) {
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
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHloder mViewHloder;
        // A fresh row has its three views looked up once. A recycled row reuses the holder stored
        // on it.
        if (convertView == null) {
            mViewHloder = new ViewHloder();
            // Inflating with a null parent attaches nothing; the ListView adds the returned view
            // itself.
            convertView = inflater.inflate(R.layout.yaofang_item, null);
            mViewHloder.itemtextviewname = (TextView) convertView.findViewById(R.id.yaofang_item_name);
            mViewHloder.itemtextviewaddress = (TextView) convertView.findViewById(R.id.yaofang_item_address);
            mViewHloder.itemtextviewphone = (TextView) convertView.findViewById(R.id.yaofang_item_phone);
            convertView.setTag(mViewHloder);
        } else {
            mViewHloder = (ViewHloder) convertView.getTag();
        }
        // Each of name, address and telephone is written only when non-null. The texts are shown
        // as received, with no formatting.
        if (list.get(pos).name != null) {
            mViewHloder.itemtextviewname.setText(list.get(pos).name);
        }
        if (list.get(pos).address != null) {
            mViewHloder.itemtextviewaddress.setText(list.get(pos).address);
        }
        if (list.get(pos).telephone != null) {
            mViewHloder.itemtextviewphone.setText(list.get(pos).telephone);
        }
        return convertView;
    }

    public class ViewHloder {
        TextView itemtextviewname;
        TextView itemtextviewaddress;
        TextView itemtextviewphone;
    }
}
