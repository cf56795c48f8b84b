package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the sticker tabs, read live from the caller's list so added or removed tabs show after
 * notifyDataSetChanged.
 */
public class TabsMainAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Fragment> fragments;

    public TabsMainAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index == -1 ? POSITION_NONE : index;
    }
}
