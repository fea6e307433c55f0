/*
 * Shows news items as rows of title and time, one row per HomeMessageBeanInfo. getView inflates
 * each row once and caches its two TextViews in a ViewHloder tag for reuse. Only non-null fields
 * are written to the views.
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

public class NewsListAdapter extends BaseAdapter {

    Context context;
    List<HomeMessageBeanInfo> list;
    LayoutInflater inflater;
    private ProgressDialog progressDialog;
    private int position;


    public NewsListAdapter(Context context, List<HomeMessageBeanInfo> list) {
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


        // A recycled view comes back with its holder in the tag, so no lookup is repeated.
        ViewHloder mViewHloder;
        if (convertView == null) {
            mViewHloder = new ViewHloder();
            convertView = inflater.inflate(R.layout.newsadapter, null);

            mViewHloder.itemtextviewtitle = (TextView) convertView.findViewById(R.id.newdaapter_title);
            mViewHloder.itemtextviewtime = (TextView) convertView.findViewById(R.id.newdaapter_time);
            convertView.setTag(mViewHloder);
        } else {
            mViewHloder = (ViewHloder) convertView.getTag();
        }

        // A null title or time skips setText, so that view keeps the text of the item it showed
        // before.
        if(list.get(pos).title!=null){
            mViewHloder.itemtextviewtitle.setText(list.get(pos).title);
        }
        if(list.get(pos).time!=null){
            mViewHloder.itemtextviewtime.setText(list.get(pos).time);
        }
        return convertView;
    }


    /**
     * Holds the title and time views found at inflation.
     */
    public class ViewHloder {
        TextView itemtextviewtitle;
        TextView itemtextviewtime;

    }
}
