/*
 * Stateless static helpers for connectivity, hiding the soft keyboard, e-mail validation, link
 * spans without underline, relative "ago" strings and setting a view background across API levels.
 * Each one works only on its arguments and on system services.
 */
package com.renrelix.Wisper.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Calendar;

/**
 * Small helpers for network state, the keyboard, e-mail checks and text.
 */
public class Utils {

    public static boolean checkInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no connectivity service and having no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyBoard(Activity activity) {
        // The keyboard is hidden through the focused view's window token, so with nothing focused
        // the call does nothing.
        View view = activity.getCurrentFocus();
        if (view != null)
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean checkEmail(String email) {
        // Null is rejected before matching, and the whole string must match the platform e-mail
        // pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Keeps the links of the text but draws them without underline. */
    public static void removeUnderlines(Spannable text) {
        // Each link span is swapped for a subclass with the same URL and range, so tapping still
        // opens the link while drawing skips the underline.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span), end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, end, 0);
        }
    }

    /** How long ago the time was, e.g. "5 minute ago" or "3 hours ago". */
    public static String getReceivingTime(Calendar calendar) {
        // The difference is in whole seconds, and integer division truncates. For example, 150 s
        // gives "2 minute ago" and 3700 s gives "1 hours ago".
        long diff = (Calendar.getInstance().getTimeInMillis() - calendar.getTimeInMillis()) / 1000;
        if (diff < 60)
            return Math.max(diff, 0) + " second ago";
        if (diff < 60 * 60)
            return diff / 60 + " minute ago";
        return diff / (60 * 60) + " hours ago";
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // View.setBackground exists from API 16 onward; older versions use the deprecated setter.
        if (android.os.Build.VERSION.SDK_INT >= 16)
            view.setBackground(drawable);
        else
            view.setBackgroundDrawable(drawable);
    }
}
