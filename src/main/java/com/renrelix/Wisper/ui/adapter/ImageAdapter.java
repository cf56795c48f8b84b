/*
 * Fills a grid of chat background thumbnails, each from a ChatImage's drawable and tag. The flag
 * picks which saved preference marks the current choice: true means the chat background, false
 * means the inbox background. A cell whose tag matches that preference shows the selection mark.
 */
package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.ui.Settings.ChnageChatBackgroundsActivity;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    ArrayList<ChnageChatBackgroundsActivity.ChatImage> arr;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Fixed at construction, so a single adapter serves only one of the two background kinds.
     */
    boolean flag;

    public ImageAdapter(Context context, ArrayList<ChnageChatBackgroundsActivity.ChatImage> arr, boolean flag) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.arr = arr;
        this.flag = flag;
    }

    @Override
    public int getCount() {

        return arr.size();
    }

    @Override
    public ChnageChatBackgroundsActivity.ChatImage getItem(int position) {

        return arr.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Positions double as ids, so ids change if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {

        ViewHolder holder;
        if (vi == null) {
            vi = inflater.inflate(R.layout.griditem_chat_backgrounds, null);
            holder = new ViewHolder();

            holder.img_backgrounds = (ImageView) vi.findViewById(R.id.img_backgrounds);
            holder.img_select = (ImageView) vi.findViewById(R.id.img_select);

            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        holder.img_backgrounds.setImageResource(arr.get(position).image);
        // Tagging the image with the background's tag lets a click handler read the chosen
        // background from the view.
        holder.img_backgrounds.setTag(arr.get(position).tag);

        if (flag == true) {
            // The comparison ignores case. Both branches set visibility because a recycled cell
            // may still show the mark from its previous row, and INVISIBLE keeps the mark's space
            // in the layout.
            if (AppGlobal.getStringPreference(context, "Wisper_Chat_back").equalsIgnoreCase(arr.get(position).tag)) {
                holder.img_select.setVisibility(View.VISIBLE);
            } else {
                holder.img_select.setVisibility(View.INVISIBLE);
            }

        } else {

            if (AppGlobal.getStringPreference(context, "Wisper_inbox_back").equalsIgnoreCase(arr.get(position).tag)) {
                holder.img_select.setVisibility(View.VISIBLE);
            } else {
                holder.img_select.setVisibility(View.INVISIBLE);
            }
        }

        return vi;
    }

    private class ViewHolder {
        private ImageView img_backgrounds, img_select;

    }
}
