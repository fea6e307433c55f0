/*
 * Shows announcement titles as one-TextView grid cells, one cell per AnnouncementBeanInfo, with a
 * single cell drawn as highlighted. The highlighted index starts at 0 and is changed through
 * selected, which getView compares against each position it binds. selected does not redraw by
 * itself, so a new choice shows only when the cells are bound again.
 */
package com.peldatra.socialsecurity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.bean.AnnouncementBeanInfo;

import java.util.List;

public class AnnouncementGridviewAdapter extends BaseAdapter {

    Context context;
    int pos = 0;
    List<AnnouncementBeanInfo> list;
    LayoutInflater inflater;
    private ProgressDialog progressDialog;
    private int position;


    public AnnouncementGridviewAdapter(Context context, List<AnnouncementBeanInfo> list) {
        this.context = context;
        this.list = list;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero cells, so neither case reaches getView.
        if (list == null || list.size() == 0) {
            return 0;
        }

        return list.size();
    }

    /**
     * Only stores the index and does not redraw. A value outside 0 to getCount()-1 highlights no
     * cell.
     */
    public void selected(int pos) {
        this.pos = pos;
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
    public View getView(int position, View convertView, ViewGroup parent) {


        // The view is inflated once and its TextView is cached in a holder stored as the tag, so
        // recycled cells skip findViewById.
        ViewHloder mViewHloder;
        if (convertView == null) {
            mViewHloder = new ViewHloder();
            convertView = inflater.inflate(R.layout.announcement_adapter, null);

            mViewHloder.itemtextview = (TextView) convertView.findViewById(R.id.head_commodity);

            convertView.setTag(mViewHloder);
        } else {
            mViewHloder = (ViewHloder) convertView.getTag();
        }


        // A null title skips setText, so a recycled cell keeps whatever text it showed before.
        if (list.get(position).arch_title != null) {
            mViewHloder.itemtextview.setText(list.get(position).arch_title);
        }

        Log.d("asd_pso", pos + "||" + position);
        // Both branches set all four properties, so a recycled cell never carries another cell's
        // highlight. For example, with pos 2 only cell 2 gets the background and blue text, and
        // every other cell gets no background and gray text.
        if (pos == position) {
            mViewHloder.itemtextview.setSelected(true);
            mViewHloder.itemtextview.setPressed(true);
            mViewHloder.itemtextview.setBackgroundResource(R.drawable.shape_goods_header_textview);
            mViewHloder.itemtextview.setTextColor(Color.BLUE);

        } else {
            mViewHloder.itemtextview.setSelected(false);
            mViewHloder.itemtextview.setPressed(false);
            mViewHloder.itemtextview.setBackground(null);
            mViewHloder.itemtextview.setTextColor(Color.GRAY);
        }
        return convertView;
    }


    public class ViewHloder {
        TextView itemtextview;

    }
}
