/*
 * EditText that catches the back key before the soft keyboard consumes it and reacts according to
 * the hosting activity's type. After each layout in which its bounds changed, it posts one more
 * layout request.
 */
package com.renrelix.Wisper.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.ui.ChatActivity;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Lyfe.LySubcriberActivity;
import com.renrelix.Wisper.ui.Settings.StickerStudioActivity;

public class CustomEditText extends EditText {

	Context context;
	Handler mHandler;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mHandler = new Handler();
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Returning true only on the HomeActivity path, after onTapForClick succeeds, consumes the
		// key; all other cases, including a failing onTapForClick, return false so back still
		// reaches the keyboard and activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (context instanceof ChatActivity) {

				((ChatActivity) context).chatFragment.setDefaultButtons();
				setFocusable(false);
				AppGlobal.hideKeyboard(context);
				((ChatActivity) context).layout_invisible
						.setVisibility(View.GONE);

				((ChatActivity) context).isBackpressed = true;

			} else if (context instanceof HomeActivity) {
				// Nothing happens while the camera fragment is broadcasting.
				if (!((HomeActivity) context).lyfeCameraFragment.isBroadcast) {
					((HomeActivity) context).lyfeCameraFragment.isBackpressed = false;
					try {
						((HomeActivity) context).lyfeCameraFragment
								.onTapForClick();
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} else if (context instanceof StickerStudioActivity) {
				setFocusable(false);
			} else if (context instanceof LySubcriberActivity) {
				setFocusable(false);
			}
		}

		return false;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (changed) {
			// Posting defers the request until the current layout pass ends; gating on changed
			// stops it from repeating once the bounds settle.
			mHandler.post(new Runnable() {
				public void run() {
					// After the view now knows its size, allow it to be
					// changed.
					requestLayout();
				}
			});
		}
		super.onLayout(changed, left, top, right, bottom);
	}

}
