// Stand-in for the swipe library's BaseSwipeAdapter in the form this app's adapters use (generateView
// gets the recycled view; notifyDatasetChanged); the served SwipeItemAdapterMangerImpl does the swiping.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.implments.SwipeItemAdapterMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

    protected SwipeItemAdapterMangerImpl mItemManger = new SwipeItemAdapterMangerImpl(this);

    public abstract View generateView(int position, View convertView, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = generateView(position, convertView, parent);
        if (v == convertView) {
            mItemManger.updateConvertView(v, position);
        } else {
            mItemManger.initialize(v, position);
        }
        fillValues(position, v);
        return v;
    }

    public void notifyDatasetChanged() {
        notifyDataSetChanged();
    }
}
