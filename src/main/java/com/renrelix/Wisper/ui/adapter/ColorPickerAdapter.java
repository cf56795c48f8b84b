package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrelix.Wisper.R;

/**
 * Each picker_colors entry must be a color string that Color.parseColor accepts. A malformed entry
 * throws IllegalArgumentException when its row is bound.
 */
public class ColorPickerAdapter extends BaseAdapter {

    public LayoutInflater mInflater;
    String allColors[];
    Context mcontext;


    public ColorPickerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mcontext=context;

        allColors = context.getResources().getStringArray(R.array.picker_colors);
    }

    @Override
    public int getCount() {
        return allColors.length;
    }

    @Override
    public Object getItem(int position) {
        return allColors[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.color_picker_row, null);

            // Creates a ViewHolder and stores a reference to the color view
            holder = new ViewHolder();
            holder.vwColor = convertView.findViewById(R.id.color_view);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the color view.
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.

        int color = Color.parseColor(allColors[position]);
        holder.vwColor.setBackgroundColor(color);
        // For the first and last rows, setBackgroundResource replaces the background with the
        // corner drawable, which is then tinted with the parsed color. If the array has one entry, only
        // top_corner is applied.
        if (position == 0) {
            holder.vwColor.setBackgroundResource(R.drawable.top_corner);
            holder.vwColor.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else if (position == allColors.length - 1) {
            holder.vwColor.setBackgroundResource(R.drawable.bottom_corner);
            holder.vwColor.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        return convertView;
    }

    private class ViewHolder {
        public View vwColor;
    }
}
