/*
 * Builds and maintains the home inbox: one list of InboxData rows, each tagged by inboxItem.type,
 * backs an InboxAdapter1 on a pull-to-refresh MyListView. refreshInboxList rebuilds the rows from
 * Realm. The broadcast receivers registered in onCreate patch the rows in place for new messages,
 * typing, lyfe visibility, deactivated lyfes, requests and self-deleted chats, and onDestroy
 * unregisters each of them. UpdateCell pads the list with type 7 filler rows to a screen's height,
 * so most inserts at the top drop one trailing filler. The host HomeActivity holds shared state
 * (user, list_temp, tabPosition, icons), and onAttach must run before onCreate reads it.
 */
package com.renrelix.Wisper.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.SocketConstant;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.db.model.InboxData;
import com.renrelix.Wisper.db.model.LyfSliderData;
import com.renrelix.Wisper.db.model.MessagesData;
import com.renrelix.Wisper.db.model.TempFriendsLyfeData;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.ChatDBM;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Lyfe.LySubcriberActivity;
import com.renrelix.Wisper.ui.Lyfe.LyfSliderActivity;
import com.renrelix.Wisper.ui.Lyfe.NearestLyfeViewer_Fragment;
import com.renrelix.Wisper.ui.adapter.InboxAdapter1;
import com.renrelix.Wisper.utility.Reminder;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.views.MyListView;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
	private MyListView list_inbox;
	private InboxAdapter1 adapter;
	Realm realm;
	/**
	 * Rows shown by the inbox, handed to the adapter at construction; every path that changes it
	 * calls notifyDataSetChanged. Types seen here: 0 upload, 1 nearest header, 2 friends-lyfe
	 * header, 3 conversation, 5 public live, 6 request, 7 filler.
	 */
	ArrayList<InboxData> datas = new ArrayList<>();
	/**
	 * Lyfs within the distance preference. A non-empty list means a type 1 header row belongs in
	 * datas, and DisplayNearestLyf hands this list to the viewer.
	 */
	ArrayList<Lyf> nearest_lyf = new ArrayList<>();
	/**
	 * Created in onActivityCreated, recreated on demand by refreshInboxList after removeTimer has
	 * set it to null.
	 */
	public Timer timer;
	public ArrayList<Reminder> slots_chats = new ArrayList<>();
	public LinearLayout layout_request;
	private Activity activity;
	/**
	 * Pending notification markers: real lyf ids, matched by OnDeactiveLyf, and zeros added by
	 * newPinkNotification. checkUserForLyf keeps an id here only while updateInboxIcon runs.
	 */
	private ArrayList<Integer> live_lyfe_ids = new ArrayList<>();

	/**
	 * Last touch action recorded by the two touch listeners: 0 while the nearest-lyfe viewer is
	 * held, MotionEvent.ACTION_UP after release; it starts at 3, the value of ACTION_CANCEL.
	 */
	public static int TOUCH_ACTION = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity was set by onAttach, which the framework calls before onCreate, so it is
		// available here even though no view exists yet.
		realm = AppGlobal.getWisperDB(activity);
		// Receivers are registered in onCreate rather than onStart, so they keep patching datas
		// while the view is stopped, up to onDestroy.
		LocalBroadcastManager.getInstance(activity).registerReceiver(OnBlockUser, new IntentFilter("KeyRefreshlyfOnBlockUser"));
		LocalBroadcastManager.getInstance(activity).registerReceiver(OnDeactiveLyf, new IntentFilter("deactiveLyf"));
		LocalBroadcastManager.getInstance(activity).registerReceiver(onnew_user_request_receiver, new IntentFilter("new_user_request"));
		LocalBroadcastManager.getInstance(activity).registerReceiver(onnew_user_typing_receiver, new IntentFilter("Typing"));
		LocalBroadcastManager.getInstance(activity).registerReceiver(onchat_self_deleted, new IntentFilter("KeyChatSelfDeleted"));
		LocalBroadcastManager.getInstance(activity).registerReceiver(OnnewMessagereceiver, new IntentFilter("New message"));
		LocalBroadcastManager.getInstance(activity).registerReceiver(on_old_messages_receiver, new IntentFilter("Old Messages"));
		LocalBroadcastManager.getInstance(activity).registerReceiver(Keyfriendsupdate, new IntentFilter("Keyfriendsupdate"));
		LocalBroadcastManager.getInstance(activity).registerReceiver(onRefreshFriendslist, new IntentFilter("onRefreshFriendslist"));
		LocalBroadcastManager.getInstance(activity).registerReceiver(OnLyfeVisibilityChage, new IntentFilter("LYFE VISIBLE"));
		LocalBroadcastManager.getInstance(activity).registerReceiver(Onrequest_accepted, new IntentFilter("request_accepted"));
		LocalBroadcastManager.getInstance(activity).registerReceiver(onLyfeLike, new IntentFilter("like_V5"));
		LocalBroadcastManager.getInstance(activity).registerReceiver(onNew_Comment, new IntentFilter("New Comment"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragmnet_home, container, false);
		String background = AppGlobal.getStringPreference(getActivity(), "Wisper_inbox_back");
		// The preference holds a drawable resource name; an empty value keeps the layout's own
		// background.
		if (background.length() > 0)
			v.setBackgroundResource(getResources().getIdentifier(background, "drawable", getActivity().getPackageName()));
		InitViews(v);
		return v;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A fresh Timer each time the activity is created, because removeTimer cancels the old one
		// and leaves the field null.
		timer = new Timer();

		// Pads datas with filler rows before the adapter is built, so the first layout already
		// fills the screen.
		UpdateCell();
		adapter = new InboxAdapter1(getActivity(), datas, new OnSwipeTouchListener(activity), longClickListener);
		list_inbox.setAdapter(adapter);
		// getNearestLyf must fill nearest_lyf before refreshInboxList, which decides from its size
		// whether to add the type 1 header.
		getNearestLyf();
		refreshInboxList();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Empties the rows without padding; the next UpdateCell or refresh refills fillers.
	 */
	public void Clear() {
		datas.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * cancel stops scheduled tasks and purge drops them from the queue; nulling the field lets
	 * refreshInboxList create a new Timer.
	 */
	public void removeTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	/**
	 * Drops a friend's conversation row and their entry in the activity's friends-lyfe list; when
	 * that list becomes empty the type 2 header goes too. Both the normal and the exception path
	 * re-pad and notify, so the list never stays short.
	 */
	public void removeUser(Contact contact) {
		try {

			InboxData d = new InboxData();
			d.inboxItem = d.new InboxItem(3);
			d.contct = contact;
			// The probe is a type 3 row carrying the contact; indexOf finds the stored row through
			// InboxData equality, not by reference.
			int index = datas.indexOf(d);

			if (index != -1) {
				datas.remove(index);
				adapter.notifyDataSetChanged();
			}

			// list_temp entries are matched by user_name, here the contact's wisper user id.
			TempFriendsLyfeData data = new TempFriendsLyfeData();
			data.user_name = contact.getWisper_user_id();
			index = getActiviti().list_temp.indexOf(data);
			if (index != -1) {
				getActiviti().list_temp.remove(index);
				if (getActiviti().list_temp.size() == 0) {
					// Removing inside the for-each is followed at once by break, which avoids a
					// ConcurrentModificationException on the next iteration.
					for (InboxData data1 : datas) {
						if (data1.inboxItem.type == 2) {
							datas.remove(data1);
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
			UpdateCell();
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			UpdateCell();
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Removes every type 0 row from datas, keeping aside only those whose mediaStatus is neither
	 * Delivered nor UploadedSharedPosted, then inserts what getLyfeforUpload returns at the top.
	 * Example: [upload(Saving), chat, filler] becomes [chat, filler, filler] after the pass
	 * (UpdateCell re-pads), then [newUpload, chat, filler].
	 */
	public void chekForLyfeUpload() {
		try {
			ArrayList<InboxData> arr_uploading = new ArrayList<>();
			for (int j = 0; j < datas.size(); j++) {
				InboxData mdata = datas.get(j);
				switch (mdata.inboxItem.type) {
					case 0:
						if (!mdata.lyfData.mediaStatus.equalsIgnoreCase("Delivered") && !mdata.lyfData.mediaStatus.equalsIgnoreCase("UploadedSharedPosted")) {
							arr_uploading.add(mdata);
							datas.remove(j--); // handed back below with the new rows
							UpdateCell();
						} else {
							datas.remove(j);
							UpdateCell();
							j--;
						}


						break;
				}
			}

			// The user id is stored as a string and parsed here; a non-numeric id throws and is
			// caught below, leaving the rows already removed.
			ArrayList<InboxData> uploads = new LyfDBM(realm).getLyfeforUpload(arr_uploading, Integer.valueOf(getActiviti().user.getId()));
			for (InboxData ee : uploads) {
				datas.add(0, ee);
				// Each insert at the top drops one trailing filler, so the list keeps its padded
				// length instead of growing by one.
				if (datas.get(datas.size() - 1).inboxItem.type == 7) {
					datas.remove(datas.size() - 1);
				}
			}

			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reacts to one lyf event. Lyfs whose link is "2" are ignored. A live stream from a known
	 * contact inserts either that stream's row or, for a public stream (accessibility 1) with no
	 * row of its own, a single type 5 row. Any other lyf may join the nearest list, and a friend's
	 * lyf adds a list_temp entry, the type 2 header on the first entry, and flags that friend's
	 * conversation row.
	 */
	public void checkUserForLyf(Lyf lyf) {
		try {
			if (!lyf.getLink().equals("2")) {
				if (lyf.getLyf_type() == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {
					Contact contact = new ContactDBM(realm).SelectSecureContactByWisperid("" + lyf.getOwner_id());
					if (contact != null) {
						InboxData data = new LyfDBM(realm).getLiveLyfeData(contact, lyf, getActiviti());
						if (data != null) {
							datas.add(0, data);
							if (datas.get(datas.size() - 1).inboxItem.type == 7) {
								datas.remove(datas.size() - 1);
							}
							// The inbox icon is updated only when the activity's tabPosition is
							// neither 0 nor 2; the id is pushed for the call and popped right
							// after, so live_lyfe_ids ends unchanged.
							if (getActiviti().tabPosition != 0 && getActiviti().tabPosition != 2) {
								live_lyfe_ids.add(lyf.getId());
								getActiviti().updateInboxIcon();
								live_lyfe_ids.remove(live_lyfe_ids.size() - 1);
							}
						} else {
							if (lyf.getLyf_accessibility() == 1) {
								boolean isPublicLiveLyfeCell_Exist = false;
								// The loop scans all rows; at most one type 5 row is ever added by
								// this method because of this check.
								for (InboxData data1 : datas) {
									if (data1.inboxItem.type == 5) {
										isPublicLiveLyfeCell_Exist = true;
									}
								}

								if (!isPublicLiveLyfeCell_Exist) {
									InboxData live_data1 = new InboxData();
									live_data1.inboxItem = live_data1.new InboxItem(5);
									datas.add(0, live_data1);
									if (datas.get(datas.size() - 1).inboxItem.type == 7) {
										datas.remove(datas.size() - 1);
									}
									if (getActiviti().tabPosition != 0 && getActiviti().tabPosition != 2) {
										live_lyfe_ids.add(lyf.getId());
										getActiviti().updateInboxIcon();
										live_lyfe_ids.remove(live_lyfe_ids.size() - 1);
									}
								}
							}
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					// Runs for every non-live lyf whether or not the owner is a friend, so
					// strangers' geotagged lyfs can still reach the nearest header.
					addToNearestIf(lyf);
					Contact contact = new ContactDBM(realm).SelectSecureFriendsByWisperid("" + lyf.getOwner_id());
					if (contact != null && !(lyf.getLyf_type() == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM)) {
						TempFriendsLyfeData data = new TempFriendsLyfeData();
						data.user_name = lyf.getOwner_name();
						// list_temp holds one entry per owner name; repeat lyfs from the same
						// friend skip the add and the icon update.
						if (!getActiviti().list_temp.contains(data)) {
							if (getActiviti().list_temp.size() == 0) {
								InboxData data1 = new InboxData();
								data1.inboxItem = data1.new InboxItem(2);
								datas.add(0, data1);
								if (datas.get(datas.size() - 1).inboxItem.type == 7) {
									datas.remove(datas.size() - 1);
								}
							}
							data.lyfe_CreatedDate = lyf.getCreated_date();
							// Falls back to the lyf's public image when the contact has no image
							// name.
							data.imagename = contact.getImage_name() == null ? lyf.getPubilc_image() : contact.getImage_name();
							getActiviti().list_temp.add(data);
							getActiviti().updateInboxIcon();
						}
						// The friend's conversation row, if present, is flagged even when the
						// owner was already in list_temp.
						InboxData d = new InboxData();
						d.inboxItem = d.new InboxItem(3);
						d.contct = contact;
						int index = datas.indexOf(d);
						if (index != -1) {
							datas.get(index).isLyfeAvailable = true;
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Adds a geotagged lyf to nearest_lyf when location is on and the lyf lies within the distance
	 * preference; the first entry also inserts the type 1 header and updates the inbox icon.
	 */
	public void addToNearestIf(Lyf lyf) {
		// The four zero or empty strings are the geolocation forms treated as having no location;
		// only lyfs that pass this guard ever enter nearest_lyf.
		if (!lyf.getGeolocation().equals("0,0") && !lyf.getGeolocation().equals("0.0,0.0") && !lyf.getGeolocation().equals("") && !lyf.getGeolocation().equals("0.000000,0.000000")) {
			if (getActiviti().isLocationOn()) {
				// The preference is in miles; 1609.34 converts to meters. Example: 5 gives 8046.7,
				// cast to 8046 meters.
				int distance_limit = (int) (AppGlobal.getIntegerPreference(getActiviti(), "PREF_LYF_DISTANCE") * 1609.34F);
				String[] latlng = lyf.getGeolocation().split(",");
				float dis = 0;
				float[] results = new float[3];
				// distanceBetween writes the distance in meters to results[0]; a geolocation
				// string without a comma throws here.
				Location.distanceBetween(getActiviti().gps.getLatitude(), getActiviti().gps.getLongitude(), Double.valueOf(latlng[0]), Double.valueOf(latlng[1]), results);//meters
				dis = results[0];
				if (dis <= distance_limit) {
					// contains relies on Lyf equality, so the same lyf reported twice is added
					// once.
					if (!nearest_lyf.contains(lyf)) {
						if (nearest_lyf.size() == 0) {
							InboxData d = new InboxData();
							d.inboxItem = d.new InboxItem(1);
							datas.add(0, d);
							if (datas.get(datas.size() - 1).inboxItem.type == 7) {
								datas.remove(datas.size() - 1);
							}
							getActiviti().updateInboxIcon();
						}
						nearest_lyf.add(lyf);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Drops every pending marker, real ids and zeros alike.
	 */
	public void clearAllEvents() {
		live_lyfe_ids.clear();
	}

	/**
	 * A single forward pass removes entries greater than 0; zero markers from newPinkNotification
	 * are never removed, so any marker keeps the result false. An empty list also returns false,
	 * so true means markers existed and none remain.
	 */
	public boolean clearLiveLyfs() {
		boolean isToClear = false;
		if (live_lyfe_ids.size() > 0) {
			for (int i = 0; i < live_lyfe_ids.size(); i++) {
				if (live_lyfe_ids.get(i) > 0) {
					live_lyfe_ids.remove(i);
				}
			}
			if (live_lyfe_ids.size() == 0) {
				isToClear = true;
			}
		}
		return isToClear;
	}

	/**
	 * A 0 marker, which clearLiveLyfs never removes; only clearAllEvents clears it.
	 */
	public void newPinkNotification() {
		live_lyfe_ids.add(0);
	}

	@Override
	public void onStart() {
		// Hides the soft keyboard, and when logged in closes a refresh left in list state 2 so the
		// pull-to-refresh header does not stay shown.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		if (AppGlobal.getBooleanPreference(activity, "isLogin"))
			if (list_inbox != null) {
				if (list_inbox.state == 2) {
					list_inbox.onRefreshComplete();
				}
			}
		super.onStart();
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(OnBlockUser);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(onnew_user_request_receiver);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(onnew_user_typing_receiver);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(onchat_self_deleted);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(OnnewMessagereceiver);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(on_old_messages_receiver);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(Keyfriendsupdate);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(onRefreshFriendslist);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(OnDeactiveLyf);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(OnLyfeVisibilityChage);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(Onrequest_accepted);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(onLyfeLike);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(onNew_Comment);
		// Cancelling the timer here stops its tasks from outliving the fragment.
		removeTimer();
		super.onDestroy();
	}

	/**
	 * Runs from onCreateView, before onActivityCreated builds the adapter, so list_inbox is
	 * non-null there. It also stores the progress image into the activity, which needs onAttach to
	 * have run.
	 */
	private void InitViews(View v) {

		list_inbox = (MyListView) v.findViewById(R.id.list_inbox);
		layout_request = (LinearLayout) v.findViewById(R.id.layout_request);
		// The view lives in this fragment's layout but is owned through the activity's field.
		getActiviti().imageProgress = (ImageView) v.findViewById(R.id.imageProgress);

		list_inbox.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<LyfSliderData> arr_temp = new ArrayList<>();
				// Rows are offset by one from the list position, so position 1 maps to datas index
				// 0.
				switch (datas.get(position - 1).inboxItem.type) {
					case 2:
						getActiviti().RedirectTOPrivateLyfe();
						break;
					case 3:

						try {
							getActiviti().gotoChatWindow(datas.get(position - 1).contct.getWisper_id());
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// Types 4 and 8 both open the subscriber screen with a one-item list; type 4
					// takes the owner image from the row's contact, type 8 from the lyf data.
					case 4:
						LyfSliderData data = new LyfSliderData();
						data.unique_id = datas.get(position - 1).lyfData.uniqueId;
						data.owner_image = datas.get(position - 1).contct.getImage_name();
						arr_temp.add(data);
						Intent i = new Intent(getActiviti(), LySubcriberActivity.class);
						i.putParcelableArrayListExtra("data", arr_temp);
						startActivityForResult(i, AppConstants.REQ_LIVE_LIFE);
						break;

					case 8:
						LyfSliderData data1 = new LyfSliderData();
						data1.unique_id = datas.get(position - 1).lyfData.uniqueId;
						data1.owner_image = datas.get(position - 1).lyfData.owner_image;
						arr_temp.add(data1);
						Intent i1 = new Intent(getActiviti(), LySubcriberActivity.class);
						i1.putParcelableArrayListExtra("data", arr_temp);
						startActivityForResult(i1, AppConstants.REQ_LIVE_LIFE);
						break;
					case 5:
						getActiviti().RedirectTOLiveLyfe();
						break;

					// The row is removed before opening the chat, so returning from the chat does
					// not show it again unless a refresh re-adds it.
					case 9:
						try {
							int wisper_id = datas.get(position - 1).contct.getWisper_id();
							datas.remove(position - 1);
							adapter.notifyDataSetChanged();
							getActiviti().gotoChatWindow(wisper_id);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// Reloads the lyf from Realm by id; if it was deleted in the meantime the
					// click does nothing.
					case 10:
						Lyf lyf = realm.where(Lyf.class).equalTo("id", datas.get(position - 1).lyfData.id).findFirst();
						if (lyf != null) {
							Intent intent = new Intent(getActiviti(), LyfSliderActivity.class);
							LyfSliderData d = new LyfSliderData();
							d.id = lyf.getId();
							d.unique_id = lyf.getUniqueId();
							d.owner_image = lyf.getOwner_image();
							d.owner_id = lyf.getOwner_id();
							d.owner_name = lyf.getOwner_name();
							d.lyf_type = lyf.getLyf_type();
							d.live_text = lyf.getStatus_text();
							d.views = lyf.getLyfViews();
							d.isMeLike = lyf.getIsMeLike();
							d.lyf_accessibility = lyf.getLyf_accessibility();
							d.likecount = lyf.getLike_count();

							Calendar calendar = Calendar.getInstance();
							calendar.setTime(AppGlobal.convertStringToDateObj(lyf.getCreated_date().toString()));
							d.received_time = Utils.getReceivingTime(calendar);

							// A live stream's media is a video named from the server root, the
							// upload/Live path, the status text and the video extension; other
							// types use the stored media name.
							if (lyf.getLyf_type() == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {
								d.views = lyf.getLyfViews();
								d.live_text = lyf.getLiveText();
								d.media_name = WSConstants.WS_ROOT + "upload/Live/" + lyf.getStatus_text() + AppConstants.FileExtension.VIDEO.extension;

							} else {
								d.media_name = lyf.getMedia_name();
							}

							arr_temp.add(d);
							intent.putParcelableArrayListExtra("data", arr_temp);
							startActivityForResult(intent, AppConstants.REQ_SLIDER);
						}

						break;
				}
			}
		});

		// Jumps to the top, then runs the refresh task on the thread pool where available, since
		// on Honeycomb and later plain execute runs tasks one at a time.
		list_inbox.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				list_inbox.setSelection(0);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new Refreshtask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new Refreshtask().execute();

			}
		});

	}

	/**
	 * On the UI thread onPreExecute asks the server over the socket for updates, doInBackground
	 * waits a fixed 4500 ms, and onPostExecute rebuilds the list and closes the refresh header.
	 * The rebuild does not wait for any socket reply.
	 */
	private class Refreshtask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				JSONObject obj = new JSONObject();
				String date = AppGlobal.getStringPreference(getActiviti(), "ServerLastContactSyncDate");
				// maxSyncDate is sent only for a usable date: not null, not empty, not "undefined"
				// and not an all-zero date or datetime.
				if (date != null && date.length() > 0 && !date.equalsIgnoreCase("undefined") && !date.equalsIgnoreCase("0000-00-00 00:00:00") && !date.equalsIgnoreCase("0000-00-00"))
					obj.put("maxSyncDate", date);
				obj.put("UserID", getActiviti().user.getId());

				// The payload is a one-element JSONArray holding the request object; any failure
				// is caught and the wait and rebuild still run.
				getActiviti().getSocketIoClient().emit("UpdateMEV3", new JSONArray().put(0, obj));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				Thread.sleep(4500);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread, so the rebuild and notify happen there.
			refreshInboxList();
			list_inbox.onRefreshComplete();
		}
	}

	/**
	 * Recomputes nearest_lyf from all public geotagged lyfs against the current location; it adds
	 * no header row itself, refreshInboxList does that from the list's size.
	 */
	public void getNearestLyf() {
		int distance_limit = (int) (AppGlobal.getIntegerPreference(getActiviti(), "PREF_LYF_DISTANCE") * 1609.34F);
		Double[] clatlng = AppGlobal.getCurrentLocation(activity);
		// The stored location comes first; the activity's current location is the fallback.
		if (clatlng == null) {
			clatlng = getActiviti().getCurrentLocations();
		}
		// A null or empty location array leaves nearest_lyf as it was.
		if (clatlng.length >= 1) {
			nearest_lyf.clear();
			RealmResults<Lyf> temp_lyf = new LyfDBM(realm).getPublicLyfWithGeoLocation();
			for (int i = 0; i < temp_lyf.size(); i++) {
				Lyf lyf = temp_lyf.get(i);
				String[] latlng = lyf.getGeolocation().split(",");
				try {
					float dis = 0;
					float[] results = new float[3];
					Location.distanceBetween(clatlng[0], clatlng[1], Double.valueOf(latlng[0]), Double.valueOf(latlng[1]), results);//meters
					dis = results[0];
					if (dis <= distance_limit) {
						// Own lyfs always count; contacts' count only when their lyfe is visible
						// (1); lyfs of unknown owners count only for lyf types 6 and 7.
						if (lyf.getOwner_id() == Integer.valueOf(getActiviti().user.getId())) {
							nearest_lyf.add(lyf);

						} else {
							Contact c = new ContactDBM(realm).SelectSecureContactByWisperid("" + lyf.getOwner_id());
							if (c != null) {
								if (c.getIsLyfeVisible() == 1) {
									nearest_lyf.add(lyf);
								}
							} else {
								// A bad geolocation on one lyf is caught per iteration, so only
								// that lyf is skipped.
								if (lyf.getLyf_type() == 6 || lyf.getLyf_type() == 7) {
									nearest_lyf.add(lyf);
								}
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Casts the attached activity; any host other than HomeActivity throws ClassCastException at
	 * the first use.
	 */
	HomeActivity getActiviti() {
		return (HomeActivity) activity;
	}

	/**
	 * Rebuilds datas from Realm. The pass below keeps updated conversation rows, rows of types it
	 * does not match, and the old nearest header object, and drops everything else. Then, from top
	 * down: uploads, nearest header, friends header, conversations sorted by last-seen date,
	 * public live rows, requests, and fillers.
	 */
	public void refreshInboxList() {

		try {
			ArrayList<InboxData> arr_uploading = new ArrayList<>();
			if (timer == null) {
				timer = new Timer();
			}
			// Fresh conversation rows with unread counts; entries matching a kept row are consumed
			// below so the final addAll adds only new conversations.
			ArrayList<InboxData> arr_temp = new ChatDBM(realm).getUnreadMessage(getActiviti().user.getId(), this);

			InboxData object_lyf = null;
			arr_uploading.clear();
			// Every removal is followed by j-- so the row that shifts into index j is still
			// examined.
			for (int j = 0; j < datas.size(); j++) {
				InboxData mdata = datas.get(j);
				switch (mdata.inboxItem.type) {
					// Header, live, request and filler rows are always rebuilt below, so the old
					// ones are dropped.
					case 2:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
						datas.remove(j);
						j--;
						break;
					// The old type 1 header object is reused at the top when nearest_lyf is still
					// non-empty, so no new icon update is triggered for it.
					case 1:
						object_lyf = mdata;
						datas.remove(j);
						j--;
						break;
					// Upload rows are always removed; only those not yet Delivered or
					// UploadedSharedPosted are passed back to getLyfeforUpload.
					case 0:
						if (!mdata.lyfData.mediaStatus.equalsIgnoreCase("Delivered") && !mdata.lyfData.mediaStatus.equalsIgnoreCase("UploadedSharedPosted")) {
							arr_uploading.add(mdata);
							datas.remove(j);
							j--;
						} else {
							datas.remove(j);
							j--;
						}
						break;
					// Unpinned conversations survive only if the unread query returned them; their
					// last-seen values, unread count and lyfe flag are copied from the fresh row,
					// which is then taken out of arr_temp.
					case 3:
						if (mdata.contct.getIsPinned() == 0) {
							int ind = arr_temp.indexOf(mdata);
							if (ind == -1) {
								datas.remove(j);
								j--;
							} else {
								mdata.lastSeen = arr_temp.get(ind).lastSeen;
								mdata.lastSeen_date = arr_temp.get(ind).lastSeen_date;
								mdata.numberOfUnreadMessage = arr_temp.get(ind).numberOfUnreadMessage;
								mdata.isLyfeAvailable = arr_temp.get(ind).isLyfeAvailable;
								datas.set(j, mdata);
								arr_temp.remove(mdata);
							}
						} else {
							// A pinned conversation also present in arr_temp is dropped here so
							// the fresh row added by addAll is the only copy.
							if (arr_temp.contains(mdata)) {
								datas.remove(j);
								j--;
								break;
							}
							// A pinned conversation started by the current user is looked up by
							// receiver id, otherwise by sender id; the first matching Chat
							// supplies last-seen values, and a pinned row with no chat at all is
							// removed.
							if (mdata.userId.equalsIgnoreCase(((HomeActivity) activity).user.getId())) {
								Chat max_date_chat = realm.where(Chat.class).equalTo("Reciver_wisper_id", mdata.senderWisperId).findFirst();
								if (max_date_chat != null) {
									mdata.lastSeen = new ChatDBM().getLastSeen(max_date_chat.getCreated_date());
									mdata.lastSeen_date = max_date_chat.getCreated_date();
									if (mdata.contct.isLyfeAvailable()) {
										mdata.isLyfeAvailable = new LyfDBM(realm).isUserLyfAvailable(Integer.valueOf(max_date_chat.getSender_id()));
									}
								} else {
									datas.remove(j);
									j--;
								}
							} else {
								Chat max_date_chat = realm.where(Chat.class).equalTo("Sender_wisper_id", mdata.senderWisperId).findFirst();
								if (max_date_chat != null) {
									mdata.lastSeen = new ChatDBM().getLastSeen(max_date_chat.getCreated_date());
									mdata.lastSeen_date = max_date_chat.getCreated_date();
									if (mdata.contct.isLyfeAvailable()) {
										mdata.isLyfeAvailable = new LyfDBM(realm).isUserLyfAvailable(Integer.valueOf(max_date_chat.getSender_id()));
									}
								} else {
									datas.remove(j);
									j--;
								}
							}
						}
						break;
				}
			}

			// Remaining fresh rows are appended before sorting, so new and kept conversations are
			// ordered together.
			datas.addAll(arr_temp);
			// The sort covers every row present at this point, including kept rows of types the
			// pass did not match.
			SortArrayList(datas);

			// Live rows and requests go after the sorted conversations and are not sorted.
			ArrayList<InboxData> liveLyfes = new LyfDBM(realm).isPublicUserLiveLyfeExist(Integer.valueOf(getActiviti().user.getId()), getActiviti());
			for (InboxData ee : liveLyfes) {
				datas.add(ee);
			}
			liveLyfes.clear();

			ArrayList<InboxData> request_datas = new ContactDBM(realm).getrequests();
			datas.addAll(request_datas);
			// The activity's friends-lyfe list is replaced wholesale; a non-empty result puts the
			// type 2 header at the top.
			getActiviti().list_temp = new ContactDBM(realm).getFriendsIfLyfeExist();
			if (getActiviti().list_temp.size() > 0) {
				InboxData inbox = new InboxData();
				inbox.inboxItem = inbox.new InboxItem(2);
				datas.add(0, inbox);
			}
			// Reuses the old nearest header when one existed; otherwise a new header triggers an
			// inbox icon update.
			if (object_lyf != null && nearest_lyf.size() > 0) {
				datas.add(0, object_lyf);
			} else {
				if (nearest_lyf.size() > 0) {
					getActiviti().updateInboxIcon();
					InboxData d = new InboxData();
					d.inboxItem = d.new InboxItem(1);
					datas.add(0, d);
				}
			}
			// Upload rows are inserted last at index 0, so they end above both headers.
			ArrayList<InboxData> uploads = new LyfDBM(realm).getLyfeforUpload(arr_uploading, Integer.valueOf(getActiviti().user.getId()));
			for (InboxData ee : uploads) {
				datas.add(0, ee);
			}
			uploads.clear();
			arr_uploading.clear();
		} catch (Exception e) {
			Crashlytics.logException(e);
			e.printStackTrace();
		}

		// Runs after the catch too, so a failed rebuild still pads and redraws.
		UpdateCell();
		// runOnUiThread runs the notify at once on the UI thread and posts it from any other
		// thread.
		getActiviti().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Pads datas with type 7 filler rows up to the number of rows that fit the device height.
	 * Example: a height of 1920 and a row height of 120 give 16, so a list of 10 gets 6 fillers; a
	 * list of 16 or more is left alone.
	 */
	public void UpdateCell() {
		// Integer division on both sides: the dimension is truncated to whole pixels before
		// dividing.
		int count = getActiviti().device_height / (int) getResources().getDimension(R.dimen.left_listitem_height);
		if (datas.size() < count) {
			int size = datas.size();
			for (int i = 0; i < count - size; i++) {
				InboxData d = new InboxData();
				d.inboxItem = d.new InboxItem(7);
				datas.add(d);
			}
		}
	}

	/**
	 * Orders by lastSeen_date, newest first, with undated rows at the end; Collections.sort is
	 * stable, so rows with equal or missing dates keep their relative order.
	 */
	public void SortArrayList(ArrayList<InboxData> arr) {
		Collections.sort(arr, new Comparator<InboxData>() {

			@Override
			public int compare(InboxData lhs, InboxData rhs) {
				int i = 0;
				try {
					// Newer lastSeen_date sorts first; items without a date go last.
					if (lhs.lastSeen_date == null) {
						i = rhs.lastSeen_date == null ? 0 : 1;
					} else if (rhs.lastSeen_date == null) {
						i = -1;
					} else {
						i = rhs.lastSeen_date.compareTo(lhs.lastSeen_date);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return i;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (list_inbox != null) {
			if (list_inbox.state == 2) {
				list_inbox.onRefreshComplete();
			}
		}
	}

	/**
	 * Long-pressing a row offers to delete the whole conversation with that contact. The deletion
	 * runs only while the socket client is connected; otherwise a no-internet toast is shown and
	 * nothing changes.
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			InboxAdapter1.ViewHolder holder = (InboxAdapter1.ViewHolder) v.getTag();
			// The row index is read from the tag set on the name view, not from the list position.
			final InboxData inboxData = datas.get(Integer.valueOf(holder.tv_user_name.getTag().toString()));
			AppGlobal.getConfirmDialog(getActiviti(), "", String.format(activity.getString(R.string.delete_conversation), inboxData.contct.getWisper_user_id()), "Yes", "No", false, new AlertButtonsClickListener() {
				@Override
				public void PositiveButtonsClick(DialogInterface dialog, int id) {
					if (AppConstants.socketIOClient != null) {

						if (AppConstants.socketIOClient.isConnected()) {
							try {
								JSONObject obj = new JSONObject();
								obj.put("UserID", getActiviti().user.getId());
								obj.put("RequestedUserId", inboxData.contct.getWisper_id());
								// Asks the server to clear the messages with an acknowledgement
								// that does nothing; local deletion proceeds without waiting for
								// it.
								AppConstants.socketIOClient.emit("Clear_My_Messages", new JSONArray().put(obj), new Acknowledge() {
									@Override
									public void acknowledge(JSONArray arr) {
									}
								});
								// Media files are removed before the Realm rows because the file
								// names come from each Chat's fields, which cannot be read once
								// the objects are deleted.
								RealmResults<Chat> results = new ChatDBM(realm).getAllMessages(inboxData.contct.getWisper_id() + "");
								for (Chat c : results) {
									// Cell types 4, 5, 11, 12, 13 and 14 keep an image file, 6 and 7
									// a video, and 8 and 9 a voice file. All are named by unique id
									// and extension.
									switch (c.getCell_type()) {
										case 4:
										case 5:
										case 11:
										case 12:
										case 13:
										case 14: {
											File image = new File(AppGlobal.getWisperAppImageDirectory().getAbsoluteFile() + "/" + c.getUnique_id() + AppConstants.FileExtension.IMAGE.extension);
											if (image.exists()) {
												image.delete();
											}
										}
										break;
										case 6:
										case 7:
											File video = new File(AppGlobal.getWisperAppVedioDirectory().getAbsoluteFile() + "/" + c.getUnique_id() + AppConstants.FileExtension.VIDEO.extension);
											if (video.exists()) {
												video.delete();
											}
											break;
										case 8:
										case 9:
											File voice = new File(AppGlobal.getWisperAppAudioDirectory().getAbsoluteFile() + "/" + c.getUnique_id() + AppConstants.FileExtension.AUDIO.extension);
											if (voice.exists()) {
												voice.delete();
											}
											break;
									}
								}
								realm.beginTransaction();
								results.deleteAllFromRealm();
								realm.commitTransaction();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// In finally, so the row disappears from the inbox even when file
								// or Realm deletion fails.
								datas.remove(inboxData);
								UpdateCell();
								adapter.notifyDataSetChanged();
							}


						} else {
							getActiviti().showToast(getResources().getString(R.string.MSG_no_internet));
						}
					} else
						getActiviti().showToast(getResources().getString(R.string.MSG_no_internet));
				}

				@Override
				public void NegativeButtonsClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			// Returning false leaves the long press unconsumed.
			return false;
		}
	};

	private void  DisplayNearestLyf() {
		NearestLyfeViewer_Fragment.showInView(activity, -1, nearest_lyf);
	}

	/**
	 * Moves uploads for the given media file from Saving to Upload, both in visible type 0 rows
	 * and in Realm.
	 */
	public void startUploding(String filename) {
		try {
			for (InboxData data : datas) {
				// Only rows still in Saving whose media name equals the file name change; others
				// keep their status.
				if (data.inboxItem.type == 0 && data.lyfData.mediaStatus.equals("Saving") && filename.equals(data.lyfData.media_name)) {
					data.lyfData.mediaStatus = "Upload";

					realm.beginTransaction();
					Lyf l = realm.where(Lyf.class).equalTo("uniqueId", data.lyfData.uniqueId).findFirst();
					l.setMediaStatus(data.lyfData.mediaStatus);
					realm.commitTransaction();
					adapter.notifyDataSetChanged();
				}
			}
			// A lyf posted from the profile's camera has no row here yet: its stored status moves
			// on, so the row the next refresh adds uploads.
			Lyf saved = realm.where(Lyf.class).equalTo("media_name", filename).equalTo("mediaStatus", "Saving").findFirst();
			if (saved != null) {
				realm.beginTransaction();
				saved.setMediaStatus("Upload");
				realm.commitTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Given to the adapter for each row. A press shows the nearest-lyfe viewer and hands later
	 * events to the list-level listener; a release anywhere hides the viewer, restores
	 * pull-to-refresh and broadcasts OnRefreshLyf.
	 */
	public class OnSwipeTouchListener implements View.OnTouchListener {

		private final GestureDetector gestureDetector;

		public OnSwipeTouchListener(Context ctx) {
			gestureDetector = new GestureDetector(ctx, new GestureListener());
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean processed = false;
			// The release is handled directly rather than by the gesture detector, so the viewer
			// closes even without a recognised gesture.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				TOUCH_ACTION = event.getAction();
				list_inbox.setIsRefreshable(true);
				// Removes the list-level listener that onDown installed, so it sees only one held
				// gesture.
				list_inbox.setOnTouchListener(null);
				NearestLyfeViewer_Fragment.dismissLyfViewer();
				LocalBroadcastManager.getInstance(getActiviti()).sendBroadcast(new Intent("OnRefreshLyf"));
			} else {
				processed = gestureDetector.onTouchEvent(event);
			}

			return processed;
		}

		private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

			/**
			 * Returning true from onDown makes the detector report the press handled, so later
			 * events of this gesture keep coming here.
			 */
			@Override
			public boolean onDown(MotionEvent MotionEvent) {
				list_inbox.setIsRefreshable(false);
				TOUCH_ACTION = 0;
				DisplayNearestLyf();
				// The list-level listener catches the release even if the finger leaves the row
				// that was pressed.
				list_inbox.setOnTouchListener(listener);
				LocalBroadcastManager.getInstance(getActiviti()).sendBroadcast(new Intent("OnRefreshLyf"));
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return super.onSingleTapUp(e);


			}

		}
	}

	/**
	 * Records each action; on release it undoes what onDown set up, the same steps as the row
	 * listener.
	 */
	View.OnTouchListener listener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			try {
				TOUCH_ACTION = event.getAction();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP:
						list_inbox.setOnTouchListener(null);
						list_inbox.setIsRefreshable(true);
						NearestLyfeViewer_Fragment.dismissLyfViewer();
						LocalBroadcastManager.getInstance(getActiviti()).sendBroadcast(new Intent("OnRefreshLyf"));
						break;
					default:
						break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always false, so the list still handles the events and keeps scrolling.
			return false;
		}
	};

	/**
	 * Handles a user's lyfe being shown or hidden. Nothing changes unless that user has an
	 * available lyf. For a friend, the conversation row flag follows the visibility extra,
	 * list_temp and the type 2 header are updated, and the nearest list gains or loses that user's
	 * lyfs.
	 */
	private BroadcastReceiver OnLyfeVisibilityChage = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int wisper_id = intent.getIntExtra("RequestedUserId", 0);
			boolean isLyfeAvailable = new LyfDBM(realm).isUserLyfAvailable(wisper_id);
			if (isLyfeAvailable) {
				Contact contact = new ContactDBM(realm).SelectSecureFriendsByWisperid("" + wisper_id);
				if (contact != null) {
					InboxData d = new InboxData();
					d.inboxItem = d.new InboxItem(3);
					d.contct = contact;
					int index = datas.indexOf(d);
					if (index != -1) {
						// A hidden lyfe clears the flag; a visible one sets it to the availability
						// computed above, which is true on this path.
						if (!intent.getBooleanExtra("isLyfeVisible", false)) {
							datas.get(index).isLyfeAvailable = false;
						} else {
							datas.get(index).isLyfeAvailable = isLyfeAvailable;
						}
					}

					TempFriendsLyfeData data = new TempFriendsLyfeData();
					data.user_name = contact.getWisper_user_id();
					index = getActiviti().list_temp.indexOf(data);
					// Only the hide case removes the entry; the type 2 header goes when list_temp
					// becomes empty.
					if (index != -1 && !intent.getBooleanExtra("isLyfeVisible", false)) {
						getActiviti().list_temp.remove(index);
						if (getActiviti().list_temp.size() == 0) {
							for (int i = 0; i < datas.size(); i++) {
								if (datas.get(i).inboxItem.type == 2) {
									datas.remove(i);
									UpdateCell();
									break;
								}
							}
						}
					}

					// The show case adds the header only when list_temp was empty, then records
					// the friend's newest active lyf and offers it to the nearest list.
					if (intent.getBooleanExtra("isLyfeVisible", false) && new ContactDBM(realm).isFriendsSharedLyfeAvailable()) {
						if (getActiviti().list_temp.size() == 0) {
							InboxData data1 = new InboxData();
							data1.inboxItem = data1.new InboxItem(2);
							datas.add(0, data1);
							if (datas.get(datas.size() - 1).inboxItem.type == 7) {
								datas.remove(datas.size() - 1);
							}
						}
						// newest active lyfe of this friend
						Lyf lyf = realm.where(Lyf.class).equalTo("owner_id", contact.getWisper_id()).equalTo("is_active", 1).findAllSorted("created_date", Sort.DESCENDING).first();
						data.lyfe_CreatedDate = lyf.getCreated_date();
						data.imagename = contact.getImage_name() == null ? lyf.getPubilc_image() : contact.getImage_name();
						getActiviti().list_temp.add(data);
						addToNearestIf(lyf);
					} else if (nearest_lyf.size() > 0) {
						// remove(i--) keeps the index on the element that shifted into the removed
						// slot.
						for (int i = 0; i < nearest_lyf.size(); i++) {
							if (nearest_lyf.get(i).getOwner_id() == wisper_id) {
								nearest_lyf.remove(i--);
							}
						}
						// Once no nearest lyf remains the type 1 header rows are removed.
						if (nearest_lyf.size() == 0) {
							for (int i = 0; i < datas.size(); i++) {
								if (datas.get(i).inboxItem.type == 1) {
									datas.remove(i);
									UpdateCell();
								}
							}
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Handles a lyf being deactivated, looked up by uniqueId. A live stream clears its pending
	 * marker and its rows; any other lyf is passed to the activity, leaves the nearest list, and,
	 * if its owner has no lyf left, clears the friend's flag and list_temp entry.
	 */
	private BroadcastReceiver OnDeactiveLyf = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Lyf lyf = realm.where(Lyf.class).equalTo("uniqueId", intent.getStringExtra("uniqueId")).findFirst();
				if (lyf != null) {
					if (lyf.getLyf_type() == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {

						// The id's position is found with indexOf, then removed by index; the
						// inbox icon resets when no marker remains.
						int ind = live_lyfe_ids.indexOf(lyf.getId());
						if (ind != -1) {
							live_lyfe_ids.remove(ind);
							if (live_lyfe_ids.size() == 0) {
								getActiviti().resetInboxIcon();
							}
						}

						// Type 4 rows for this stream go; the type 5 row and the live icon go only
						// when no live lyfe remains at all.
						boolean isLiveLyfeExist = new LyfDBM(realm).isLiveLyfeExist();
						for (int i = 0; i < datas.size(); i++) {
							InboxData d = datas.get(i);
							switch (d.inboxItem.type) {
								case 4:
									if (d.lyfData.id == lyf.getId()) {
										datas.remove(i--);
									}

									break;
								case 5:
									if (!isLiveLyfeExist) {
										datas.remove(i--);
									}
									break;
							}
						}
						if (!isLiveLyfeExist) {
							getActiviti().resetLiveIcon();
						}

						UpdateCell();
						adapter.notifyDataSetChanged();
					} else {

						getActiviti().onDeleteLyfe(lyf);


						// Same guard as addToNearestIf, since only geotagged lyfs can be in
						// nearest_lyf.
						if (!lyf.getGeolocation().equals("0,0") && !lyf.getGeolocation().equals("0.0,0.0") && !lyf.getGeolocation().equals("") && !lyf.getGeolocation().equals("0.000000,0.000000")) {
							if (nearest_lyf.contains(lyf)) {
								nearest_lyf.remove(lyf);
								if (nearest_lyf.size() == 0) {
									for (int i = 0; i < datas.size(); i++) {
										if (datas.get(i).inboxItem.type == 1) {
											datas.remove(i);
											UpdateCell();
											adapter.notifyDataSetChanged();
										}
									}
								}
							}
						}
						// Friend cleanup runs only when the owner has no other available lyf.
						if (!new LyfDBM(realm).isUserLyfAvailable(lyf.getOwner_id())) {
							Contact contact = new ContactDBM(realm).SelectSecureFriendsByWisperid("" + lyf.getOwner_id());
							if (contact != null) {
								InboxData d = new InboxData();
								d.inboxItem = d.new InboxItem(3);
								d.contct = contact;
								int index = datas.indexOf(d);
								if (index != -1) {
									datas.get(index).isLyfeAvailable = false;
								}

								TempFriendsLyfeData data = new TempFriendsLyfeData();
								data.user_name = lyf.getOwner_name();
								// list_temp is matched here by owner name, as checkUserForLyf adds
								// it.
								index = getActiviti().list_temp.indexOf(data);
								if (index != -1) {
									getActiviti().list_temp.remove(index);
								}
								if (getActiviti().list_temp.size() == 0) {
									for (int i = 0; i < datas.size(); i++) {
										if (datas.get(i).inboxItem.type == 2) {
											datas.remove(i);
											UpdateCell();
											break;
										}
									}
								}

								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private BroadcastReceiver onRefreshFriendslist = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshInboxList();
		}
	};

	/**
	 * Removes the first row whose contact matches p_wisper_id, but only when p_status is 3.
	 */
	private BroadcastReceiver Keyfriendsupdate = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The flag is reset on every receipt, whether or not a row changes.
			SocketConstant.isBroadcated = false;
			try {
				for (int i = 0; i < datas.size(); i++) {
					InboxData mdata = datas.get(i);

					if (mdata.contct != null && mdata.contct.getWisper_id() == intent.getIntExtra("p_wisper_id", 0) && intent.getIntExtra("p_status", 0) == 3) {
						datas.remove(mdata);
						UpdateCell();
						adapter.notifyDataSetChanged();
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Moves the sender's conversation to the top with fresh unread data, unless that sender's
	 * conversation is currently open. The inbox icon updates for any known contact.
	 */
	private BroadcastReceiver OnnewMessagereceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Contact contact = new ContactDBM(realm).SelectSecureContactByWisper_User_id(intent.getStringExtra("wisper_ids"));

			// AppConstants.isConversionOn and SenderId identify the open conversation; messages in
			// it skip the inbox entirely.
			if (contact != null && AppConstants.isConversionOn && AppConstants.SenderId == contact.getWisper_id()) {
				return;
			}

			if (contact != null) {
				getActiviti().updateInboxIcon();
				if (datas.size() > 0) {
					InboxData d = new ChatDBM(realm).getUnreadMessageFromSenderWisperId(intent.getStringExtra("wisper_ids"));
					if (d != null) {
						// The fresh row matches the old one by equality, so the old copy is
						// removed before the new one goes to index 0.
						int index = datas.indexOf(d);
						if (index != -1) {
							datas.remove(index);
						}
						datas.add(0, d);
						if (datas.get(datas.size() - 1).inboxItem.type == 7) {
							datas.remove(datas.size() - 1);
						}
					}
					getActiviti().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});

				} else {
					// An empty list takes the row at the end; the filler check then looks at that
					// same row.
					InboxData d = new ChatDBM(realm).getUnreadMessageFromSenderWisperId(intent.getStringExtra("wisper_ids"));
					datas.add(d);
					if (datas.get(datas.size() - 1).inboxItem.type == 7) {
						datas.remove(datas.size() - 1);
					}
					getActiviti().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}

			}
		}
	};

	/**
	 * Registered and unregistered with the others; receiving this broadcast leaves the inbox
	 * unchanged.
	 */
	private BroadcastReceiver onNew_Comment = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	private BroadcastReceiver onLyfeLike = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * A block triggers a full rebuild rather than a targeted removal.
	 */
	private BroadcastReceiver OnBlockUser = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshInboxList();
		}
	};

	/**
	 * Updates request rows from p_status: 1 adds the request row at the top and updates the inbox
	 * icon; 2, 3 and 4 remove the first type 6 row whose contact has the given wisper user id.
	 */
	private BroadcastReceiver onnew_user_request_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				int FriendStatus = intent.getIntExtra("p_status", 0);
				switch (FriendStatus) {
					case 1:
						// p_wisper_id is read as a String in this receiver.
						InboxData request_datas = new ContactDBM(realm).getRequest(intent.getStringExtra("p_wisper_id"));
						if (request_datas != null) {
							datas.add(0, request_datas);
							if (datas.get(datas.size() - 1).inboxItem.type == 7) {
								datas.remove(datas.size() - 1);
							}
							adapter.notifyDataSetChanged();
						}
						getActiviti().updateInboxIcon();
						break;
					case 2:
					case 3:
					case 4:
						for (int i = 0; i < datas.size(); i++) {
							InboxData mdata = datas.get(i);
							if (mdata.inboxItem.type == 6) {
								if (mdata.contct.getWisper_user_id().equals(intent.getStringExtra("p_wisper_id"))) {
									datas.remove(i);
									adapter.notifyDataSetChanged();
									break;
								}
							}
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private BroadcastReceiver Onrequest_accepted = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	private BroadcastReceiver on_old_messages_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshInboxList();
		}
	};
	/**
	 * Cleans up after self-deleting messages for one user, once none of their messages remain
	 * showable. Expired, displayed, countdown messages are then deleted with their media: an
	 * unpinned conversation loses its row and the Realm records, a pinned one keeps its row and
	 * the messages are only marked deleted.
	 */
	private BroadcastReceiver onchat_self_deleted = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			int size = datas.size();
			try {
				if (size > 0) {
					Date date = AppGlobal.getCurrentDate();
					// Showable means (Expired_date after now or Countdown 0) and not deleted; any
					// match stops the cleanup.
					RealmResults<Chat> res = realm.where(Chat.class).beginGroup().greaterThan("Expired_date", date).or().equalTo("Countdown", 0).endGroup().equalTo("Is_deleted", 0).equalTo("Chat_user", "" + intent.getIntExtra("wisper_id", 0)).findAll();
					if (res.size() == 0) {
						Contact contact = realm.where(Contact.class).equalTo("Wisper_id", intent.getIntExtra("wisper_id", 0)).findFirst();
						if (contact != null) {
							// Targets messages that had a countdown, expired before now and were
							// displayed; undisplayed messages are left alone.
							RealmResults<Chat> results = realm.where(Chat.class).lessThan("Expired_date", date).equalTo("Is_deleted", 0).notEqualTo("Countdown", 0).isNotNull("Displayed_date").equalTo("Chat_user", "" + intent.getIntExtra("wisper_id", 0)).findAll();
							// The unpinned path deletes media and records only if the conversation
							// row was found in datas.
							if (contact.getIsPinned() == 0) {
								InboxData d = new InboxData();
								d.inboxItem = d.new InboxItem(3);
								d.contct = contact;
								int index = datas.indexOf(d);
								if (index != -1) {
									datas.remove(index);
									UpdateCell();
									adapter.notifyDataSetChanged();
									try {

										for (int i = 0; i < results.size(); i++) {
											MessagesData messagesData = new MessagesData();
											messagesData.chat = results.get(i);
											messagesData.deleteMedia(realm, getActiviti());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									realm.beginTransaction();
									results.deleteAllFromRealm();
									realm.commitTransaction();
								}

							} else {
								// One transaction covers all flag changes and media deletion; a
								// failure midway is caught and the changes made so far are still
								// committed.
								realm.beginTransaction();
								try {
									for (int i = 0; i < results.size(); i++) {
										results.get(i).setIs_deleted(1);
										MessagesData messagesData = new MessagesData();
										messagesData.chat = results.get(i);
										messagesData.deleteMedia(realm, getActiviti());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								realm.commitTransaction();
							}
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Only "Start" events are handled: the sender's conversation row gets its typing flag set.
	 * Nothing here clears the flag.
	 */
	private BroadcastReceiver onnew_user_typing_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getStringExtra("data") != null) {
					JSONObject temp_obj = new JSONObject(intent.getStringExtra("data"));
					if (temp_obj.getString("TypeofEvent").equalsIgnoreCase("Start")) {
						if (datas.size() > 0) {
							InboxData d = new InboxData();
							d.inboxItem = d.new InboxItem(3);
							d.contct = new ContactDBM(realm).SelectContactByWisperid(temp_obj.getString("SenderId"));
							int index = datas.indexOf(d);
							if (index != -1) {
								if (!d.istyping) {
									datas.get(index).istyping = true;
									adapter.notifyDataSetChanged();
								}
							}
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

}
