/*
 * Shows one sticker pack as a grid. A background task reads the pack record from the Realm
 * database and fills str_path with one relative image path per image. Only after that does it
 * attach an adapter, which loads each file with Picasso. The fragment argument picks the pack, so
 * instances must come from newInstance. The same str_path list, indexed by grid position, feeds
 * both the adapter and the tap handler, which hands the chosen sticker to the parent
 * Emojis_Fragment either as a name to send or as a decoded drawable.
 */
package com.renrelix.Wisper.ui.fragment.emojis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.Sticker;
import com.renrelix.Wisper.views.SquareImageView;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

public class Dynamic_Fragment extends Fragment {

    View rootView;
    private int sticker_id;
    /**
     * Paths are relative to the sticker directory, in the form name/name_NN.png. LoadStickers
     * fills the list, and both the adapter and the click listener index it by grid position, so
     * the list order is the display order.
     */
    ArrayList<String> str_path = new ArrayList<String>();
    GridView grid_emojis;

    public static Dynamic_Fragment newInstance(int sticker_id) {
        Dynamic_Fragment f = new Dynamic_Fragment();
        // Supply the sticker id as an argument.
        Bundle bdl = new Bundle(1);
        // The key must match the one read in onCreate. A fragment built without this argument gets
        // a null Bundle there.
        bdl.putInt("sticker_id", sticker_id);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only non-null when the fragment was created through newInstance or given
        // arguments some other way.
        sticker_id = getArguments().getInt("sticker_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emojis_page, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        grid_emojis = (GridView)rootView.findViewById(R.id.grid_emojis);
        // Clearing first keeps a second onActivityCreated, for example after the view is
        // recreated, from appending the pack's paths again.
        str_path.clear();

        // On newer platforms the task runs on the shared thread pool, so it does not wait behind
        // other AsyncTasks queued on the serial executor. Older platforms fall back to plain
        // execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LoadStickers().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LoadStickers().execute();
        }

        grid_emojis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                Emojis_Fragment chatFragment = (Emojis_Fragment) (getParentFragment());
                // The relative path, such as pack/pack_03.png, is what gets recorded as a recent
                // emoji.
                chatFragment.updateRecentEmojis(str_path.get(position));

                try {

                    if (((Emojis_Fragment) getParentFragment()).type == 0) {

                        // With type 0, the path minus its extension is sent with the value 3. For
                        // example, pack/pack_03.png becomes pack/pack_03. The empty catch below
                        // swallows any exception, so a failed send or decode leaves the tap
                        // without effect.
                        chatFragment.SendTextMessgeswithExtention(str_path.get(position).substring(0, str_path.get(position).lastIndexOf(".")), 3);

                    } else {

                        // Any other type resolves the absolute file path and passes the decoded
                        // Drawable to the parent.
                        String path = String.format("%s/%s", AppGlobal.getStickerDir(getActivity()).getAbsolutePath(), str_path.get(position));

                        chatFragment.addStickerToLyfe(Drawable.createFromPath(path));

                    }
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * The ArrayAdapter is built with no items of its own. Its count and its views come entirely
     * from the enclosing fragment's str_path.
     */
    public class EmojisAdapter extends ArrayAdapter<Integer> {

        /**
         * 85dp converted to pixels is the square size Picasso decodes each sticker to, which keeps
         * memory per cell bounded.
         */
        int imageSize = (int) AppGlobal.dipToPixels(getActivity(), 85);
        private DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.color.transparent)
                .showImageForEmptyUri(R.color.transparent)
                .showImageOnFail(R.color.transparent)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        public EmojisAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            // Without this override the count would be 0, because the adapter holds no items, and
            // the grid would stay empty.
            return str_path.size();
        }

        @Override
        public View getView(int position, View vi, ViewGroup parent) {
            // The view-holder pattern is used here: a new SquareImageView is created only when the
            // grid has no recycled view, and the holder is stored as its tag for reuse.
            ViewHolder holder;
            if (vi == null) {
                holder = new ViewHolder();
                vi = holder.img_backgrounds = new SquareImageView(getActivity());
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            // The file path is rebuilt for every bind from the sticker directory and the relative
            // entry. Picasso resizes the image to imageSize square with center crop, and with no
            // fade and no placeholder, so a recycled cell switches straight to the new image.
            final String path = String.format("%s/%s", AppGlobal.getStickerDir(getActivity()).getAbsolutePath(), str_path.get(position));
            final Uri uri = Uri.fromFile(new File(path));
            Picasso
                    .with(getActivity())
                    .load(uri)
                    .noFade()
                    .resize(imageSize, imageSize)
                    .centerCrop()
                    .noPlaceholder()
                    .into(holder.img_backgrounds);

            return vi;
        }

        private class ViewHolder {

            private SquareImageView img_backgrounds;

        }

    }

    private class LoadStickers extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Realm realm = AppGlobal.getWisperDB(getActivity());
            try {
                // Takes the first Sticker whose stickerId equals the fragment argument. If none
                // exists, the exception is caught below and the list stays empty.
                Sticker sticker = realm.where(Sticker.class).equalTo("stickerId", sticker_id).findFirst();

                for (int i = 1; i <= sticker.getTotalImages(); i++) {
                    // One path is added per image, numbered from 1 and padded to two digits. For
                    // example, name pack with 3 images gives pack/pack_01.png, pack/pack_02.png
                    // and pack/pack_03.png, while image 12 gives pack_12.png.
                    str_path.add(String.format("%s/%s_%02d.png", sticker.getName(), sticker.getName(), i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The Realm instance is closed in finally, so it is released whether or not the
                // query succeeds.
                realm.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // The adapter is created only after loading, so its first getCount already sees the
            // filled list. The resource id 0 is never inflated because getView is overridden.
            EmojisAdapter adapter = new EmojisAdapter(getActivity(), 0);
            grid_emojis.setAdapter(adapter);

        }
    }

}
