/*
 * Base for single-text list adapters. It holds the caller's list by reference, inflates area_item
 * rows and keeps each row's TextView in a ViewHloder tag. Through getName it asks the subclass for
 * each item's text.
 */
package com.peldatra.socialsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldatra.socialsecurity.R;

import java.util.List;

/**
 * Rows of one name each (area_item layout): the area popups and name lists.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {

    Context context;
    List<T> list;
    LayoutInflater inflater;

    public NameListAdapter(Context context, List<T> list) {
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
        // Only a new row is inflated and looked up. A recycled convertView brings its holder back
        // through getTag.
        if (convertView == null) {
            mViewHloder = new ViewHloder();
            convertView = inflater.inflate(R.layout.area_item, null);
            mViewHloder.itemtextviewname = (TextView) convertView.findViewById(R.id.area_item_name);
            convertView.setTag(mViewHloder);
        } else {
            mViewHloder = (ViewHloder) convertView.getTag();
        }
        // getName is called twice per bind, so it should return the same value each time. A null
        // name skips setText.
        if (getName(list.get(pos)) != null) {
            mViewHloder.itemtextviewname.setText(getName(list.get(pos)));
        }
        return convertView;
    }

    /** The text that the row of item shows. */
    protected abstract String getName(T item);

    public class ViewHloder {
        TextView itemtextviewname;
    }
}
