/*
 * Gives NameListAdapter each HuKoBeanInfo's name as the row text, leaving inflation and row
 * recycling to the base class.
 */
package com.peldatra.socialsecurity.adapter;

import android.content.Context;

import com.peldatra.socialsecurity.bean.HuKoBeanInfo;

import java.util.List;

/**
 * Rows of HuKoBeanInfo names.
 */
public class HuKoAdapter extends NameListAdapter<HuKoBeanInfo> {

    public HuKoAdapter(Context context, List<HuKoBeanInfo> list) {
        super(context, list);
    }

    @Override
    protected String getName(HuKoBeanInfo item) {
        return item.name;
    }
}
