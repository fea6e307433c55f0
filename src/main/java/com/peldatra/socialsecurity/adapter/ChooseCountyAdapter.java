/*
 * Gives NameListAdapter the town of each ChooseCountyInfo as its row text. Inflation, recycling
 * and the null check stay in the base class.
 */
package com.peldatra.socialsecurity.adapter;

import android.content.Context;

import com.peldatra.socialsecurity.bean.ChooseCountyInfo;

import java.util.List;

/**
 * County rows of the area popups, showing town.
 */
public class ChooseCountyAdapter extends NameListAdapter<ChooseCountyInfo> {

    public ChooseCountyAdapter(Context context, List<ChooseCountyInfo> list) {
        super(context, list);
    }

    @Override
    protected String getName(ChooseCountyInfo item) {
        return item.town;
    }
}
