/*
 * Gives NameListAdapter the xc of each ChooseStreetInfo as its row text. Inflation, recycling and
 * the null check stay in the base class.
 */
package com.peldatra.socialsecurity.adapter;

import android.content.Context;

import com.peldatra.socialsecurity.bean.ChooseStreetInfo;

import java.util.List;

/**
 * Street rows of the area popups, showing xc.
 */
public class ChooseStreetAdapter extends NameListAdapter<ChooseStreetInfo> {

    public ChooseStreetAdapter(Context context, List<ChooseStreetInfo> list) {
        super(context, list);
    }

    @Override
    protected String getName(ChooseStreetInfo item) {
        return item.xc;
    }
}
