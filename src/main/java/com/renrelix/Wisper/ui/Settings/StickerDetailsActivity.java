/*
 * Shows one sticker pack, looked up in Realm by the "stickerid" intent extra, and fills the header
 * text views and a grid of the pack's images from it. For status 2, 4 or 5 the grid reads PNGs
 * from the local sticker directory right away. Otherwise the activity first requests each server
 * thumbnail one at a time while an animated loader runs, and builds the grid only after that.
 * Tapping the download icon on a status 0 or 1 pack asks for confirmation, writes status 3 to
 * Realm and starts a background download. RefreshCell re-reads the status on return from the
 * settings screen and on a "StickerDownloaded" local broadcast, and the Realm opened in setContent
 * is closed in onDestroy.
 */
package com.renrelix.Wisper.ui.Settings;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.db.model.StickerData;
import com.renrelix.Wisper.realm.Sticker;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.views.ExpandableHeightGridView;
import com.renrelix.Wisper.views.SquareImageView;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

/**
 *
 * Class which shows the sticker detail screen
 */

public class StickerDetailsActivity extends SocketBaseActivity implements OnClickListener {


    ImageButton btn_back, btn_settings;

    private ExpandableHeightGridView grid_stickers;

    GridImageAdapter adapter;

    ScrollView scrollView1;

    TextView tv_sticker_type, tv_policy, tv_sticker_name, tv_author, tv_count, tv_title_sticker;

    /**
     * Realm-managed record read from the Realm opened in setContent, so it must not be touched
     * after onDestroy closes that Realm.
     */
    Sticker sticker;

    ArrayList<SquareImageView> arr_imageview = new ArrayList<SquareImageView>();

    Realm realm;

    /**
     * Relative image paths of the form "name/name_NN.png", one per image. The prefetch chain, the
     * adapter's count and both URL builders all read this list.
     */
    ArrayList<String> str_path = new ArrayList<String>();

    ImageView img_sticker_profile;

    FrameLayout wisper_loader;
    private ImageView imageProgress;
    /**
     * Position of the next path for RecursiveImageLoader to request; reaching str_path.size() ends
     * the chain.
     */
    int index = 0;

    ImageView img_download;

    /**
     * View created in code and never added to the layout; it is only the target of each prefetch
     * request in RecursiveImageLoader.
     */
    SquareImageView imgSample;

    /**
     * True for statuses 2, 4 and 5. It decides whether grid cells load local files or server
     * thumbnails, and RefreshCell can switch it from false to true later.
     */
    boolean isStickerDownloaded = false;

    /**
     * Drives the loader animation. It is created in onCreate, and dismissLoader and onDestroy
     * clear its callbacks and set it to null.
     */
    private Handler static_handler = null;

    /**
     * Frames of the loader animation, angle_31 through angle_137, which is 107 entries;
     * ShowWisperLoader cycles indices 0 to 106.
     */
    final int[] imageArray = {R.drawable.angle_31,
            R.drawable.angle_32, R.drawable.angle_33, R.drawable.angle_34,
            R.drawable.angle_35, R.drawable.angle_36, R.drawable.angle_37,
            R.drawable.angle_38, R.drawable.angle_39, R.drawable.angle_40,
            R.drawable.angle_41, R.drawable.angle_42, R.drawable.angle_43,
            R.drawable.angle_44, R.drawable.angle_45, R.drawable.angle_46,
            R.drawable.angle_47, R.drawable.angle_48, R.drawable.angle_49,
            R.drawable.angle_50, R.drawable.angle_51, R.drawable.angle_52,
            R.drawable.angle_53, R.drawable.angle_54, R.drawable.angle_55,
            R.drawable.angle_56, R.drawable.angle_57, R.drawable.angle_58,
            R.drawable.angle_59, R.drawable.angle_60, R.drawable.angle_61,
            R.drawable.angle_62, R.drawable.angle_63, R.drawable.angle_64,
            R.drawable.angle_65, R.drawable.angle_66, R.drawable.angle_67,
            R.drawable.angle_68, R.drawable.angle_69, R.drawable.angle_70,
            R.drawable.angle_71, R.drawable.angle_72, R.drawable.angle_73,
            R.drawable.angle_74, R.drawable.angle_75, R.drawable.angle_76,
            R.drawable.angle_77, R.drawable.angle_78, R.drawable.angle_79,
            R.drawable.angle_80, R.drawable.angle_81, R.drawable.angle_82,
            R.drawable.angle_83, R.drawable.angle_84, R.drawable.angle_85,
            R.drawable.angle_86, R.drawable.angle_87, R.drawable.angle_88,
            R.drawable.angle_89, R.drawable.angle_90, R.drawable.angle_91,
            R.drawable.angle_92, R.drawable.angle_93, R.drawable.angle_94,
            R.drawable.angle_95, R.drawable.angle_96, R.drawable.angle_97,
            R.drawable.angle_98, R.drawable.angle_99, R.drawable.angle_100,
            R.drawable.angle_101, R.drawable.angle_102, R.drawable.angle_103,
            R.drawable.angle_104, R.drawable.angle_105, R.drawable.angle_106,
            R.drawable.angle_107, R.drawable.angle_108, R.drawable.angle_109,
            R.drawable.angle_110, R.drawable.angle_111, R.drawable.angle_112,
            R.drawable.angle_113, R.drawable.angle_114, R.drawable.angle_115,
            R.drawable.angle_116, R.drawable.angle_117, R.drawable.angle_118,
            R.drawable.angle_119, R.drawable.angle_120, R.drawable.angle_121,
            R.drawable.angle_122, R.drawable.angle_123, R.drawable.angle_124,
            R.drawable.angle_125, R.drawable.angle_126, R.drawable.angle_127,
            R.drawable.angle_128, R.drawable.angle_129, R.drawable.angle_130,
            R.drawable.angle_131, R.drawable.angle_132, R.drawable.angle_133,
            R.drawable.angle_134, R.drawable.angle_135, R.drawable.angle_136,
            R.drawable.angle_137};


    /**
     * Follows the system auto-rotate setting. When it is on, full-sensor orientation is requested,
     * but only on API 18 and above. When it is off, the screen is locked to portrait. The observer
     * reacts only to changes, so the setting is not applied at creation.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,0) == 1) {
                if (Build.VERSION.SDK_INT >= 18)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    };

    /**
     * Order matters here: the handler must exist before setContent, which may start the animation,
     * and setViews must run before setAction and setContent, which use the views it finds.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sticker_details);
        static_handler = new Handler();
        imgSample = new SquareImageView(StickerDetailsActivity.this);
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
        setViews();
        setAction();
        setContent();
    }

    /**
     * Reached on return from StickerSettingActivity (request 9999). The request code and result
     * are not checked; the icon is simply refreshed from the sticker's current status.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RefreshCell(sticker.getStatus());
    }

    /**
     * Expects the intent extras to hold "stickerid" and a matching Sticker row; otherwise the
     * lookup yields null and the first getStatus call throws.
     */
    private void setContent() {
        realm = AppGlobal.getWisperDB(this);
        sticker = realm.where(Sticker.class).equalTo("stickerId", getIntent().getExtras().getInt("stickerid")).findFirst();
        if (sticker.getStatus() == 2 || sticker.getStatus() == 4 || sticker.getStatus() == 5)
            isStickerDownloaded = true;
        imageLoader.displayImage(WSConstants.WS_ROOT + sticker.getPreviewImage(), img_sticker_profile, options1);
        tv_sticker_type.setText(sticker.getStickerInfo());
        tv_policy.setText(sticker.getCopyright().replace("copySymbol", "@"));
        tv_sticker_name.setText(sticker.getName());
        tv_author.setText(sticker.getAuthorName());
        if (sticker.getPrice() == 0) {
            tv_count.setText("Free");
        } else {
            tv_count.setText("" + sticker.getPrice());
        }
        tv_title_sticker.setText(sticker.getName());
        // isStickerDownloaded is already set here and adapter is still null, so this call only
        // picks the icon.
        RefreshCell(sticker.getStatus());
        for (int i = 1; i <= sticker.getTotalImages(); i++) {
            // Example: name "cats" with 3 images gives cats/cats_01.png, cats/cats_02.png,
            // cats/cats_03.png. With zero images the list stays empty and the prefetch chain
            // finishes on its first call.
            str_path.add(String.format("%s/%s_%02d.png", sticker.getName(), sticker.getName(), i));
        }

        // A downloaded pack skips the prefetch and the loader animation and builds the grid at
        // once.
        if (isStickerDownloaded) {
            wisper_loader.setVisibility(View.GONE);
            tv_policy.setVisibility(View.VISIBLE);
            fillData();
        } else {
            ShowWisperLoader(this);
            RecursiveImageLoader();
        }
    }

    /**
     * The resource id 0 passed to the adapter is never used, because getView builds its own cells.
     * The scroll reset is posted so it runs after layout, keeping the header in view once the grid
     * expands.
     */
    private void fillData() {
        adapter = new GridImageAdapter(StickerDetailsActivity.this, 0);
        grid_stickers.setAdapter(adapter);
        scrollView1.post(new Runnable() {
            public void run() {
                scrollView1.scrollTo(0, 0);
            }
        });
    }

    /**
     * The scroll is reset after a configuration change, so the header is shown again after the
     * layout changes.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        scrollView1.post(new Runnable() {
            public void run() {
                scrollView1.scrollTo(0, 0);
            }
        });
    }

    /**
     * load the sticker image from server
     */
    private void RecursiveImageLoader() {
        // Requests thumbnails strictly one after another: each success or failure bumps index and
        // calls this method again, so only one request is ever in flight and failed images are
        // just skipped. When index equals the list size, the loader is hidden and the grid is
        // built. A cancelled request builds the grid without advancing index.
        try {
            if (index == str_path.size()) {
                wisper_loader.setVisibility(View.GONE);
                tv_policy.setVisibility(View.VISIBLE);
                fillData();
                dismissLoader(StickerDetailsActivity.this);
            } else {
                // Example: for "cats/cats_01.png" this gives WS_ROOT +
                // "thumb.php?w=100&h=100&a=c&src=upload/Sticker/cats/cats_01.png". It is the same
                // URL the adapter requests for a pack that is not downloaded.
                String url = String.format("%s%supload/Sticker/%s", WSConstants.WS_ROOT, "thumb.php?w=100&h=100&a=c&src=", str_path.get(index));
                imageLoader.displayImage(url,
                        imgSample, options, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                                index++;
                                RecursiveImageLoader();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                index++;
                                RecursiveImageLoader();
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {
                                fillData();
                                dismissLoader(StickerDetailsActivity.this);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a status to the download icon: 0 and 1 show the download button, 2, 4 and 5 the
     * downloaded one, and 3 the gray in-progress one. Any other value leaves the icon unchanged.
     */
    public void RefreshCell(int status) {
        switch (status) {
            case 0:
            case 1:
                img_download.setImageResource(R.drawable.btn_download_selector);
                break;
            case 2:
            case 4:
            case 5:
                // The first time a downloaded status appears, the flag is flipped and the adapter
                // is notified, so visible cells reload from local files instead of the server.
                if (!isStickerDownloaded) {
                    isStickerDownloaded = true;
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
                img_download.setImageResource(R.drawable.btn_downloaded_selector);
                break;
            case 3:
                img_download.setImageResource(R.drawable.img_download_gray);
                break;
        }
    }

    private void setAction() {
        btn_back.setOnClickListener(this);
        btn_settings.setOnClickListener(this);
        img_download.setOnClickListener(this);
    }

    /**
     * Empties the path list and sets index to its new size of 0, then plays the slide-out
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        str_path.clear();
        index = str_path.size();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void setViews() {
        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        scrollView1.post(new Runnable() {
            public void run() {
                scrollView1.scrollTo(0, 0);
            }
        });
        wisper_loader = (FrameLayout) findViewById(R.id.wisper_loader);
        imageProgress = (ImageView) findViewById(R.id.imageProgress);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_settings = (ImageButton) findViewById(R.id.btn_settings);
        grid_stickers = (ExpandableHeightGridView) findViewById(R.id.grid_stickers);
        tv_sticker_type = (TextView) findViewById(R.id.tv_sticker_type);
        tv_title_sticker = (TextView) findViewById(R.id.tv_title_sticker);
        tv_policy = (TextView) findViewById(R.id.tv_policy);
        tv_sticker_name = (TextView) findViewById(R.id.tv_sticker_name);
        tv_author = (TextView) findViewById(R.id.tv_author);
        tv_count = (TextView) findViewById(R.id.tv_count);
        img_sticker_profile = (ImageView) findViewById(R.id.img_sticker_profile);
        img_download = (ImageView) findViewById(R.id.img_download);
        // Shows the download button until setContent calls RefreshCell with the real status.
        img_download.setImageResource(R.drawable.btn_download_selector);

        grid_stickers.setExpanded(true);
        tv_sticker_type.setTypeface(font_helvatica);
        tv_policy.setTypeface(font_helvatica);
        tv_sticker_name.setTypeface(font_helvatica);
        tv_author.setTypeface(font_helvatica);
        tv_count.setTypeface(font_helvatica);
        tv_title_sticker.setTypeface(font_helvatica);
    }

    /**
     * Stops observing rotation, drops any pending animation frames and closes the Realm; the close
     * assumes setContent ran in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(rotationObserver);
        if (static_handler != null) {
            static_handler.removeCallbacksAndMessages(null);
            static_handler = null;
        }
        realm.close();
    }

    /**
     * ArrayAdapter whose item count and paths come from the outer str_path rather than its own
     * list; each cell is a SquareImageView created in code.
     */
    public class GridImageAdapter extends ArrayAdapter<String> {

        public GridImageAdapter(final Context context, final int resourceId) {
            super(context, resourceId);
        }

        /**
         * Display options for cells loading local files: gray placeholder while loading, for an
         * empty URI and on failure, with RGB_565 bitmaps.
         */
        public DisplayImageOptions options2 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.color.wisper_gray_bg)
                .showImageForEmptyUri(R.color.wisper_gray_bg)
                .showImageOnFail(R.color.wisper_gray_bg)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();


        @Override
        public int getCount() {
            return str_path.size();
        }

        private class ViewHolder {
            private SquareImageView img_backgrounds;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell carries its ViewHolder as a tag, so only new cells build an image
            // view.
            if (convertView == null) {
                holder = new ViewHolder();
                holder.img_backgrounds = new SquareImageView(StickerDetailsActivity.this);
                convertView = holder.img_backgrounds;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String url = String.format("%s%supload/Sticker/%s", WSConstants.WS_ROOT, "thumb.php?w=100&h=100&a=c&src=", str_path.get(position));

            if (isStickerDownloaded) {

                try {
                    //delete the cache from disk cache
                    File imageFile = imageLoader.getDiskCache().get(url);
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                    //Delete the cache from memory cache
                    MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                String path = String.format("%s/%s", AppGlobal.getStickerDir(StickerDetailsActivity.this).getAbsolutePath(), str_path.get(position));

                imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), holder.img_backgrounds, options2);
            } else {
                // Before download, the cell shows the server thumbnail with the options1 settings.
                imageLoader.displayImage(url, holder.img_backgrounds, options1);

            }

            return convertView;
        }

        public ArrayList<SquareImageView> getAllimages() {
            return arr_imageview;
        }
    }

    /**
     * Back and settings always act. The download icon responds only for status 0 or 1; taps in
     * other states do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_settings:

                Intent intent = new Intent(StickerDetailsActivity.this, StickerSettingActivity.class);
                // Opened for a result so onActivityResult refreshes the icon on return.
                startActivityForResult(intent, 9999);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.img_download:
                if (sticker.getStatus() == 0 || sticker.getStatus() == 1) {
                    final Dialog requestdialog = new Dialog(StickerDetailsActivity.this);
                    requestdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    requestdialog.setContentView(R.layout.dialogue_sticker_confirm);
                    Drawable d = new ColorDrawable(getResources().getColor(R.color.transparent));
                    requestdialog.getWindow().setBackgroundDrawable(d);
                    requestdialog.setCancelable(true);

                    final Button btn_confirm = (Button) requestdialog.findViewById(R.id.btn_confirm);
                    final Button btn_cancel = (Button) requestdialog.findViewById(R.id.btn_cancel);
                    final TextView tv_message = (TextView) requestdialog.findViewById(R.id.tv_message);

                    final Typeface font_helvatica_bold = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUEBOLD.TTF");
                    btn_confirm.setTypeface(font_helvatica_bold);
                    btn_cancel.setTypeface(font_helvatica_bold);
                    tv_message.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTSTD-ROMAN_0.ttf"));
                    btn_confirm.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestdialog.dismiss();
                            // Status 3 is written inside a transaction because the sticker is
                            // Realm-managed. The gray icon set next matches RefreshCell's case 3.
                            realm.beginTransaction();
                            sticker.setStatus(3);
                            realm.commitTransaction();
                            img_download.setImageResource(R.drawable.img_download_gray);
                            StickerData data = new StickerData(sticker);
                            // On Honeycomb and later the task runs on the thread pool, so it does
                            // not wait behind other AsyncTasks on the default serial executor.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                data.new DownloadSticker(null, data.sticker, StickerDetailsActivity.this).executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                            else
                                data.new DownloadSticker(null, data.sticker, StickerDetailsActivity.this).execute(new String[0]);
                            // Records the running download in the shared
                            // AppConstants.downloadingsticker collection.
                            AppConstants.downloadingsticker.add(data);
                        }
                    });

                    btn_cancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestdialog.dismiss();
                        }
                    });
                    requestdialog.show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so broadcasts sent while
        // the screen is paused are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(OnStickerDownloaded, new IntentFilter("StickerDownloaded"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(OnStickerDownloaded);
    }

    /**
     * A call back method to update the sticker details
     */
    private BroadcastReceiver OnStickerDownloaded = new BroadcastReceiver() {
        // Ignores the intent's contents and re-reads the live status of this screen's sticker.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            RefreshCell(sticker.getStatus());
        }
    };

    /**
     * Method which shows the spinning progress of logo until the images get download
     */
    public void ShowWisperLoader(Context context) {
        // Frames change every 35 ms after an initial 80 ms delay. The counter wraps after index
        // 106, so one loop of 107 frames takes about 3.7 s. It keeps running until dismissLoader
        // removes the handler's callbacks.
        imageProgress.setVisibility(View.VISIBLE);
        wisper_loader.setVisibility(View.VISIBLE);
        Runnable runnables = new Runnable() {
            int i = 0;

            @Override
            public void run() {
                imageProgress.setImageResource(imageArray[i]);
                i++;
                if (i > 106)
                    i = 0;
                static_handler.postDelayed(this, 35);
            }
        };
        static_handler.postDelayed(runnables, 80);
    }

    /**
     * Method which dismiss the progress of logo after completing the download from server
     */
    public void dismissLoader(Context context) {
        // Removes every pending frame and nulls the handler, which ends the animation loop;
        // tv_policy is made visible just as in the finished-prefetch branch.
        imageProgress.setVisibility(View.INVISIBLE);
        wisper_loader.setVisibility(View.GONE);
        tv_policy.setVisibility(View.VISIBLE);
        if (static_handler != null) {
            static_handler.removeCallbacksAndMessages(null);
            static_handler = null;
        }
    }
}
