/*
 * Fills a grid with built-in profile background images given as drawable resource ids. Each cell
 * is sized from a fixed column height, and its view holder records a default image name for that
 * cell.
 */
package com.renrelix.Wisper.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrelix.Wisper.R;

import java.util.ArrayList;

public class ProfilemageAdapter extends ArrayAdapter<Integer> {


    private ArrayList<Integer> arr;
    private LayoutInflater inflater;
    int column_height;

    public ProfilemageAdapter(Context context, ArrayList<Integer> arr,int column_height) {
        super(context, 0, arr);
        this.arr = arr;
        this.column_height = column_height;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            // A row view is inflated only when none is offered for reuse; its holder is then kept
            // as the view's tag and read back on later binds.
            convertView = inflater.inflate(R.layout.griditem_profile_image, null);
            holder = new ViewHolder();
            holder.img_backgrounds = (ImageView) convertView.findViewById(R.id.img_backgrounds);
            holder.layout = (RelativeLayout)convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AbsListView.LayoutParams imageParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                column_height - 5);
        holder.layout.setLayoutParams(imageParams);
        holder.layout.setGravity(Gravity.CENTER);
        holder.img_backgrounds.setImageResource(arr.get(position));
        holder.img_backgrounds.setTag(position);
        // Names are one-based: position 0 yields "wis_default_1" and position 4 yields
        // "wis_default_5".
        int pos = Integer.valueOf(holder.img_backgrounds.getTag().toString())+1;
        holder.imagename = "wis_default_"+pos;
        return convertView;
    }

    public class ViewHolder {

        public ImageView img_backgrounds;
        private RelativeLayout layout;
        /**
         * Public so code that gets a cell's holder from its tag can read which default image the
         * cell shows.
         */
        public String imagename;

    }

}
