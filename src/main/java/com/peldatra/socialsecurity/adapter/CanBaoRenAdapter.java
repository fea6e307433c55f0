/*
 * List adapter over a caller-owned list of CanBaoRenXinXiBeaninfo. It inflates canbaoren_item rows
 * and recycles them through a ViewHloder stored as each row's tag. The list reference is kept, not
 * copied, so the caller can change it and call notifyDataSetChanged to refresh the rows.
 */
package com.peldatra.socialsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.bean.CanBaoRenXinXiBeaninfo;

import java.util.List;

/**
 * Insured person rows showing year, name and price (with a ¥ prefix).
 */
public class CanBaoRenAdapter extends BaseAdapter {

    Context context;
    List<CanBaoRenXinXiBeaninfo> list;
    LayoutInflater inflater;

    public CanBaoRenAdapter(Context context, List<CanBaoRenXinXiBeaninfo> list) {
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
        // The id is just the position, so it shifts when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHloder mViewHloder;
        // Views are looked up once per inflated row. A recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            mViewHloder = new ViewHloder();
            // Inflating with a null parent attaches nothing; the ListView adds the returned view
            // itself.
            convertView = inflater.inflate(R.layout.canbaoren_item, null);
            mViewHloder.itemtextviewyear = (TextView) convertView.findViewById(R.id.canbaoren_item_year);
            mViewHloder.itemtextviewname = (TextView) convertView.findViewById(R.id.canbaoren_item_name);
            mViewHloder.itemtextviewprice = (TextView) convertView.findViewById(R.id.canbaoren_item_price);
            convertView.setTag(mViewHloder);
        } else {
            mViewHloder = (ViewHloder) convertView.getTag();
        }
        // Each of year, name and price is written only when it is non-null.
        if (list.get(pos).year != null) {
            mViewHloder.itemtextviewyear.setText(list.get(pos).year);
        }
        if (list.get(pos).name != null) {
            mViewHloder.itemtextviewname.setText(list.get(pos).name);
        }
        if (list.get(pos).price != null) {
            // For example, a price of "120" is shown as "¥120". The string gets no other
            // formatting.
            mViewHloder.itemtextviewprice.setText("¥" + list.get(pos).price);
        }
        return convertView;
    }

    public class ViewHloder {
        TextView itemtextviewyear;
        TextView itemtextviewname;
        TextView itemtextviewprice;
    }
}
