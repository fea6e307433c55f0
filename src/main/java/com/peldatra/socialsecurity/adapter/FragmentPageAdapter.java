/*
 * Pager adapter over a fixed list of prebuilt fragments. It wires itself into the ViewPager when
 * constructed and forwards page selections to one optional listener. Callers only construct it
 * and, if needed, call setOnExtraPageChangeListener. The pager's scroll callbacks are left empty.
 */
package com.peldatra.socialsecurity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * Pages the given fragments. It attaches itself to the ViewPager as adapter and page listener,
 * and reports page selection to the extra listener.
 */
public class FragmentPageAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private ArrayList<Fragment> fragments;
    private ViewPager viewPager;
    private OnExtraPageChangeListener onExtraPageChangeListener;

    public FragmentPageAdapter(FragmentManager fm, ViewPager viewPager, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.viewPager = viewPager;
        // Constructing the adapter is enough to bind it. setOnPageChangeListener also replaces any
        // page listener the pager had before.
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public Fragment getItem(int position) {
        // The same fragment instances from the list are returned each time; the adapter never
        // creates new ones.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selections made before a listener is set are dropped, and a listener set later sees only
        // later changes.
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
        this.onExtraPageChangeListener = onExtraPageChangeListener;
    }

    public interface OnExtraPageChangeListener {
        void onExtraPageSelected(int position);
    }
}
