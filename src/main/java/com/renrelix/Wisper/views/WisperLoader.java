/*
 * Full-screen progress dialog fragment that shows an animated image, an optional message and
 * either a blurred snapshot of the activity behind it or a transparent background. The static show
 * methods record the blur choice, create a new instance and show it. onCreateDialog then builds
 * the dialog and stores the dialog, its text view and a main-thread Handler in static fields. The
 * static updateMessage, dismissWithMessage and dismissed methods act through those fields on
 * whichever loader was shown last, so they work only after a show call has reached onCreateDialog.
 * A 35 ms Handler loop swaps animation frames until onDismiss removes it.
 */
package com.renrelix.Wisper.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.ui.SocketBaseActivity;

/**
 * Custom Wisper loader shown as a dialog.
 */
public class WisperLoader extends DialogFragment {

    private CharSequence message;
    /**
     * Applied through setCancelable in onCreateDialog, so back presses and outside touches dismiss
     * the loader only when this is true.
     */
    private boolean isCancelable = false;
    /**
     * Holds only the most recently shown loader; each show call replaces it.
     */
    private static WisperLoader loader = null;
    /**
     * Static because the show methods set it before calling show, and onCreateDialog reads it
     * later when the framework builds the dialog.
     */
    private static boolean isBlurbackground = false;
    /**
     * Shared by all instances; each constructor overwrites it, and it must be an Activity for the
     * UI-thread hop and the blur snapshot to work.
     */
    private static Context context = null;
    /**
     * Static so the static dismissal runnable can reach the dialog without a loader instance.
     */
    private static Dialog requestdialog;
    private ImageView image;
    private static TextView textView;
    private static Handler handler;

    /**
     * The fragment framework needs a public no-argument constructor to re-create the fragment; a
     * loader re-created this way has a null message (text hidden) and is not cancelable.
     */
    public WisperLoader() {

    }

    /**
     * Shared dismissal task: it closes the current dialog and then removes any other pending posts
     * of itself, so two queued dismissals run only once.
     */
    static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (requestdialog != null) {
                requestdialog.dismiss();
                handler.removeCallbacks(runnable);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the show methods call this; the message and cancel flag live on the instance, while the
     * context goes into the static field.
     */
    public WisperLoader(Context context, String message, Boolean isCancelable) {
        WisperLoader.context = context;
        this.message = message;
        this.isCancelable = isCancelable;
    }

    public static void showInView(Context context, String message, boolean isCancelable) {
        isBlurbackground = true;
        loader = new WisperLoader(context, message, isCancelable);
        // The empty tag means the fragment manager cannot look the loader up later; the static
        // fields are the only handle to it. A context that is not an Activity fails the cast here.
        loader.show(((Activity) context).getFragmentManager(), "");
    }

    public static void showInViewnoBlurbg(Context context, String message, boolean isCancelable) {
        isBlurbackground = false;
        loader = new WisperLoader(context, message, isCancelable);
        loader.show(((Activity) context).getFragmentManager(), "");
    }

    /**
     * Shows a final message, then dismisses one second later; setText is moved onto the stored
     * activity's UI thread, and if that hop throws, the delayed dismissal is still posted.
     */
    public static void dismissWithMessage(final String messgae) {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textView.setText(messgae);
                    handler.postDelayed(runnable, 1000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.postDelayed(runnable, 1000);
        }

    }

    /**
     * Runs on the calling thread, so it must be called from the main thread, where Android allows
     * view updates; any failure is printed and ignored.
     */
    public static void updateMessage(final String messgae) {
        try {
            textView.setText(messgae);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses after 10 ms through the shared handler; the context argument plays no part.
     */
    public static void dismissed(final Context context) {
        try {
            handler.postDelayed(runnable, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Stored in the static field before any other step so the dismissal runnable can reach
        // this dialog.
        requestdialog = new Dialog(getActivity());
        requestdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestdialog.setContentView(R.layout.svprogresshud);
        Drawable drawable;
        if (isBlurbackground) {
            try {
                // Snapshots the activity's content view and blurs it; the context must be a
                // SocketBaseActivity, and any failure falls back to the transparent background
                // below.
                drawable = new BitmapDrawable(context.getResources(), getBitmapFromView(((SocketBaseActivity) context).getWindow().getDecorView()
                        .findViewById(android.R.id.content)));
            } catch (Exception e) {
                drawable = new ColorDrawable(Color.TRANSPARENT);
                e.printStackTrace();
            }
        } else {
            drawable = new ColorDrawable(Color.TRANSPARENT);
        }

        requestdialog.getWindow().setBackgroundDrawable(drawable);
        setCancelable(isCancelable);
        textView = (TextView) requestdialog.findViewById(R.id.waitloadingtextview);
        // The font comes from the hosting activity, so this loader can only be shown from a
        // SocketBaseActivity.
        textView.setTypeface(((SocketBaseActivity) getActivity()).font_nexa_light);
        if (message != null) {
            textView.setText(message);
            // A non-null but empty message is set and then hidden, the same as a null message.
            if (message.toString().length() == 0) {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
        image = (ImageView) requestdialog.findViewById(R.id.imageProgress);
        // Created here, on the main thread, so every posted runnable, including the dismissals,
        // runs on the main thread.
        handler=new Handler();
        handler.postDelayed(runnables,50);
        return requestdialog;
    }

    /**
     * Index of the next frame in imageArray; it wraps to 0 after 106, the last index of the 107
     * frames.
     */
    int i = 0;
    Runnable runnables = new Runnable() {
        @Override
        public void run() {
            // Each tick shows one frame and reposts itself after 35 ms, so one pass through the
            // 107 frames takes about 107 × 35 = 3745 ms.
            image.setImageResource(imageArray[i]);
            i++;
            if(i > 106){
                i=0;
            }
            handler.postDelayed(this, 35);
        }
    };

    /**
     * Returns a blurred copy of the view, or null when the view is not visible, has zero height or
     * is too large.
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap bmp = null;
        if (view.getVisibility() == View.VISIBLE) {
            if (view.getHeight() > 0) {
                view.buildDrawingCache(true);
                // Copying to ARGB_8888 keeps the pixels after destroyDrawingCache frees the cache,
                // and fixes the size at 4 bytes per pixel.
                Bitmap returnedBitmap = view.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                view.destroyDrawingCache();
                // Before API level 12 getByteCount does not exist, so the size is computed from
                // the row bytes instead. For example, a 720×1280 view gives 3,686,400 / 2048 =
                // 1800, which is blurred, while a 1080×1920 view gives 8,294,400 / 2048 = 4050,
                // which exceeds 4000 and yields null.
                int heightinKb = (int) (Build.VERSION.SDK_INT < 12 ? returnedBitmap.getRowBytes() * returnedBitmap.getHeight() / 2048 : returnedBitmap.getByteCount() / 2048);
                if (heightinKb <= 4000) {
                    bmp = AppGlobal.fastblur(returnedBitmap, 70);
                }
            }
        }
        return bmp;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the frame loop so it no longer posts to a dismissed dialog; a pending dismissal
        // runnable is not removed here.
        handler.removeCallbacks(runnables);
        super.onDismiss(dialog);
    }

    final int[] imageArray = {
            R.drawable.angle_31,
            R.drawable.angle_32,
            R.drawable.angle_33,
            R.drawable.angle_34,
            R.drawable.angle_35,
            R.drawable.angle_36,
            R.drawable.angle_37,
            R.drawable.angle_38,
            R.drawable.angle_39,
            R.drawable.angle_40,
            R.drawable.angle_41,
            R.drawable.angle_42,
            R.drawable.angle_43,
            R.drawable.angle_44,
            R.drawable.angle_45,
            R.drawable.angle_46,
            R.drawable.angle_47,
            R.drawable.angle_48,
            R.drawable.angle_49,
            R.drawable.angle_50,
            R.drawable.angle_51,
            R.drawable.angle_52,
            R.drawable.angle_53,
            R.drawable.angle_54,
            R.drawable.angle_55,
            R.drawable.angle_56,
            R.drawable.angle_57,
            R.drawable.angle_58,
            R.drawable.angle_59,
            R.drawable.angle_60,
            R.drawable.angle_61,
            R.drawable.angle_62,
            R.drawable.angle_63,
            R.drawable.angle_64,
            R.drawable.angle_65,
            R.drawable.angle_66,
            R.drawable.angle_67,
            R.drawable.angle_68,
            R.drawable.angle_69,
            R.drawable.angle_70,
            R.drawable.angle_71,
            R.drawable.angle_72,
            R.drawable.angle_73,
            R.drawable.angle_74,
            R.drawable.angle_75,
            R.drawable.angle_76,
            R.drawable.angle_77,
            R.drawable.angle_78,
            R.drawable.angle_79,
            R.drawable.angle_80,
            R.drawable.angle_81,
            R.drawable.angle_82,
            R.drawable.angle_83,
            R.drawable.angle_84,
            R.drawable.angle_85,
            R.drawable.angle_86,
            R.drawable.angle_87,
            R.drawable.angle_88,
            R.drawable.angle_89,
            R.drawable.angle_90,
            R.drawable.angle_91,
            R.drawable.angle_92,
            R.drawable.angle_93,
            R.drawable.angle_94,
            R.drawable.angle_95,
            R.drawable.angle_96,
            R.drawable.angle_97,
            R.drawable.angle_98,
            R.drawable.angle_99,
            R.drawable.angle_100,
            R.drawable.angle_101,
            R.drawable.angle_102,
            R.drawable.angle_103,
            R.drawable.angle_104,
            R.drawable.angle_105,
            R.drawable.angle_106,
            R.drawable.angle_107,
            R.drawable.angle_108,
            R.drawable.angle_109,
            R.drawable.angle_110,
            R.drawable.angle_111,
            R.drawable.angle_112,
            R.drawable.angle_113,
            R.drawable.angle_114,
            R.drawable.angle_115,
            R.drawable.angle_116,
            R.drawable.angle_117,
            R.drawable.angle_118,
            R.drawable.angle_119,
            R.drawable.angle_120,
            R.drawable.angle_121,
            R.drawable.angle_122,
            R.drawable.angle_123,
            R.drawable.angle_124,
            R.drawable.angle_125,
            R.drawable.angle_126,
            R.drawable.angle_127,
            R.drawable.angle_128,
            R.drawable.angle_129,
            R.drawable.angle_130,
            R.drawable.angle_131,
            R.drawable.angle_132,
            R.drawable.angle_133,
            R.drawable.angle_134,
            R.drawable.angle_135,
            R.drawable.angle_136,
            R.drawable.angle_137
    };

}
