/*
 * Lays out a fixed set of 55 emoji drawables in rows of differently sized images, rather than a
 * uniform grid. After the activity is created, the load task reads the screen width and picks a
 * row height. It then walks arr_emojis in order, decoding and scaling each image with getBitmap
 * and packing it into the current horizontal row while its width fits the space left. Each
 * finished row is posted to the UI thread and appended to layout_emojis. display_width must be set
 * in that task before getBitmap runs, because both the scaled heights and the row fit depend on
 * it. Each image carries its array index as a tag, which onClick uses to pass the emoji to the
 * parent Emojis_Fragment.
 */
package com.renrelix.Wisper.ui.fragment.emojis;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.ui.SocketBaseActivity;

public class Emojis_0_Fragment extends Fragment implements View.OnClickListener {

    Activity activity;
    View rootView;
    /**
     * The order here is the packing order. getBitmap and the layout loop single out some positions
     * by index, such as 7, 9, 11, 12, 13 and 41, so reordering this array changes which images get
     * those heights or layouts.
     */
    Integer[] arr_emojis = new Integer[]{R.drawable.set5_50, R.drawable.set5_49, R.drawable.set5_48, R.drawable.set5_47, R.drawable.set5_28, R.drawable.set5_27, R.drawable.set5_26, R.drawable.set5_25, R.drawable.set5_24, R.drawable.set5_20, R.drawable.set5_01, R.drawable.set5_02, R.drawable.set5_21, R.drawable.set5_30, R.drawable.set5_22, R.drawable.set5_12, R.drawable.set5_13, R.drawable.set5_03, R.drawable.set5_11, R.drawable.set5_10, R.drawable.set5_08, R.drawable.set5_09, R.drawable.set5_15, R.drawable.set5_29, R.drawable.set5_04, R.drawable.set5_16, R.drawable.set5_14, R.drawable.set5_46, R.drawable.set5_05, R.drawable.set5_06, R.drawable.set5_55, R.drawable.set5_23, R.drawable.set5_51, R.drawable.set5_18, R.drawable.set5_19, R.drawable.set5_36, R.drawable.set5_17, R.drawable.set5_07, R.drawable.set5_31, R.drawable.set5_41, R.drawable.set5_54, R.drawable.set5_53, R.drawable.set5_39, R.drawable.set5_32, R.drawable.set5_37, R.drawable.set5_45, R.drawable.set5_44, R.drawable.set5_43, R.drawable.set5_42, R.drawable.set5_33, R.drawable.set5_38, R.drawable.set5_52, R.drawable.set5_34, R.drawable.set5_35, R.drawable.set5_40};

    LinearLayout layout_emojis;

    /**
     * This is set inside the load task, and it is the short screen side in either orientation.
     * getBitmap reads it to choose a height bucket, and the loop uses it as the row width budget.
     */
    private int display_width;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emojis_0, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // The reference is kept only when the context is an Activity, and getActivityy later
            // casts it to SocketBaseActivity.
            this.activity = (Activity) context;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On newer platforms the task runs on the shared thread pool rather than the serial
            // AsyncTask queue.
            new load().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new load().execute();
        }

    }

    public SocketBaseActivity getActivityy() {
        // The host must be a SocketBaseActivity, or this cast throws. It returns null if onAttach
        // received a context that is not an Activity.
        return (SocketBaseActivity) this.activity;
    }

    public ImageView getImageView(int i) {

        final ImageView imageView = new ImageView(getActivityy());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int padding = (int) AppGlobal.dipToPixels(getActivityy(), 10);
        // Padding is 10dp on the top, right and bottom but none on the left, so images in a row
        // are separated only by the gap on their right.
        imageView.setPadding(0, padding, padding, padding);
        imageView.setOnClickListener(Emojis_0_Fragment.this);
        // The tag holds the array index, which onClick parses back to find the drawable.
        imageView.setTag(i);
        return imageView;
    }

    public Bitmap getBitmap(int i) {


        // Every call decodes the resource again. The layout loop may therefore decode the same
        // index twice when an image did not fit and is retried as the first image of the next row.
        Bitmap bitmap = BitmapFactory.decodeResource(getActivityy().getResources(), arr_emojis[i]);
        // Both sides are halved, so their ratio still approximates the image's aspect ratio,
        // subject to integer division.
        int width = bitmap.getWidth() / 2;
        int originalHeight = bitmap.getHeight() / 2;
        int height;
        // Target height depends on the screen width bucket and on the emoji position
        if (display_width <= 480) {
            if (i == 7) {
                height = 70;
            } else if (i == 9) {
                height = 140;
            } else if (i == 13) {
                height = 120;
            } else if (i == 12 || i == 41) {
                height = 160;
            } else {
                height = 95;
            }
        } else if (display_width <= 720) {
            if (i == 7) {
                height = 105;
            } else if (i == 9) {
                height = 230;
            } else if (i == 13) {
                height = 210;
            } else if (i == 37) {
                height = 150;
            } else if (i == 12 || i == 41) {
                height = 250;
            } else {
                height = 140;
            }
        } else {
            if (i == 6) {
                height = 140;
            } else if (i == 7) {
                height = 140;
            } else if (i == 9) {
                height = 330;
            } else if (i == 13) {
                height = 310;
            } else if (i == 17) {
                height = 150;
            } else if (i == 20) {
                height = 180;
            } else if (i == 25) {
                height = 330;
            } else if (i == 33) {
                height = 200;
            } else if (i == 37) {
                height = 200;
            } else if (i == 12 || i == 41) {
                height = 350;
            } else {
                height = 250;
            }
        }
        // The new width keeps the aspect ratio at the chosen height. For example, a 200x100 decode
        // gives 100/50 = 2.0, and with the up-to-480 default height of 95 this yields 190x95.
        float scaling = (width / (float) originalHeight);
        width = (int) (height * scaling);

        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }

    @Override
    public void onClick(View v) {
        Emojis_Fragment chatFragment = (Emojis_Fragment) (getParentFragment());
        // The tag is parsed back to an int index, and the recent entry stores the resource id as a
        // decimal string.
        chatFragment.updateRecentEmojis("" + arr_emojis[Integer.valueOf(v.getTag().toString())]);

        try {

            if (((Emojis_Fragment) getParentFragment()).type == 0) {


                // With type 0, the fully qualified resource name is sent with the value 3.
                chatFragment.SendTextMessgesWithoutExtention(getResources().getResourceName(arr_emojis[Integer.valueOf(v.getTag().toString())]), 3);

            } else {
                // For other types, the drawable loaded through ContextCompat is added to the
                // parent as a sticker.
                chatFragment.addStickerToLyfe(ContextCompat.getDrawable(getActivityy(), arr_emojis[Integer.valueOf(v.getTag().toString())]));


            }
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    private class load extends AsyncTask<String, Void, String> {

        /**
         * These parameter objects are built once and shared by every row and image this task
         * creates.
         */
        LinearLayout layout_vertical = null;
        LinearLayout.LayoutParams layoutParams1 = null;
        LinearLayout.LayoutParams layoutParams = null;
        LinearLayout.LayoutParams childParam2 = null;
        LinearLayout.LayoutParams childParam3 = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                layout_vertical = new LinearLayout(getActivityy());
                layout_emojis = (LinearLayout) rootView.findViewById(R.id.layout_emojis);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // In landscape, heightPixels holds the side that is the width in portrait, so
                    // the buckets and the row budget stay the same after rotation.
                    display_width = getResources().getDisplayMetrics().heightPixels;
                } else {
                    display_width = getResources().getDisplayMetrics().widthPixels;
                }
                int row_height = 0;
                // Row heights follow the same three width buckets as getBitmap: 160, 250 or 300
                // pixels.
                if (display_width <= 480) {
                    row_height = 160;
                } else if (display_width <= 720) {

                    row_height = 250;
                } else {
                    row_height = 300;
                }
                layout_vertical.setOrientation(LinearLayout.VERTICAL);
                // Wrap width and full height, used for the vertical column and for index 13 when
                // it is the second image in a row, so that image keeps its own width instead of a
                // weighted share.
                layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layout_vertical.setLayoutParams(layoutParams1);
                layout_vertical.setGravity(Gravity.CENTER_HORIZONTAL);
                // Each row spans the full width at the fixed bucket height.
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, row_height);
                // Zero width with weight 1 makes the images in a row split the row width equally.
                childParam2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                childParam2.weight = 1;
                // Zero height with weight 1 makes the two views stacked in the vertical column
                // split its height equally.
                childParam3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                childParam3.weight = 1;
                childParam3.gravity = Gravity.CENTER_HORIZONTAL;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Packs the emojis into rows, filling each row while the next image still fits
            for (int i = 0; i < arr_emojis.length; i++) {

                try {

                    final LinearLayout layout = new LinearLayout(getActivityy());
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setLayoutParams(layoutParams);
                    ImageView imageView = getImageView(i);
                    imageView.setLayoutParams(childParam2);
                    imageView.setTag(i);


                    Bitmap bitmap = getBitmap(i);


                    // An image wider than the whole budget gets a row to itself, which is added by
                    // the common post at the end of the iteration.
                    if (bitmap.getWidth() > display_width) {
                        imageView.setImageBitmap(bitmap);
                        layout.addView(imageView);
                    } else {
                        imageView.setImageBitmap(bitmap);
                        layout.addView(imageView);
                        // The first image always goes in the row. Each later candidate is accepted
                        // only if it is narrower than the width that remains.
                        int remaining_width = display_width - bitmap.getWidth();
                        i++;
                        if (i < arr_emojis.length) {
                            Bitmap bitmap1 = getBitmap(i);
                            if (bitmap1.getWidth() < remaining_width) {
                                ImageView imageView1 = getImageView(i);
                                // Index 13 in the second slot gets wrap-width parameters instead
                                // of a weighted share.
                                if (i == 13) {
                                    imageView1.setLayoutParams(layoutParams1);
                                } else {
                                    imageView1.setLayoutParams(childParam2);
                                }
                                imageView1.setImageBitmap(bitmap1);
                                layout.addView(imageView1);
                                remaining_width = remaining_width - bitmap1.getWidth();
                                i++;
                                if (i < arr_emojis.length) {
                                    Bitmap bitmap2 = getBitmap(i);
                                    // When the third candidate is index 11, its width is not
                                    // checked. Instead, the second image is taken out of the row,
                                    // stacked above index 11 in layout_vertical, and that column
                                    // is added to the row. The row is posted here, and continue
                                    // skips the common post further down, so the row is not added
                                    // twice.
                                    if (i == 11) {
                                        ImageView imageView2 = getImageView(i);
                                        imageView2.setLayoutParams(childParam3);
                                        imageView2.setImageBitmap(bitmap2);
                                        layout.removeView(imageView1);
                                        imageView1.setLayoutParams(childParam3);
                                        layout_vertical.addView(imageView1);
                                        layout_vertical.addView(imageView2);
                                        layout.addView(layout_vertical);
                                        getActivityy().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                layout_emojis.addView(layout);
                                            }
                                        });
                                        continue;
                                    }
                                    if (bitmap2.getWidth() < remaining_width) {
                                        ImageView imageView2 = getImageView(i);
                                        imageView2.setLayoutParams(childParam2);
                                        imageView2.setImageBitmap(bitmap2);
                                        if (i == 11) {
                                            layout_vertical.addView(imageView1);
                                            layout_vertical.addView(imageView2);
                                            layout.addView(layout_vertical);
                                            continue;
                                        } else {
                                            layout.addView(imageView2);
                                        }
                                        // Only screens wider than 720 pixels try a fourth image in
                                        // a row.
                                        if (display_width > 720) {
                                            remaining_width = remaining_width - bitmap2.getWidth();
                                            i++;
                                            if (i < arr_emojis.length) {
                                                Bitmap bitmap3 = getBitmap(i);
                                                if (bitmap3.getWidth() < remaining_width) {
                                                    ImageView imageView3 = getImageView(i);
                                                    imageView3.setLayoutParams(childParam2);
                                                    imageView3.setImageBitmap(bitmap3);
                                                    layout.addView(imageView3);
                                                } else {
                                                    // Stepping back one means the loop's i++ returns to
                                                    // this index, so the image that did not fit starts
                                                    // the next row.
                                                    i--;
                                                }
                                            } else {
                                                // Reaching the end of the array after three images
                                                // posts the final row and exits. Break skips the
                                                // common post, so the row is not added twice.
                                                getActivityy().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        layout_emojis.addView(layout);
                                                    }
                                                });

                                                break;
                                            }
                                        }
                                    } else {
                                        // The third candidate did not fit, so it is retried as the
                                        // first image of the next row.
                                        i--;
                                    }
                                } else {

                                    // The array ended after two images, so the final row is posted
                                    // here and the loop stops.
                                    getActivityy().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            layout_emojis.addView(layout);
                                        }
                                    });

                                    break;
                                }
                            } else {
                                // The second candidate did not fit, so it becomes the first image
                                // of the next row.
                                i--;
                            }
                        } else {
                            // The array ended after a single image, so this last row is posted and
                            // the loop stops.
                            getActivityy().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layout_emojis.addView(layout);
                                }
                            });

                            break;
                        }

                    }

                    // This is the normal end of a row. The addView is posted to the UI thread
                    // because this method runs on a background thread, and rows are appended in
                    // the order they are finished.
                    getActivityy().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            layout_emojis.addView(layout);
                        }
                    });
                } catch (Exception e) {
                    // An exception skips only the current iteration, so the remaining emojis are
                    // still packed.
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            if (isAdded()) {

            }
        }

    }


}
