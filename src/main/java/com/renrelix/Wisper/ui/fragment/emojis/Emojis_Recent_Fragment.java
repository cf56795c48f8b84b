/*
 * Shows a grid of recently used emojis or stickers, read as a comma-separated string preference
 * whose key depends on the parent Emojis_Fragment's type (0 or any other value). The list is
 * loaded in onActivityCreated, then read again on each resume and on each local
 * "Pref_Recent_Emojis" broadcast received while resumed. All of these steps write the shared
 * arr_emojis field, which the adapter reads for its count and items. An entry that parses as an
 * integer is drawn as a resource with Picasso, and any other entry is loaded from the sticker
 * directory with Universal Image Loader. A tap either sends the emoji through the parent fragment
 * or adds it as a sticker drawable.
 */
package com.renrelix.Wisper.ui.fragment.emojis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.squareup.picasso.Picasso;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.views.SquareRelativeLayout;

public class Emojis_Recent_Fragment extends Fragment {

    View rootView;
    GridView grid_emojis;
    /**
     * Stays null until a non-empty preference is split; the adapter is only built after this is
     * set.
     */
    String[] arr_emojis = null;
    private EmojisAdapter adapter;
    /**
     * Set only when the adapter is attached; the click handler calls into it, which is reachable
     * only once the grid has items.
     */
    Emojis_Fragment chatFragment;

    public Emojis_Recent_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emojis_page, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        String recentEmojis = "";
        try {
            // Any failure while reading, such as a parent that is not an Emojis_Fragment, is
            // swallowed and leaves recentEmojis empty, so nothing is shown or refreshed.
            if (((Emojis_Fragment) getParentFragment()).type == 0)
                recentEmojis = AppGlobal.getStringPreference(getActivity(), "Pref_Recent_Emojis");
            else
                recentEmojis = AppGlobal.getStringPreference(getActivity(), "Pref_Recent_Emojis_LYFE");
        } catch (Exception e) {
        }
        if (recentEmojis.length() > 0) {
            arr_emojis = recentEmojis.split(",");
            // Replacing the array and notifying is enough because getCount and getView read the
            // field arr_emojis, not the array first passed to the ArrayAdapter.
            if (adapter != null)
                adapter.notifyDataSetChanged();
            else
                attachAdapter();
        }
        // The receiver is registered on every resume, and is removed again in onPause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(OnRecentEmojisupdate, new IntentFilter("Pref_Recent_Emojis"));
    }

    /**
     * Needs grid_emojis from onActivityCreated and arr_emojis already filled in.
     */
    private void attachAdapter() {
        chatFragment = (Emojis_Fragment) getParentFragment();
        adapter = new EmojisAdapter(getActivity());
        grid_emojis.setAdapter(adapter);
    }

    private BroadcastReceiver OnRecentEmojisupdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String recentEmojis = "";
            try {
                if (((Emojis_Fragment) getParentFragment()).type == 0)
                    recentEmojis = AppGlobal.getStringPreference(getActivity(), "Pref_Recent_Emojis");
                else
                    recentEmojis = AppGlobal.getStringPreference(getActivity(), "Pref_Recent_Emojis_LYFE");
            } catch (Exception e) {
            }
            arr_emojis = recentEmojis.split(",");
            if (adapter != null)
                adapter.notifyDataSetChanged();
            else if (recentEmojis.length() > 0)
                attachAdapter();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // While paused, broadcasts are missed; onResume reads the preference again so they are not
        // lost.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(OnRecentEmojisupdate);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The grid must be found here, before onResume or the receiver can call attachAdapter on
        // it.
        grid_emojis = (GridView) rootView.findViewById(R.id.grid_emojis);
        String recentEmojis = "";
        try {
            if (((Emojis_Fragment) getParentFragment()).type == 0)
                recentEmojis = AppGlobal.getStringPreference(getActivity(), "Pref_Recent_Emojis");
            else
                recentEmojis = AppGlobal.getStringPreference(getActivity(), "Pref_Recent_Emojis_LYFE");
        } catch (Exception e) {
        }

        // With no saved entries, no adapter or chatFragment is set here and the grid stays empty
        // until entries are saved.
        if (recentEmojis.length() > 0) {
            chatFragment = (Emojis_Fragment) getParentFragment();
            arr_emojis = recentEmojis.split(",");
            adapter = new EmojisAdapter(getActivity());
            grid_emojis.setAdapter(adapter);
        }

        grid_emojis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (((Emojis_Fragment) getParentFragment()).type == 0) {

                        try {
                            // A numeric entry is a resource id whose resource name is sent with
                            // code 3; a non-numeric entry throws here and falls to the path-based
                            // branch.
                            chatFragment.SendTextMessgesWithoutExtention(getResources().getResourceName(Integer.valueOf(arr_emojis[position])), 3);
                        } catch (Exception e) {
                            String[] arrEmoji = arr_emojis[position].split("/");
                            // The text after the first "/" loses its extension and gets a "temp/"
                            // prefix, so "a/b.png" is sent as "temp/b".
                            chatFragment.SendTextMessgeswithExtention("temp/" + arrEmoji[1].substring(0, arrEmoji[1].lastIndexOf(".")), 3);
                        }
                    } else {
                        // The tapped cell must be a SquareRelativeLayout with the ImageView as
                        // child 0; that view's tag was set by getView.
                        ImageView imgview = (ImageView) ((SquareRelativeLayout) view).getChildAt(0);
                        try {
                            // A tag holding a resource id gives a resource drawable; a file path
                            // fails to parse and is decoded from disk in the catch.
                            int resoucefile = Integer.valueOf(imgview.getTag().toString());
                            chatFragment.addStickerToLyfe(getResources().getDrawable(resoucefile));
                        } catch (Exception e) {
                            String imagePath = imgview.getTag().toString();
                            chatFragment.addStickerToLyfe(Drawable.createFromPath(imagePath));
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public class EmojisAdapter extends ArrayAdapter<String> {

        private final int HORIZONTAL_SPACE = 10;
        int imageSize;
        private LayoutInflater inflater;
        private DisplayImageOptions options1;

        public EmojisAdapter(Context context) {
            super(context, 0, arr_emojis);
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int totalWidth = (int) AppGlobal.deviceWidth(context);
            // Three equal columns after subtracting three gaps; for example, if dipToPixels
            // returns 30 and the width is 1080, the size is (1080 - 90) / 3 = 330.
            imageSize = (totalWidth - (int) (AppGlobal.dipToPixels(context, HORIZONTAL_SPACE) * 3)) / 3;
            // Loading, empty and failed images show as transparent, and RGB_565 uses two bytes per
            // pixel rather than four.
            options1 = new DisplayImageOptions.Builder().
                    cacheInMemory(true).
                    showImageOnLoading(R.color.transparent).
                    showImageForEmptyUri(R.color.transparent).
                    showImageOnFail(R.color.transparent).
                    cacheOnDisk(true).
                    considerExifParams(true).
                    bitmapConfig(Bitmap.Config.RGB_565).
                    build();
        }

        @Override
        public int getCount() {
            return arr_emojis.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.griditem_emojis, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                // The cast requires the ImageView in griditem_emojis to sit inside a
                // RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                params.height = imageSize;
                params.width = imageSize;
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.imageView.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Integer.valueOf throws for file names, and the catch block then treats the entry
                // as a sticker file.
                int resoucefile = Integer.valueOf(arr_emojis[position]);
                Picasso.with(getActivity()).load(resoucefile).noFade().resize(imageSize, imageSize).centerInside().placeholder(R.drawable.wis_default_6).into(holder.imageView);
                // The tag holds the raw entry, so the click handler can parse it back into a
                // resource id.
                holder.imageView.setTag(arr_emojis[position]);
            } catch (Exception e) {
                // Builds the full path from the sticker directory and the entry, and wraps it with
                // the file scheme; the host activity must be a SocketBaseActivity.
                String imagePath = String.format("%s/%s", AppGlobal.getStickerDir(getActivity()), arr_emojis[position]);
                ((SocketBaseActivity) getActivity()).imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(imagePath), holder.imageView, options1);
                holder.imageView.setTag(imagePath);
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView imageView;
        }

    }

}
