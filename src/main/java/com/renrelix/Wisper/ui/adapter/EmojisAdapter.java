/*
 * Fills a grid with emoji images given as drawable resource ids. Picasso loads each one as a
 * square of 85dp converted to pixels, set once in the constructor. New cells are resized to that
 * square, and recycled cells keep their size and holder through the view tag.
 */
package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;

import java.util.List;

public class EmojisAdapter extends ArrayAdapter<Integer> {
    List<Integer> arr_emojis;
    private LayoutInflater inflater;
    Context context;
    int imageSize;

    public EmojisAdapter(Context context, List<Integer> arr) {
        super(context, 0, arr);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arr_emojis = arr;
        this.context = context;
        // Computed once; at a screen density of 2, for example, 85dp gives 170 pixels for both
        // width and height.
        imageSize = (int) AppGlobal.dipToPixels(context, 85);
    }

    @Override
    public int getCount() {

        return arr_emojis.size();
    }


    @Override
    public View getView(int position, View vi, ViewGroup parent) {

        ViewHolder holder;
        if (vi == null) {
            vi = inflater.inflate(R.layout.griditem_emojis, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) vi.findViewById(R.id.imageView);

            // This cast requires the image's parent in griditem_emojis to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            lp.height = imageSize;
            lp.width = imageSize;

            holder.imageView.setLayoutParams(lp);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        try
        {
            // The image is resized to the same square as its view and kept whole with
            // centerInside, showing a placeholder while loading. Any exception is printed and the
            // cell is still returned.
            Picasso.with(context).load(arr_emojis.get(position)).noFade().resize(imageSize, imageSize).centerInside().placeholder(R.drawable.wis_default_6).into(holder.imageView);

        } catch ( Exception e)
        {
           e.printStackTrace();
        }



        return vi;
    }

    private class ViewHolder {
        private ImageView imageView;
    }
}
