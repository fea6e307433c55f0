/*
 * Shows a list of strings as rows, each with a text label and a CheckBox. The views are found once
 * per inflated row and kept in a ViewHloder stored as the tag. getView sets only the label.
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

import java.util.HashMap;
import java.util.List;

public class ChooseTimeAdapter extends BaseAdapter {

    Context context;
    List<String> list;
    LayoutInflater inflater;
    private ProgressDialog progressDialog;
    int del_pos;
    public String year;
    public String cardid;
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    public ChooseTimeAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // size() is called directly, so the list must not be null.
        return list.size();
    }

    int position = 0;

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

        // The layout is inflated only when no recycled view is given, and its two views are then
        // found and cached in the holder.
        ViewHloder mViewHloder;
        if (convertView == null) {
            mViewHloder = new ViewHloder();
            convertView = inflater.inflate(R.layout.choosetimeitem, null);

            mViewHloder.itemtimename = (TextView) convertView.findViewById(R.id.choose_time_name);
            mViewHloder.radioButton = (CheckBox) convertView.findViewById(R.id.radio_btn_time);

            convertView.setTag(mViewHloder);
        } else {
            mViewHloder = (ViewHloder) convertView.getTag();
        }


        // A null entry skips setText, so a recycled row keeps the label it had before.
        if (list.get(pos) != null) {
            mViewHloder.itemtimename.setText(list.get(pos));
        }

        return convertView;
    }

    /**
     * Holds the label and checkbox found at inflation, so rebinding needs no lookups.
     */
    public class ViewHloder {
        TextView itemtimename;
        CheckBox radioButton;

    }
}
