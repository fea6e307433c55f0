/*
 * Shows home-page messages as rows with a title and a time, one row per HomeMessageBeanInfo.
 * getView inflates each row once and caches its two TextViews in a ViewHloder tag for reuse. Every
 * bind sets both texts, so recycled rows never keep an older message.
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
import com.peldatra.socialsecurity.bean.HomeMessageBeanInfo;

import java.util.List;

public class HomeMessageeAdapter extends BaseAdapter {

    Context context;
    List<HomeMessageBeanInfo> list;
    LayoutInflater inflater;
    private ProgressDialog progressDialog;
    private int position;


    /**
     * The list is held by reference. Later changes to it show once the adapter is redrawn.
     */
    public HomeMessageeAdapter(Context context, List<HomeMessageBeanInfo> list) {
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
        // The id is the position, so it is not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {


        // A fresh row is inflated and its views cached; a recycled row gets its holder back from
        // the tag.
        ViewHloder mViewHloder;
        if (convertView == null) {
            mViewHloder = new ViewHloder();
            convertView = inflater.inflate(R.layout.home_message_adapter, null);

            mViewHloder.itemtextviewtitle = (TextView) convertView.findViewById(R.id.home_message_title);
            mViewHloder.itemtextviewtime = (TextView) convertView.findViewById(R.id.home_message_time);
            convertView.setTag(mViewHloder);
        } else {
            mViewHloder = (ViewHloder) convertView.getTag();
        }


        // A null title or time empties that view only, and the other field is still set.
        if(list.get(pos).title!=null){
            mViewHloder.itemtextviewtitle.setText(list.get(pos).title);
        } else {
            mViewHloder.itemtextviewtitle.setText("");
        }
        if(list.get(pos).time!=null){
            mViewHloder.itemtextviewtime.setText(list.get(pos).time);
        } else {
            mViewHloder.itemtextviewtime.setText("");
        }

        return convertView;
    }


    /**
     * Holds the title and time views, found once per inflated row.
     */
    public class ViewHloder {
        TextView itemtextviewtitle;
        TextView itemtextviewtime;

    }
}
