/*
 * Shows a searchable list of stickers kept in a local Realm database and lets the user re-sort it
 * with three radio buttons. onCreate asks the web service for stickers and for download counts.
 * The answers arrive in onDelieverResponse, which stores new stickers and download totals and then
 * refreshes the adapter. sticker_list_top is the list the adapter displays, and
 * sticker_list_searach is the unfiltered copy that filter() rebuilds it from. A scroll listener
 * moves a sticky view so it follows a spacer in the list header, and an observer on the system
 * auto-rotate setting switches the orientation.
 */
package com.renrelix.Wisper.ui.Settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.StickerData;
import com.renrelix.Wisper.realm.Sticker;
import com.renrelix.Wisper.realm.StickerDBM;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.adapter.StickersListAdapter;
import com.renrelix.Wisper.views.CustomEditText;
import com.renrelix.Wisper.views.WisperLoader;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.StickersData;
import com.renrelix.Wisper.wsmodel.StickersDownload;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

/**
 * The activity is its own listener for clicks, web-service responses and radio-button checks, so
 * every handler below shares these fields.
 */
public class StickerStudioActivity extends SocketBaseActivity implements View.OnClickListener, WsResponseListener, CompoundButton.OnCheckedChangeListener{

	ImageButton btn_back;
	private ListView listView;
	ImageButton btn_settings;
	private CustomEditText edt_search;
	/**
	 * Counts onScroll callbacks; only the first three take the pin-to-top branch there.
	 */
	int i=0;
	/**
	 * Static, so the value outlives this activity; onCheckedChanged writes 2 for top, 1 for new
	 * and 0 for all.
	 */
	public static int Status = 0;

	private Realm realm;
	private LinearLayout stickyView;
	private View stickyViewSpacer;
	RadioButton radio_top,radio_new,radio_all;
	int newStickerCount = 0;

	/**
	 * The adapter is built on this very list, so sorting or filtering it in place and then calling
	 * notifyDataSetChanged updates the screen.
	 */
	ArrayList<StickerData> sticker_list_top  = new ArrayList<>();
	/**
	 * Unfiltered copy of the displayed stickers; filter() rebuilds the displayed list from it.
	 */
	ArrayList<StickerData> sticker_list_searach  = new ArrayList<>();
	StickersListAdapter adapter;
	StickerDBM stickerDBM;
	private InputMethodManager inputMethodManager;

	/**
	 * The handler is created when the field is initialised, so onChange runs on that thread. A
	 * setting of 1 means auto-rotate is on, which allows full user rotation on API 18 and above;
	 * below API 18 the orientation is left unchanged in that case.
	 */
	private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			final int activityRotationPref = Settings.System.getInt(StickerStudioActivity.this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
			if (activityRotationPref == 1) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					StickerStudioActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
				}
			} else {
				StickerStudioActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

		}
	};
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sticker_studio);
		// The Realm instance opened here is shared with StickerDBM and the adapter and is closed
		// in onDestroy.
		realm = AppGlobal.getWisperDB(this);
		// The observer only fires on later changes to the setting, so registering it does not set
		// the orientation now.
		getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, rotationObserver);

		stickerDBM = new StickerDBM(realm);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The request goes out before the views exist, but its response arrives asynchronously.
		// setViews must run before setAction and setContent, which use the views it finds.
		GetStickers();
		setViews();
		setAction();
		getStickersDownloadsCount();
		setContent();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// If the button was not already checked, this fires onCheckedChanged, which sorts the list
		// by downloads.
		radio_top.setChecked(true);
	}

	private void getStickersDownloadsCount() {
		WsRequestData _userReqData = new WsRequestData();
		_userReqData.setStickerIds(stickerDBM.getStickersIds());
		// Counts are only requested when the stored IDs form a non-blank string, so with an empty
		// database no request is made.
		if(_userReqData.getStickerIds()!=null &&_userReqData.getStickerIds().trim().length()>0)
		{
			new AsynchObjectRequestWSHandler(StickerStudioActivity.this).userRequestWithObject(_userReqData, "GetNumberOfDownloads");
		}
	}

	private void GetStickers()
	{
		WisperLoader.showInView(this, "Please wait...", false);

		// Sends the newest creation date already stored along with the request.
		String date = stickerDBM.getLastCreatedDate();
		WsRequestData _userReqData = new WsRequestData();
		_userReqData.setCreatedDate(date);
		new AsynchObjectRequestWSHandler(StickerStudioActivity.this).userRequestWithObject(_userReqData, "GetSticker_V2");
	}

	private void setContent() {
		// If the database is empty, no adapter is created here; the GetSticker_V2 response handler
		// builds it once stickers have been saved.
		sticker_list_top = stickerDBM.getTopStickers(this);
		if(sticker_list_top.size()!=0)
		{
			sticker_list_searach.clear();
			sticker_list_searach.addAll(sticker_list_top);
			adapter = new StickersListAdapter(this,R.layout.listitem_sticker_layout,sticker_list_top,realm);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(onScrollListener);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The receiver is only registered while the activity is resumed, so a StickerDownloaded
		// broadcast redraws the rows only then.
		LocalBroadcastManager.getInstance(this).registerReceiver(OnStickerDownloaded,new IntentFilter("StickerDownloaded"));
	}
	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(OnStickerDownloaded);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(rotationObserver);
		realm.close();
	}

	private BroadcastReceiver OnStickerDownloaded = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			adapter.notifyDataSetChanged();
		}
	};

	public void SortArrayListByTop(ArrayList<StickerData> arr){
		java.util.Collections.sort(arr, new Comparator<StickerData>() {
			public int compare(StickerData a, StickerData b) {
				// Descending by total downloads, so a sticker with 120 comes before one with 45.
				return a.sticker.getTotalDownload() > b.sticker.getTotalDownload() ? -1 : a.sticker.getTotalDownload() < b.sticker.getTotalDownload() ? 1 : 0;
			}
		});
	}

	public void SortArrayListByNew(ArrayList<StickerData> arr){
		java.util.Collections.sort(arr, new Comparator<StickerData>() {
			public int compare(StickerData a, StickerData b) {
				// Stickers flagged new go first. Collections.sort is stable, so each group keeps
				// its previous order.
				return a.isNew && !b.isNew ? -1 : !a.isNew && b.isNew ? 1 : 0;
			}
		});
	}

	public void SortArrayListById(ArrayList<StickerData> arr){
		java.util.Collections.sort(arr, new Comparator<StickerData>() {
			public int compare(StickerData a, StickerData b) {
				// Ascending by sticker id.
				return a.sticker.getStickerId() < b.sticker.getStickerId() ? -1 : 1;
			}
		});
	}

	private void setAction() {
		btn_back.setOnClickListener(this);
		btn_settings.setOnClickListener(this);
		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit re-filters the list and then restores focus and the cursor to the
				// search field.
				filter(s.toString());
				edt_search.requestFocus();
				edt_search.setCursorVisible(true);
				edt_search.setFocusable(true);
				edt_search.setFocusableInTouchMode(true);
			}
		});
	}

	public void filter(String charText) {
		// Both sides are lower-cased with the default locale, so "Cat" matches "Black cat". Empty
		// text restores every sticker. Matches keep their order from sticker_list_searach, so the
		// result is not re-sorted here.
		charText = charText.toLowerCase(Locale.getDefault());
		sticker_list_top.clear();
		if (charText.length() == 0) {
			sticker_list_top.addAll(sticker_list_searach);
		}
		else
		{
			for (StickerData obj : sticker_list_searach)
			{
				if (obj.sticker.getName().toLowerCase(Locale.getDefault()).contains(charText))
				{
					sticker_list_top.add(obj);
				}
			}
		}
		adapter.notifyDataSetChanged();
		edt_search.requestFocus();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
		// Replaces the default exit transition with the push-down animation.
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}

	private void setViews() {
		radio_top   = (RadioButton) findViewById(R.id.radio_top);
		radio_new   = (RadioButton) findViewById(R.id.radio_new);
		radio_all   = (RadioButton) findViewById(R.id.radio_all);

		radio_all.setOnCheckedChangeListener(this);
		radio_new.setOnCheckedChangeListener(this);
		radio_top.setOnCheckedChangeListener(this);

		btn_back    = (ImageButton) findViewById(R.id.btn_back);
		btn_settings= (ImageButton) findViewById(R.id.btn_settings);

		listView    = (ListView)findViewById(R.id.listView);

		stickyView = (LinearLayout) findViewById(R.id.stickyView);
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// The header holds the search field, the profile area and the spacer that the sticky view
		// tracks. Because it is added as a header view, list position 0 is the header, not a
		// sticker.
		View header= inflater.inflate(R.layout.list_header, null);
		edt_search = (com.renrelix.Wisper.views.CustomEditText) header.findViewById(R.id.edt_search);
		LinearLayout layout_profile = (LinearLayout) header.findViewById(R.id.layout_profile);
		stickyViewSpacer = header.findViewById(R.id.stickyViewPlaceholder);

		listView.addHeaderView(header);
		layout_profile.setOnClickListener(this);
		edt_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the settings button sets an intent; the other cases act directly and start nothing.
		Intent intent = null;
		switch (v.getId())
		{
			case  R.id.btn_back:
				onBackPressed();
				break;
			case R.id.layout_profile:
			case R.id.edt_search:
				edt_search.requestFocus();
				edt_search.setCursorVisible(true);
				edt_search.setFocusable(true);
				edt_search.setFocusableInTouchMode(true);
				inputMethodManager.showSoftInput(edt_search, InputMethodManager.SHOW_FORCED);
				break;
			case R.id.btn_settings:
				intent = new Intent(StickerStudioActivity.this, StickerSettingActivity.class);
				break;
		}
		if(intent!=null)
		{
			startActivityForResult(intent, 9999);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the settings screen redraws the rows, whatever the request or result
		// code.
		super.onActivityResult(requestCode, resultCode, data);
		if(adapter!=null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDelieverResponse(String serviceType , Exception _e, Object ob) {
		if (_e == null) {
			if (ob instanceof ResponseObject) {
				ResponseObject responseObject = (ResponseObject) ob;
				// Stickers whose id is already stored are skipped. If nothing was shown before,
				// the adapter is built the same way setContent builds it. Otherwise the unfiltered
				// copy is reloaded from the database, the current search text is applied again and
				// the result is re-sorted by the checked radio button.
				if (serviceType.equals("GetSticker_V2")) {
					if (responseObject.getStatus().equalsIgnoreCase("1")) {
						ArrayList<StickersData> list = responseObject.getData().getStickers();
						if(list.size()>0)
						{
							for(StickersData sticker : list)
							{
								if(stickerDBM.isStickerExist(sticker.getId()))
								{}
								else
								{
									stickerDBM.SaveSticker(sticker);
								}
							}
							stickerDBM.Refresh();
							if(sticker_list_top.size()==0)
							{
								sticker_list_top = stickerDBM.getTopStickers(this);
								if(sticker_list_top.size()!=0)
								{
									sticker_list_searach.clear();
									sticker_list_searach.addAll(sticker_list_top);
									adapter = new StickersListAdapter(this,R.layout.listitem_sticker_layout,sticker_list_top,realm);
									listView.setAdapter(adapter);
									listView.setOnScrollListener(onScrollListener);
								}
							}
							else
							{
								ArrayList<StickerData> stored = stickerDBM.getTopStickers(this);
								sticker_list_searach.clear();
								sticker_list_searach.addAll(stored);
								// filter rebuilds sticker_list_top from the new copy, so sorting
								// has to come after it or the order would be lost.
								filter(edt_search.getText().toString());
								if(radio_top.isChecked())
									SortArrayListByTop(sticker_list_top);
								else if(radio_new.isChecked())
									SortArrayListByNew(sticker_list_top);
								else if(radio_all.isChecked())
									SortArrayListById(sticker_list_top);
								adapter.notifyDataSetChanged();
							}
						}
					}
					// Dismissed for any answer to this request, including a status other than "1".
					WisperLoader.dismissed(null);

				}
				else if (serviceType.equals("GetNumberOfDownloads")) {
					if (responseObject.getStatus().equalsIgnoreCase("1")) {
						ArrayList<StickersDownload> list = responseObject.getData().getStickersDownload();
						if(list.size()>0)
						{
							// All totals are written in one transaction. Each row is looked up by
							// its integer stickerId, parsed from the id string in the response.
							realm.beginTransaction();
							for(StickersDownload sticker : list)
							{
								Sticker sticker_obj = realm.where(Sticker.class).equalTo("stickerId",Integer.valueOf(sticker.getId())).findFirst();
								sticker_obj.setTotalDownload(sticker.getDownload_count());
							}
							realm.commitTransaction();
							stickerDBM.Refresh();
							adapter.notifyDataSetChanged();
						}
					}
					// The loader shown by GetStickers is dismissed by whichever of the two
					// responses arrives first.
					WisperLoader.dismissed(null);
				}
			}
		}
		else
		{
			// An exception from either request shows the try-again message.
			WisperLoader.dismissWithMessage(getResources().getString(R.string.try_again));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every radio change makes the search field non-focusable; tapping the field or the
		// profile area makes it focusable again in onClick.
		edt_search.setFocusable(false);
		switch (buttonView.getId())
		{
			case R.id.radio_top:
				if(isChecked)
				{
					Status = 2;
					radio_all.setTextColor(getResources().getColor(R.color.wisper_bg));
					radio_new.setTextColor(getResources().getColor(R.color.wisper_bg));
					radio_top.setTextColor(getResources().getColor(R.color.white));
					SortArrayListByTop(sticker_list_top);
					if(adapter!=null)
					{
						// Clears the adapter's isNew flag before redrawing the rows in the new
						// order.
						adapter.isNew = false;
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case R.id.radio_new:
				if(isChecked)
				{
					Status = 1;
					radio_all.setTextColor(getResources().getColor(R.color.wisper_bg));
					radio_new.setTextColor(getResources().getColor(R.color.white));
					radio_top.setTextColor(getResources().getColor(R.color.wisper_bg));
					SortArrayListByNew(sticker_list_top);
					if(adapter!=null)
					{
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case R.id.radio_all:
				if(isChecked)
				{
					Status = 0;
					radio_all.setTextColor(getResources().getColor(R.color.white));
					radio_new.setTextColor(getResources().getColor(R.color.wisper_bg));
					radio_top.setTextColor(getResources().getColor(R.color.wisper_bg));
					SortArrayListById(sticker_list_top);
					if(adapter!=null)
					{
						adapter.isNew = false;
						adapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
		}

	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// When scrolling stops past the header, the sticky view is pinned at y 0. While the
			// header is still first, it keeps the position onScroll gave it.
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				try {
					int position = listView.getFirstVisiblePosition();
					if(position == 0)
						return;
				}catch (Exception ex){
					ex.printStackTrace();
					return;
				}
				try {
					stickyView.setY(0);
				}catch (Exception ex){}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The first few callbacks come from the initial layout; pin the sticky header to the top
			if(i < 3){
				try{stickyView.setY(0);
					// Shifts the first child up by the spacer's offset. Exceptions are ignored,
					// for example when no child has been laid out yet.
					view.getChildAt(0).setTop(-stickyViewSpacer.getTop());} catch(Exception e){}
				}
			else{
				// While the header is visible, the sticky view follows the spacer at y = max(0,
				// spacerTop + header top). With the spacer at 200 and the header scrolled to -150,
				// y is 50; at -300 the result is clamped to 0, so the view stays at the top.
				if (listView.getFirstVisiblePosition() == 0) {
					View c = listView.getChildAt(0);
					int scrolly = (c == null ? 0 : c.getTop());
					int spacerTop = stickyViewSpacer.getTop();
					stickyView.setY(Math.max(0,spacerTop + scrolly));
				}
			}
			i++;
		}
	};
}
