/*
 * Lists the downloaded stickers. StickerDBM.getAllDownloadedStickers queries the activity's Realm,
 * and the results go, together with that Realm, to PurchasedStickersListAdapter. The Realm is
 * opened in onCreate and closed in onDestroy. The list is rebuilt in every onStart, and the screen
 * follows the auto-rotate setting just as the details screen does.
 */
package com.renrelix.Wisper.ui.Settings;

import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.Sticker;
import com.renrelix.Wisper.realm.StickerDBM;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.adapter.PurchasedStickersListAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 *
 * Class which shows the purchased stickers in a list
 */

public class StickerSettingActivity extends SocketBaseActivity implements OnClickListener {

	private ListView list_stickers;
	
	ArrayList<String> arr = new ArrayList<String>();

	ImageButton btn_back;
	
	TextView tv_purchased_stickers, tv_title;

	PurchasedStickersListAdapter adapter;

	private Realm realm;

	/**
	 * Requests full-sensor orientation (API 18 and up) while auto-rotate is on, and portrait while
	 * it is off.
	 */
	private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			if (Settings.System.getInt(getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
				if (Build.VERSION.SDK_INT >= 18)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		};
	};

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sticker_setting);
		getContentResolver().registerContentObserver(
				Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true,
				rotationObserver);

		// Opened before setContent runs in onStart, which needs both this Realm and the list view.
		realm = AppGlobal.getWisperDB(this);
		setViews();
		setAction();
	}

	/**
	 * The adapter is rebuilt on each start, so stickers changed while the screen was hidden show
	 * up on return.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		setContent();
	}

	private void setContent() {

		RealmResults<Sticker> results = new StickerDBM(realm).getAllDownloadedStickers();
		
		// The adapter is given the Realm itself, so it depends on the Realm staying open until
		// onDestroy.
		adapter = new PurchasedStickersListAdapter(StickerSettingActivity.this, results, realm);
		list_stickers.setAdapter(adapter);

	}

	private void setAction() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(rotationObserver);
		realm.close();
	}

	/**
	 * Closing this screen returns the result that StickerDetailsActivity handles in
	 * onActivityResult, with the same slide-out animation.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	private void setViews() {
		btn_back  = (ImageButton)findViewById(R.id.btn_back);
		list_stickers = (ListView)findViewById(R.id.list_stickers);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_purchased_stickers = (TextView) findViewById(R.id.tv_purchased_stickers);
		
		tv_title.setTypeface(font_helvatica);
		tv_purchased_stickers.setTypeface(font_helvatica);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
