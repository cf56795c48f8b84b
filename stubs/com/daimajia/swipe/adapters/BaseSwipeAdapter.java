// Stand-in for the swipe library's BaseSwipeAdapter in the form this app's adapters use (generateView
// gets the recycled view; notifyDatasetChanged); each row's served SwipeLayout does the swiping.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

    public abstract View generateView(int position, View convertView, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = generateView(position, convertView, parent);
        fillValues(position, v);
        return v;
    }

    public void notifyDatasetChanged() {
        notifyDataSetChanged();
    }
}
