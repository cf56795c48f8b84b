/*
 * Feeds sticker packs to a ListView, binding each StickerData to a recycled row with name, author,
 * price, new badge and preview image. Tapping a row opens the details screen for a result. Tapping
 * the download icon of a pack in status 0 or 1 asks for confirmation, then writes status 3 through
 * StickerDBM, starts the pack's DownloadSticker task and records the pack in
 * AppConstants.downloadingsticker. The public isNew flag switches getCount between the whole list
 * and the number of new packs, and StickerStudioActivity.Status set to 1 hides rows that are not
 * new. The context must be a SocketBaseActivity, because the fonts and the image loader come from
 * it.
 */
package com.renrelix.Wisper.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.db.model.StickerData;
import com.renrelix.Wisper.realm.StickerDBM;
import com.renrelix.Wisper.ui.Settings.StickerDetailsActivity;
import com.renrelix.Wisper.ui.Settings.StickerStudioActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.utility.Utils;

import io.realm.Realm;

import java.util.ArrayList;

public class StickersListAdapter extends BaseAdapter {

    Context mContext;
    int resource;
    /**
     * Holds the holder of the row bound last. getView reassigns it on every call, so the listeners
     * read their own row's holder back from view tags rather than from this field.
     */
    ViewHolder holder;
    ArrayList<StickerData> sticker_list = new ArrayList<StickerData>();
    /**
     * When true, getCount reports only the number of new packs instead of the list size.
     */
    public boolean isNew = false;
    /**
     * getCount recounts this from zero while isNew is true, and getView also adds one each time it
     * binds a new pack.
     */
    int newStickerCount = 0;
    /**
     * Realm instance handed to StickerDBM for status writes. Realm instances are bound to their
     * thread, so the writes happen in the click listeners on the UI thread.
     */
    Realm realm;
    private DisplayImageOptions options1;

    public StickersListAdapter(Context context, int resource, ArrayList<StickerData> sticker_list_top, Realm realm) {
        this.sticker_list = sticker_list_top;
        this.mContext = context;
        this.resource = resource;
        this.realm = realm;
        // Every preview shows the same placeholder while loading, for an empty URI and on failure.
        // Previews are cached in memory and on disk, rotated by their EXIF data, and decoded as
        // RGB_565, which uses two bytes per pixel instead of four.
        options1 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.wis_default_6)
                .showImageForEmptyUri(
                        R.drawable.wis_default_6)
                .showImageOnFail(
                        R.drawable.wis_default_6).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @SuppressWarnings("static-access")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Declared final so that the click listeners created below capture the pack for this
        // position.
        final StickerData stickerData = sticker_list.get(position);

        // A new row looks up its views once, while a recycled row gets them back from the holder
        // stored as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(resource, parent, false);

            holder.tv_sticker_name = (TextView) convertView.findViewById(R.id.tv_sticker_name);
            holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.img_sticker_profile = (ImageView) convertView.findViewById(R.id.img_sticker_profile);
            holder.img_download = (ImageView) convertView.findViewById(R.id.img_download);
            holder.progressbar_stickers = (ProgressBar) convertView.findViewById(R.id.progressbar_stickers);
            holder.img_new_sticker = (ImageView) convertView.findViewById(R.id.img_new_sticker);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_sticker_name.setText(stickerData.sticker.getName());
        holder.tv_author.setText(stickerData.sticker.getAuthorName());
        // A price of 0 shows "Free", and any other price is shown as its number, so 5 becomes "5".
        if (stickerData.sticker.getPrice() == 0)
            holder.tv_count.setText("Free");
        else
            holder.tv_count.setText("" +stickerData.sticker.getPrice());

        if (!stickerData.isNew)
            holder.img_new_sticker.setVisibility(View.INVISIBLE);
        else {
            holder.img_new_sticker.setVisibility(View.VISIBLE);
            newStickerCount++;
        }

        // These casts throw if the adapter was built with a context that is not a
        // SocketBaseActivity.
        holder.tv_sticker_name.setTypeface(((SocketBaseActivity) mContext).font_helvatica);
        holder.tv_author.setTypeface(((SocketBaseActivity) mContext).font_helvatica);
        holder.tv_count.setTypeface(((SocketBaseActivity) mContext).font_helvatica);
        ((SocketBaseActivity) mContext).imageLoader.displayImage(WSConstants.WS_ROOT + stickerData.sticker.getPreviewImage(), holder.img_sticker_profile, options1);

        // Listeners are set again on every bind, because a recycled row must act on the pack it
        // shows now and not on the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Request code 9999 lets the activity recognise the result that comes back from
                // the details screen.
                Intent intent = new Intent(mContext, StickerDetailsActivity.class);
                intent.putExtra("stickerid", stickerData.sticker.getStickerId());
                ((Activity) mContext).startActivityForResult(intent, 9999);
                ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        holder.img_download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Status 0 and 1 mean the sticker is not downloaded yet
                if (stickerData.sticker.getStatus() == 0 || stickerData.sticker.getStatus() == 1) {

                    // The tag on the download icon is the holder bound to that row, set near the
                    // end of getView, so progress updates land on the row the user tapped.
                    final ViewHolder holders = (ViewHolder) v.getTag();
                    final Dialog requestDialog = new Dialog(mContext);
                    // Android requires window features such as the missing title to be requested
                    // before setContentView.
                    requestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    requestDialog.setContentView(R.layout.dialogue_sticker_confirm);
                    // A transparent window background lets the dialog layout's own shape show in
                    // place of the default frame.
                    Drawable d = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
                    requestDialog.getWindow().setBackgroundDrawable(d);
                    requestDialog.setCancelable(true);
                    final Button btn_confirm = (Button) requestDialog.findViewById(R.id.btn_confirm);
                    Button btn_cancel = (Button) requestDialog.findViewById(R.id.btn_cancel);
                    TextView tv_message = (TextView) requestDialog.findViewById(R.id.tv_message);
                    Typeface font_helvatica_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/HELVETICANEUEBOLD.TTF");
                    btn_confirm.setTypeface(font_helvatica_bold);
                    btn_cancel.setTypeface(font_helvatica_bold);
                    tv_message.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/HELVETICANEUELTSTD-ROMAN_0.ttf"));

                    btn_confirm.setOnClickListener(new View.OnClickListener() {

                        @SuppressWarnings({"deprecation", "static-access"})
                        @Override
                        public void onClick(View v) {
                            // The dialog closes first, so it is gone even if the steps below
                            // throw.
                            requestDialog.dismiss();
                            try {
                                if (Utils.checkInternet(mContext)) {

                                    holders.progressbar_stickers.setProgress(0);
                                    holders.img_download.setImageResource(R.drawable.img_download_gray);
                                    // Writing status 3 before the task starts takes the pack out
                                    // of the 0 or 1 case, so a second tap on the icon does not
                                    // open the dialog again. The returned sticker replaces the one
                                    // held.
                                    stickerData.sticker = new StickerDBM(realm).updateStatus(stickerData.sticker.getStickerId(), 3);
                                    // The rebind makes getView call RefreshCell with the new
                                    // status.
                                    notifyDataSetChanged();

                                    // From Honeycomb on, execute() runs tasks one at a time, so
                                    // the thread pool executor is used to let several packs
                                    // download side by side. Older versions already run execute()
                                    // in a pool.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        stickerData.downloadSticker = stickerData.new DownloadSticker(holders, stickerData.sticker, mContext);
                                        stickerData.downloadSticker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        stickerData.downloadSticker = stickerData.new DownloadSticker(holders, stickerData.sticker, mContext);
                                        stickerData.downloadSticker.execute();
                                    }

                                    // The pack is added to the shared list in AppConstants only
                                    // after its task has been started.
                                    AppConstants.downloadingsticker.add(stickerData);

                                } else {
                                    // Without a connection the status is written as 1, as after a
                                    // failed download, so the button can be tapped again. No
                                    // download starts, and the row is not refreshed.
                                    new StickerDBM(realm).updateStatus(stickerData.sticker.getStickerId(), 1);
                                }

                            } catch (Exception e) {
                                // Any failure is only printed, and a status already written stays
                                // as it is.
                                e.printStackTrace();
                            }

                        }

                    });

                    btn_cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            requestDialog.dismiss();
                        }
                    });

                    requestDialog.show();
                }

            }
        });

        // The row's tag is set here for both new and recycled rows, and the else branch above
        // relies on it when the view is reused.
        convertView.setTag(holder);


        // Rows are recycled, so the same holder can be linked from several packs over time. The
        // link lets code on StickerData reach the row that was last bound to it.
        stickerData.holder = holder;
        holder.img_download.setTag(holder);

        stickerData.RefreshCell(mContext, stickerData.sticker.getStatus());

        // Visibility is reset first because a recycled row may still be hidden from an earlier
        // bind.
        convertView.setVisibility(View.VISIBLE);

        // In status 1 only new stickers are shown
        if (StickerStudioActivity.Status == 1) {
            convertView.setVisibility(View.INVISIBLE);

            if (stickerData.isNew)
                convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds a row's views. It is passed to DownloadSticker and linked from StickerData, and its
     * public fields are what that code can reach.
     */
    public class ViewHolder {

        private TextView tv_sticker_name;
        private TextView tv_author;
        private TextView tv_count;
        public ImageView img_sticker_profile;
        public ImageView img_download;
        public ProgressBar progressbar_stickers;
        public ImageView img_new_sticker;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {

        // While isNew is true, this counts the new stickers in the list. Otherwise it returns the
        // whole list.
        if (isNew) {
            // The count is reset before counting so that repeated calls do not add up. With five
            // packs of which two are new, every call returns 2.
            newStickerCount = 0;
            for (StickerData data : sticker_list) {
                if (data.isNew)
                    newStickerCount++;
            }
        }
        return isNew ? newStickerCount : sticker_list.size();

    }

    @Override
    public StickerData getItem(int position) {

        return sticker_list.get(position);
    }
}
