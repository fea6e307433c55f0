/*
 * Backs a list view with SheBaoDcBeanInfo rows, showing each row's name, money and id in three
 * text views of the she_bao_jiao_fei_adapter layout. Each row view is inflated once and then
 * recycled. A ViewHloder stored as the view's tag lets later calls skip the findViewById lookups.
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
import com.peldatra.socialsecurity.bean.SheBaoDcBeanInfo;

import java.util.List;

public class SbDcAdapter extends BaseAdapter {
    Context context;
    List<SheBaoDcBeanInfo> list;
    LayoutInflater inflater;
    public SbDcAdapter(Context context,
                        List<SheBaoDcBeanInfo> list) {
        this.context = context;
        // The list is kept by reference, so the count and rows follow later changes to it once the
        // list view is refreshed.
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
        // Row ids are simply positions, so an id does not stay with its item when the list
        // changes.
        return position;
    }
    public class ViewHloder {
        TextView itemtextviewname;
        TextView itemtextviewprice;
        TextView itemtextviewid;
    }

    private int position;
    private ProgressDialog progressDialog;
    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        final ViewHloder mViewHloder;
        // A null view means no recycled row is available, so the layout is inflated and its text
        // views cached; otherwise the holder attached by setTag is reused.
        if (view == null) {
            mViewHloder = new ViewHloder();
            view = inflater.inflate(R.layout.she_bao_jiao_fei_adapter,null);
            mViewHloder.itemtextviewname = (TextView)view.findViewById(R.id.she_bao_dc_name);
            mViewHloder.itemtextviewprice = (TextView)view.findViewById(R.id.she_bao_dc_price);
            mViewHloder.itemtextviewid = (TextView)view.findViewById(R.id.id);
            view.setTag(mViewHloder);
        } else {
            mViewHloder = (ViewHloder) view.getTag();
        }
        // Each field is written only when it is non-null; for a null field the text view keeps
        // whatever text it already shows.
        if (list.get(pos).name != null)
            mViewHloder.itemtextviewname.setText(list.get(pos).name);
        if (list.get(pos).money != null)
            mViewHloder.itemtextviewprice.setText(list.get(pos).money);
        if (list.get(pos).id != null)
            mViewHloder.itemtextviewid.setText(list.get(pos).id);
        return view;
    }
}
