/*
 * Shows the signed-in user's friends in a RecyclerView: a search row first, then favorites, then
 * names grouped by first letter, then names that start with a digit, padded with blank rows.
 * updateFriends reloads the rows from Realm, builds the fast-scroller alphabet, copies the list
 * into the adapter and reapplies any search text. Row buttons toggle favorite and Lyfe visibility,
 * or delegate block, hide and delete to the listner field. Block, hide, delete and profile actions
 * look contacts up by the adapter position stored in each view's tag. A 250 ms press on a row or
 * on the header starts a Lyfe preview, and the next ACTION_UP or hideLifeViewer ends it. At most
 * one swipe menu is open at a time, tracked in p_swipeLayout.
 */
package com.renrelix.Wisper.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.quavoza.RecyclerViewFastScroller;
import com.quavoza.models.AlphabetItem;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.helper.RequestHelper;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.interfaces.FriendsListActionListener;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Lyfe.NearestLyfeViewer_Fragment;
import com.renrelix.Wisper.ui.Lyfe.ProfileLyfActivity;
import com.renrelix.Wisper.ui.holder.Contact_Holder;
import com.renrelix.Wisper.utility.WisperRunnable;
import com.renrelix.Wisper.views.RoundedImageView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host activity must be a HomeActivity, because getActiviti casts to it and many calls read
 * its fonts, user and navigation methods.
 */
public class FriendFragment extends Fragment implements OnClickListener {
	View rootView;
	RoundedImageView img_profile;
	ImageButton img_user_lyf;
	RecyclerViewFastScroller fast_scroller;
	private List<AlphabetItem> mAlphabetItems;
	private RecyclerView list_lyf_messages_private;
	TextView no_data_msg;
	TextView tv_user_name;
	Activity activity;
	/**
	 * Holds the last MotionEvent action seen by onTouchListener or onItemTouchListener; the
	 * delayed long-press runnable reads it to tell whether the finger has already lifted.
	 */
	public int TOUCH_ACITON;
	/**
	 * Shared by the long-press runnable, so removeCallbacks on this handler cancels a preview that
	 * has not started yet.
	 */
	Handler handler = new Handler();
	/**
	 * Full model rebuilt by updateFriends: the row from keyWisperCREWMSG at index 0, favorites,
	 * letter names, digit names, then null padding. The adapter shows a copy of this list, which
	 * may be filtered.
	 */
	ArrayList<Contact> friends_list = new ArrayList<>();
	private EditText edt_search;
	private WisperLinearLayoutManager mLayoutManager;
	private FriendsRecyclerAdapter adapter;
	Realm realm;
	/**
	 * The single row whose swipe menu is open, or null; each path that opens a row first closes
	 * this one.
	 */
	public SwipeLayout p_swipeLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_contact, container, false);
		return rootView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity)
			activity = (Activity) context;
	}

	/**
	 * Plain cast of the attached Activity; a host of another type makes this throw
	 * ClassCastException.
	 */
	private HomeActivity getActiviti() {
		return (HomeActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The Realm must be ready before updateFriends and CheckforuserLyf run below, because both
		// query it.
		this.realm = AppGlobal.getWisperDB(activity);
		list_lyf_messages_private = (RecyclerView) rootView.findViewById(R.id.list_lyf_messages_private);
		fast_scroller = (RecyclerViewFastScroller) rootView.findViewById(R.id.fast_scroller);

		// The adapter starts from a copy of the still-empty list and is filled by the
		// updateFriends call further down.
		adapter = new FriendsRecyclerAdapter(friends_list);
		list_lyf_messages_private.setAdapter(adapter);
		no_data_msg = (TextView) rootView.findViewById(R.id.no_data_msg);

		no_data_msg.setMovementMethod(LinkMovementMethod.getInstance());
		no_data_msg.setTypeface(getActiviti().font_helvatica_std);

		SpannableString ss = new SpannableString(activity.getString(R.string.no_friends_available_click_to_add));
		// The clickable span covers fixed character offsets 20 to 30 of the string resource. A
		// reworded string must keep a link target in that range, and a string shorter than 31
		// characters makes setSpan throw.
		ss.setSpan(clickableSpan, 20, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		no_data_msg.setText(ss);
		fast_scroller.setRecyclerView(list_lyf_messages_private);
		mLayoutManager = new WisperLinearLayoutManager(getActiviti());
		mLayoutManager.setScrollEnabled(true);
		list_lyf_messages_private.setLayoutManager(mLayoutManager);
		// Sticky headers group adjacent rows by getHeaderId, which is the favorite flag, so
		// favorites and other friends each get one header.
		final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
		list_lyf_messages_private.addItemDecoration(headersDecor);

		// The decoration caches header views, so each notifyDataSetChanged must invalidate them or
		// headers would show stale sections after a reload or filter.
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

			@Override
			public void onChanged() {
				headersDecor.invalidateHeaders();
			}

		});
		list_lyf_messages_private.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Scrolling cancels a pending long-press preview and closes any open swipe menu,
				// so neither stays attached to a row that has moved.
				handler.removeCallbacks(runnable);
				if (p_swipeLayout != null) {
					p_swipeLayout.close();
					changeView(p_swipeLayout, true);
					p_swipeLayout = null;
				}
			}
		});
		img_user_lyf = (ImageButton) rootView.findViewById(R.id.img_user_lyf);
		img_profile = (RoundedImageView) rootView.findViewById(R.id.img_profile);
		tv_user_name = (TextView) rootView.findViewById(R.id.tv_user_name);

		img_profile.setOnClickListener(this);
		tv_user_name.setOnClickListener(this);

		img_user_lyf.setOnTouchListener(onTouchListener);
		tv_user_name.setOnTouchListener(onTouchListener);
		img_profile.setOnTouchListener(onTouchListener);

		// Tag "0" marks these header views as position 0, which the touch handler treats as the
		// user's own Lyf and not as a list row.
		img_user_lyf.setTag("0");
		tv_user_name.setTag("0");
		img_profile.setTag("0");

		tv_user_name.setTypeface(getActiviti().font_helvatica_thin);

		tv_user_name.setText(getActiviti().user.getUser_name());

		AppGlobal.setFriendsProfileImage(getActivity(), img_profile, getActiviti().user.getUser_detail().getImage_name());
		// updateFriends needs no_data_msg, fast_scroller, adapter and the layout manager, all
		// assigned above, so it must stay after them.
		CheckforuserLyf();
		updateFriends();
		// Position 0 is the search row; starting at position 1 keeps it just above the visible
		// area until the user scrolls up.
		mLayoutManager.scrollToPosition(1);

	}

	/**
	 * Shows the green Lyf icon on the header only when LyfDBM reports a Lyf for the user's own id.
	 * A non-numeric id or a query error is printed and leaves the icon unchanged.
	 */
	public void CheckforuserLyf() {
		try {
			if (new LyfDBM(realm).isUserLyfAvailable(Integer.valueOf(getActiviti().user.getId()))) {
				img_user_lyf.setColorFilter(ContextCompat.getColor(getActiviti(), R.color.wisper_green));
				img_user_lyf.setVisibility(View.VISIBLE);
			} else {
				img_user_lyf.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The same receiver reloads the list for both actions; it is registered only while the
		// fragment is resumed.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onRefreshFriendslist, new IntentFilter("Keyfriendsupdate"));
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onRefreshFriendslist, new IntentFilter("onRefreshFriendslist"));
		try {
			// A logged-out state empties the list without touching Realm.
			if (AppGlobal.getBooleanPreference(getActivity(), "isLogin")) {
				updateFriends();
			} else {
				friends_list.clear();
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onRefreshFriendslist);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onRefreshFriendslist);
	}

	/**
	 * Any broadcast it receives simply rebuilds the whole list through updateFriends.
	 */
	private BroadcastReceiver onRefreshFriendslist = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			updateFriends();

		}
	};
	/**
	 * Link shown in the empty-list message; tapping it asks HomeActivity to open the add-friends
	 * screen, drawn underlined in the wisper_bg color.
	 */
	ClickableSpan clickableSpan = new ClickableSpan() {
		public void onClick(View textView) {
			getActiviti().redirectToAddFriends();
		}

		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(true);
			ds.setColor(ContextCompat.getColor(getActiviti(), R.color.wisper_bg));
		}
	};

	/**
	 * Adapter over its own copy of the friends list, so filtering never changes friends_list. Row
	 * types are 1 for the search row, 0 for a contact and -1 for null padding.
	 */
	private class FriendsRecyclerAdapter extends RecyclerView.Adapter<Contact_Holder> implements StickyRecyclerHeadersAdapter<Contact_Holder> {

		LayoutInflater mInflater;
		private ArrayList<Contact> contacts;

		public FriendsRecyclerAdapter(ArrayList<Contact> contacts) {
			// The ArrayList copy is shallow: both lists hold the same Contact objects, so flag
			// changes made through friends_list are visible here.
			this.contacts = new ArrayList<>(contacts);
			mInflater = (LayoutInflater) getActiviti().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Replaces the shown rows with a fresh copy but does not notify; callers must call
		 * notifyDataSetChanged or filter afterwards.
		 */
		public void setModel(ArrayList<Contact> friends_list) {
			this.contacts = new ArrayList<>(friends_list);
		}

		@Override
		public Contact_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
			Contact_Holder _Holder = null;

			// The viewType comes from getItemViewType. isSearchView records it on the holder as
			// false, true or null so onBindViewHolder can branch without recomputing it.
			switch (viewType) {
				case 0: {
					View view = mInflater.inflate(R.layout.listitem_right_layout_profile, parent, false);
					_Holder = new Contact_Holder(view);
					_Holder.tv_user_name.setTypeface(getActiviti().font_helvatica);
					_Holder.isSearchView = false;
					break;

				}
				case 1: {
					View view = mInflater.inflate(R.layout.listitem_right_layout_search, parent, false);
					_Holder = new Contact_Holder(view);
					_Holder.edt_search.setTypeface(getActiviti().font_helvatica);
					_Holder.isSearchView = true;
					break;
				}

				// Any other type value also gets the blank layout, so padding rows and unexpected
				// types render as empty cells.
				default:
				case -1: {
					View view = mInflater.inflate(R.layout.listitem_blank, parent, false);
					_Holder = new Contact_Holder(view);
					_Holder.isSearchView = null;
					break;
				}
			}


			return _Holder;
		}

		@Override
		public void onBindViewHolder(final Contact_Holder holder_user, final int position) {
			// Blank padding rows have isSearchView null and get no binding at all.
			if (holder_user.isSearchView != null)
				if (holder_user.isSearchView) {
					if (holder_user.edt_search.isFocusable()) {
						holder_user.edt_search.requestFocus();
						if (holder_user.edt_search.getText().toString().trim().length() > 0) {
							holder_user.edt_search.requestFocus();
						}
					}
					// Clearing the text fires afterTextChanged, which restores the full list
					// through filter(""); updateFriends then reloads from Realm and the cancel
					// button hides itself.
					holder_user.btn_cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							holder_user.edt_search.setText("");
							holder_user.edt_search.setFocusable(true);
							updateFriends();
							arg0.setVisibility(View.INVISIBLE);
						}
					});
					holder_user.edt_search.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							holder_user.edt_search.setFocusable(true);
							holder_user.edt_search.setFocusableInTouchMode(true);
							holder_user.edt_search.requestFocus();
							InputMethodManager imm = (InputMethodManager) activity
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(holder_user.edt_search, 0);
						}
					});
					holder_user.edt_search.setOnFocusChangeListener(new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View arg0, boolean hasFocus) {
							if (holder_user.edt_search.hasFocus()) {
								holder_user.edt_search.requestFocus();
							}
						}
					});
					// Each edit refilters on the trimmed text and shows the cancel button only
					// while the text is non-empty.
					holder_user.edt_search.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							filter(s.toString().trim());
							if (s.toString().trim().length() == 0) {
								holder_user.btn_cancel.setVisibility(View.INVISIBLE);
							} else {
								holder_user.btn_cancel.setVisibility(View.VISIBLE);
							}
							holder_user.edt_search.requestFocus();
						}
					});

					// Kept on the fragment so updateFriends can reapply the current search after a
					// reload.
					edt_search = holder_user.edt_search;

				} else {
					// Uses the holder's adapter position, so the contact matches the row even if
					// positions have shifted since binding.
					final Contact contact = getItem(holder_user.getAdapterPosition());
					holder_user.tv_user_name.setText(contact.getWisper_user_id());
					AppGlobal.setProfileImages(getActiviti(), holder_user.img_profile, contact.getImage_name(), contact.getWisper_user_id(), holder_user.tv_name);

					// User swiping is off; the row opens only through img_swipe, and closing
					// without animation resets recycled holders.
					holder_user.swipeLayout.setSwipeEnabled(false);
					holder_user.swipeLayout.close(false);
					// Tapping img_swipe on the open row closes it. On any other row it closes the
					// open one and opens this one, so p_swipeLayout always names the single open
					// row or null.
					holder_user.img_swipe.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (p_swipeLayout == holder_user.swipeLayout) {
								p_swipeLayout.close();
								changeView(p_swipeLayout, true);
								p_swipeLayout = null;
								return;
							}
							if(p_swipeLayout!=null) {
								p_swipeLayout.close();
								changeView(p_swipeLayout, true);
								p_swipeLayout = null;
								holder_user.swipeLayout.open();
								changeView(holder_user.swipeLayout, false);
								p_swipeLayout = holder_user.swipeLayout;
							}
							else {
								holder_user.swipeLayout.open();
								changeView(holder_user.swipeLayout, false);
								p_swipeLayout = holder_user.swipeLayout;
							}

						}
					});
					// Restores the closed-state arrow and margin whenever the layout closes,
					// including closes started by other code.
					holder_user.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
						@Override
						public void onClose(SwipeLayout layout) {
							changeView(layout, true);

						}
					});
					// Row button colors mirror the stored flags: colored background when set, grey
					// tint rgb(127,129,129) on the friends background when not.
					if (contact.getIsFavorite() == 1) { /// 1-> Favorite 0->not favorite

						holder_user.ib_favorite.setColorFilter(null);
						holder_user.ib_favorite.setBackgroundColor(
								ContextCompat.getColor(getActiviti(), R.color.action_favorite));
					} else {
						holder_user.ib_favorite.setColorFilter(Color.rgb(127, 129, 129));
						holder_user.ib_favorite.setBackgroundColor(
								ContextCompat.getColor(getActiviti(), R.color.wisper_friends_bg));
					}

					// The preview touch listener is attached only when the contact's Lyfe is
					// visible and a Lyf is available. Otherwise the listeners are removed, so
					// recycled holders carry no old handler.
					if (contact.getIsLyfeVisible() == 1) {
						holder_user.ib_lyfe_visibility.setColorFilter(null);
						holder_user.ib_lyfe_visibility.setBackgroundColor(ContextCompat.getColor(getActiviti(), R.color.action_lyfe_visibility));
						if (contact.isLyfeAvailable() == true) {
							holder_user.img_profile.setOnTouchListener(onTouchListener);
							holder_user.tv_user_name.setOnTouchListener(onTouchListener);
							holder_user.img_user_lyf.setOnTouchListener(onTouchListener);
							holder_user.img_user_lyf.setColorFilter(ContextCompat.getColor(getActiviti(), R.color.wisper_green));
							holder_user.img_user_lyf.setVisibility(View.VISIBLE);
						} else {
							holder_user.img_user_lyf.setVisibility(View.INVISIBLE);
							holder_user.img_profile.setOnTouchListener(null);
							holder_user.tv_user_name.setOnTouchListener(null);
							holder_user.img_user_lyf.setOnTouchListener(null);
						}
					} else {
						holder_user.img_user_lyf.setVisibility(View.INVISIBLE);
						holder_user.ib_lyfe_visibility.setColorFilter(Color.rgb(127, 129, 129));
						holder_user.ib_lyfe_visibility.setBackgroundColor(ContextCompat.getColor(getActiviti(), R.color.wisper_friends_bg));
						holder_user.img_profile.setOnTouchListener(null);
						holder_user.tv_user_name.setOnTouchListener(null);
						holder_user.img_user_lyf.setOnTouchListener(null);
					}

					// Every actionable view stores the bind position as a string. Click handlers
					// parse it back and index adapter.contacts, so they act on the row as
					// currently shown, filtered or not.
					holder_user.ib_block.setTag(position + "");
					holder_user.ib_hide.setTag(position + "");
					holder_user.ib_delete.setTag(position + "");
					holder_user.ib_lyfe_visibility.setTag(position + "");
					holder_user.ib_favorite.setTag(position + "");
					holder_user.img_profile.setTag(position + "");
					holder_user.tv_user_name.setTag(position + "");
					holder_user.img_user_lyf.setTag(position + "");
					holder_user.img_profile.setTag(position + "");
					holder_user.layout_profile.setTag(position + "");

					// Favorite toggle: updates the button at once, saves the new flag locally as
					// unsynced, reloads the list, and when the socket is connected reports the
					// change to the server.
					holder_user.ib_favorite.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final int index = Integer.valueOf(v.getTag().toString());
							final Contact contact = contacts.get(index);
							int isFavorite = 0;

							// The new value is the inverse of the stored flag: 1 becomes 0 and 0
							// becomes 1.
							if (contact.getIsFavorite() == 1) {
								isFavorite = 0;
								holder_user.ib_favorite.setColorFilter(Color.rgb(127, 129, 129));
								holder_user.ib_favorite.setBackgroundColor(ContextCompat.getColor(getActiviti(), R.color.wisper_friends_bg));
							} else {
								isFavorite = 1;
								holder_user.ib_favorite.setColorFilter(null);
								holder_user.ib_favorite.setBackgroundColor(
										ContextCompat.getColor(getActiviti(), R.color.action_favorite));
							}
							// isSync 0 marks the local change as not yet confirmed by the server;
							// the acknowledgement below sets it to 1.
							realm.beginTransaction();
							contact.setIsFavorite(isFavorite);
							contact.setIsSync(0);
							realm.commitTransaction();
							v.setEnabled(true);
							// Reloading after 200 ms moves the contact into or out of the
							// favorites section. The swipe menu is closed first, without
							// animation.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									holder_user.swipeLayout.close(false);
									updateFriends();
									}
							}, 200);

							// With no connected socket only the local Realm change is made, and
							// the contact stays unsynced.
							if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
								try {
									JSONObject data = new JSONObject();
									data.put("RequestedUserId", contact.getWisper_id() + "");
									data.put("SenderId", getActiviti().user.getId());
									data.put("isFavorite", isFavorite);
									final int isFavorited = isFavorite;
									// The acknowledgement opens and closes its own Realm instance.
									// It finds the contact again by Wisper_id and, only when
									// status is 1, sets isSync to 1 along with the favorite value
									// sent.
									AppConstants.socketIOClient.emit("FAVORITE USER", new JSONArray().put(data), new Acknowledge() {
										@Override
										public void acknowledge(JSONArray arg0) {
											Realm realm=AppGlobal.getWisperDB(getActiviti());
											try {
												if (arg0 != null) {
													JSONObject argObj = arg0.getJSONObject(0);
													int status = argObj.getInt("status");
													if (status == 1) {
														realm.beginTransaction();
														// RequestedUserId was stored as a string; org.json
														// getInt converts a numeric string back to an int
														// for the query.
														Contact contact = realm.where(Contact.class).equalTo("Wisper_id", data.getInt("RequestedUserId")).findFirst();
														contact.setIsFavorite(isFavorited);
														contact.setIsSync(1);
														realm.commitTransaction();

													}

												}

											} catch (Exception e) {
												e.printStackTrace();
											}finally {
												realm.close();
												v.setEnabled(true);
											}
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									v.setEnabled(true);
								}

							}


						}

					});
					// Lyfe visibility toggle: flips the flag, updates the button and the Lyf icon,
					// reports to the server when connected, saves locally as unsynced, then
					// notifies other screens by local broadcast and RefreshUsers.
					holder_user.ib_lyfe_visibility.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The button is disabled while the toggle is handled and enabled again
							// before the method returns.
							v.setEnabled(false);
							int index = Integer.valueOf(v.getTag().toString());
							final Contact contact = contacts.get(index);
							int isLyfeVisible = 0;
							if (contact.getIsLyfeVisible() == 0) {

								isLyfeVisible = 1;
								holder_user.ib_lyfe_visibility.setColorFilter(null);
								holder_user.ib_lyfe_visibility.setBackgroundColor(ContextCompat.getColor(getActiviti(),
										R.color.action_lyfe_visibility));

							} else {
								isLyfeVisible = 0;
								holder_user.ib_lyfe_visibility.setColorFilter(Color.rgb(127, 129, 129));
								holder_user.ib_lyfe_visibility
										.setBackgroundColor(ContextCompat.getColor(getActiviti(), R.color.wisper_friends_bg));

							}								///set lyfe visibyility
							// The Lyf icon shows only when a Lyf is available and the new value is
							// visible.
							holder_user.img_user_lyf.setVisibility((contact.isLyfeAvailable()==true && isLyfeVisible==1)? View.VISIBLE : View.INVISIBLE);
							if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
								try {
									JSONObject data = new JSONObject();
									data.put("RequestedUserId", contact.getWisper_id() + "");
									data.put("SenderId", getActiviti().user.getId());
									// The server payload carries a boolean here, unlike the
									// favorite event, which sends 0 or 1.
									data.put("isLyfeVisible", isLyfeVisible == 1 ? true : false);

									AppConstants.socketIOClient.emit("LYFE VISIBLE", new JSONArray().put(data),
											new Acknowledge() {
												@Override
												public void acknowledge(JSONArray arg0) {
												}
											});

								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									v.setEnabled(true);
								}

							}

							// The local write happens whether or not the socket call was made, and
							// isSync 0 leaves it marked as unconfirmed.
							realm.beginTransaction();
							contact.setIsLyfeVisible(isLyfeVisible);
							contact.setIsSync(0);
							realm.commitTransaction();

							v.setEnabled(true);
							// Listeners for the "LYFE VISIBLE" action receive the contact's
							// Wisper_id and the new visibility as a boolean.
							Intent intent = new Intent("LYFE VISIBLE");
							intent.putExtra("RequestedUserId", contact.getWisper_id());
							intent.putExtra("isLyfeVisible", isLyfeVisible==1?true:false);
							LocalBroadcastManager.getInstance(getActiviti()).sendBroadcast(intent);
							getActiviti().RefreshUsers();
						}
					});
					// Block, hide and delete pass the tagged position to listner, which reads the
					// contact from adapter.contacts at that index.
					holder_user.ib_block.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int index = Integer.valueOf(v.getTag().toString());
							listner.onBlockUser(null, index);
							holder_user.swipeLayout.close(false);
						}
					});

					holder_user.ib_hide.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int index = Integer.valueOf(v.getTag().toString());
							listner.onHideUser(null, index);
							getActiviti().RefreshUsers();
							holder_user.swipeLayout.close(false);
						}
					});
					// Delete shows a confirmation dialog first; the swipe menu closes right away,
					// whatever the user answers.
					holder_user.ib_delete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int index = Integer.valueOf(v.getTag().toString());
							listner.onDeleteUser(null, index);
							holder_user.swipeLayout.close(false);
						}

					});

					// The position is read from the sibling name view's tag, which was set to the
					// same bind position.
					holder_user.img_profile.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TextView tv_user_name = (TextView) ((RelativeLayout) v.getParent())
									.findViewById(R.id.tv_user_name);
							int index = Integer.valueOf(tv_user_name.getTag().toString());
							listner.onProfileImageclick(index);
						}
					});
					// A tap on the name ends any Lyfe preview, then opens the chat for the contact
					// at the holder's current adapter position.
					holder_user.tv_user_name.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								hideLifeViewer();
								getActiviti().gotoChatWindow(contacts.get(holder_user.getAdapterPosition()).getWisper_id());
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
				}
		}

		/**
		 * Returns 1 for the contact whose Wisper_id equals keyWisperCREWMSG, 0 for other contacts
		 * and -1 for null padding. A failed parse is printed and also gives -1.
		 */
		@Override
		public int getItemViewType(int position) {
			int viewType = -1;
			try {
				if (getItem(position) != null) {
					viewType = (getItem(position).getWisper_id() == Integer.valueOf(AppConstants.keyWisperCREWMSG) ? 1 : 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return viewType;
		}

		public Contact getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public int getItemCount() {
			return contacts.size();
		}

		/**
		 * The header id is the favorite flag (0 or 1), so a new sticky header starts where the
		 * flag changes; padding rows get -1.
		 */
		@Override
		public long getHeaderId(int position) {
			long headerId = -1;
			try {
				if (getItem(position) != null) {
					headerId = getItem(position).getIsFavorite();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return headerId;
		}

		@Override
		public Contact_Holder onCreateHeaderViewHolder(ViewGroup parent) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.listitem_right_layout_user, parent, false);
			Contact_Holder holder_user = new Contact_Holder(view);
			holder_user.tv_user_name.setTypeface(getActiviti().font_helvatica);
			return holder_user;
		}

		/**
		 * Header 0 shows the text "friends", header 1 shows only the favorite icon, and -1 or a
		 * null row hides the header.
		 */
		@Override
		public void onBindHeaderViewHolder(Contact_Holder holderuser, int position) {
			if (getItem(position) != null) {
				switch (getItem(position).getIsFavorite()) {
					case 0:
						holderuser.swipeLayout.setVisibility(View.VISIBLE);
						holderuser.tv_user_name.setText("friends");
						holderuser.tv_user_name.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
						break;
					case 1:
						holderuser.swipeLayout.setVisibility(View.VISIBLE);
						holderuser.tv_user_name.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActiviti(), R.drawable.ic_lyfe_favoriteed), null, null, null);
						holderuser.tv_user_name.setText("");
						break;
					case -1:
						holderuser.swipeLayout.setVisibility(View.GONE);
						break;
					default:
						break;
				}
			}else {
				holderuser.swipeLayout.setVisibility(View.GONE);
			}

		}

		/**
		 * Rebuilds contacts from friends_list, matching case-insensitively as a substring of
		 * Wisper_user_id. Empty text restores the full list including padding.
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase();
			contacts.clear();
			if (charText.length() == 0) {
				setModel(friends_list);
			} else {
				// Index 0 of friends_list, the search row, is always kept first so the search box
				// stays in the list while filtering.
				if (!friends_list.isEmpty())
					contacts.add(0, friends_list.get(0));
				for (Contact obj : friends_list) {
					// Null padding rows are skipped, so a filtered list has no blank rows.
					if(obj!=null) {
						if (obj.getWisper_user_id().toLowerCase().contains(charText)) {
							contacts.add(obj);
						}
					}
				}
			}
			try {
				adapter.notifyDataSetChanged(); // data set changed
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Actions taken from the row buttons. Each takes a position into adapter.contacts, the list as
	 * currently shown, and reloads through updateFriends where data changes.
	 */
	private FriendsListActionListener listner = new FriendsListActionListener() {
		@Override
		public void onHideUser(View view, int position) {
			// The request numbers and RequestHelper constants are passed through unchanged;
			// RequestHelper decides what they mean.
			RequestHelper helper = new RequestHelper(adapter.contacts.get(position), getActivity());
			helper.sendRequest(2, RequestHelper.HIDE, RequestHelper.NOVALUE, true);
			updateFriends();
		}

		// The message names the contact at the given position; the same position is read again
		// when Yes is pressed.
		@Override
		public void onDeleteUser(View view, final int position) {
			AppGlobal.getConfirmDialog(getActivity(), "Alert",
					"Are you sure you want to delete " + adapter.contacts.get(position).getWisper_user_id() + " ?",
					"Yes", "No", false, new AlertButtonsClickListener() {
						@Override
						public void PositiveButtonsClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							RequestHelper helper = new RequestHelper(adapter.contacts.get(position), getActivity());
							helper.sendRequest(3, RequestHelper.UNHIDE, RequestHelper.UNBLOCK, false);
							// Marks the contact deleted (is_deleted_user 1, relation_status 1) in
							// one Realm transaction, tells HomeActivity, then reloads.
							realm.beginTransaction();
							adapter.contacts.get(position).setIs_deleted_user(1);
							adapter.contacts.get(position).setRelation_status(1);
							realm.commitTransaction();
							getActiviti().onDeleteUser(adapter.contacts.get(position));
							updateFriends();
						}

						@Override
						public void NegativeButtonsClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
		}

		@Override
		public void onBlockUser(View view, int position) {
			RequestHelper helper = new RequestHelper(adapter.contacts.get(position), getActivity());
			helper.sendRequest(2, RequestHelper.NOVALUE, RequestHelper.BLOCK, true);
			updateFriends();
			getActiviti().RefreshUsers();
		}

		// Opens ProfileLyfActivity for this fragment's result with the contact's id, image name
		// and user id. The "" + prefix sends a null value as the text "null".
		@Override
		public void onProfileImageclick(int position) {
			try {
				Intent intent = new Intent(getActivity(), ProfileLyfActivity.class);
				intent.putExtra("CONTACT_ID", adapter.contacts.get(position).getWisper_id());
				intent.putExtra("Image_name", "" + adapter.contacts.get(position).getImage_name());
				intent.putExtra("Wisper_user_id", "" + adapter.contacts.get(position).getWisper_user_id());
				startActivityForResult(intent, AppConstants.REQ_PROFILE_LYF);
				getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Builds mAlphabetItems for the fast scroller and moves every contact whose name starts with a
	 * digit from item into the returned list. Item positions count the extra row later inserted at
	 * index 0.
	 */
	protected ArrayList<Contact> initialiseData(int lyf_user_size, ArrayList<Contact> item) {
		ArrayList<Contact> special_contacts = new ArrayList<>();
		mAlphabetItems = new ArrayList<>();
		if (lyf_user_size > 0) mAlphabetItems.add(0, new AlphabetItem(1, "~", true));
		List<String> strAlphabets = new ArrayList<>();
		// [^0-9] matches any non-digit, so a first character that is a letter or symbol gets its
		// own index entry; a digit sends the contact to the "#" group.
		Pattern p = Pattern.compile("[^0-9]", Pattern.CASE_INSENSITIVE);
		for (int i = 0; i < item.size(); i++) {
			Contact friend = item.get(i);
			String name = friend.getWisper_user_id().substring(0, 1).toUpperCase();
			// Example with 2 favorites and items bob, 1ace, carl: B is added at 2+0+1=3, 1ace is
			// moved out, carl becomes index 1 and C goes to 4, and "#" lands at 2+2+1=5.
			if (p.matcher(name).find()) {
				if (!strAlphabets.contains(name)) {
					strAlphabets.add(name);
					mAlphabetItems.add(new AlphabetItem(lyf_user_size + i + 1, name, false));
				}
			} else {
				// Removing shifts later items left, so i steps back to revisit the same index, and
				// later letter positions match the final list.
				special_contacts.add(item.get(i));
				item.remove(i);
				i = i - 1;
			}
		}
		// The "#" entry points just past the letter names, where updateFriends appends the
		// digit-first contacts.
		if (special_contacts.size() > 0) {
			mAlphabetItems.add(
					new AlphabetItem(item.size() + lyf_user_size + 1, "#", false));
		}
		return special_contacts;
	}

	/**
	 * Rebuilds friends_list from Realm and pushes it to the adapter and the fast scroller. Safe to
	 * call repeatedly because every list is cleared or replaced first.
	 */
	public void updateFriends() {
		ArrayList<Contact> favorite_items = new ContactDBM(realm).getUsersFavorutesFriends();
		ArrayList<Contact> items = new ContactDBM(realm).getUsersFriends();

		// initialiseData removes digit-first names from items, so the three addAll calls give
		// favorites, then letter names, then digit names.
		ArrayList<Contact> special_contacts = initialiseData(favorite_items.size(), items);
		friends_list.clear();
		friends_list.addAll(favorite_items);
		friends_list.addAll(items);
		friends_list.addAll(special_contacts);

		if (friends_list.size() == 0) {
			mAlphabetItems.clear();
			no_data_msg.setVisibility(View.VISIBLE);
			list_lyf_messages_private.setVisibility(View.GONE);
		} else {
			// The row from keyWisperCREWMSG is inserted only when there are friends and becomes
			// the search row at position 0.
			friends_list.add(0, new ContactDBM(realm).getContactByWisperid(AppConstants.keyWisperCREWMSG));
			// Number of rows that fit the screen. Example: height 1920 over a 160 cell gives 12;
			// one empty section gives 13; minus 2 gives 11, so a 6-row list gets 5 null rows.
			int deviceheight = (int) (getActiviti().device_height
					/ getResources().getDimension(R.dimen.cell_profile));
			if (favorite_items.size() == 0) {
				deviceheight++;
			}else if(items.size() == 0){
				deviceheight++;
			}
			deviceheight=deviceheight-2;
			// Null rows pad short lists up to that count, so the list stays tall enough to scroll
			// the search row out of view.
			if (friends_list.size() < deviceheight){
				int counter=deviceheight - friends_list.size();
				for (int i=0;i<counter;i++){
					friends_list.add(null);
				}
			}
			no_data_msg.setVisibility(View.GONE);
			list_lyf_messages_private.setVisibility(View.VISIBLE);
		}
		fast_scroller.setUpAlphabet(mAlphabetItems);
		// The adapter gets a fresh copy, then either the current search is reapplied, which
		// notifies inside filter, or the adapter is notified directly.
		adapter.setModel(friends_list);
		if (edt_search != null) {
			if (edt_search.getText().toString().trim().length() > 0) {
				adapter.filter(edt_search.getText().toString().trim());
			} else {
				adapter.notifyDataSetChanged();
			}
		} else
			adapter.notifyDataSetChanged();
	}

	/**
	 * Long-press handler for row and header views. ACTION_DOWN schedules the preview after 250 ms;
	 * ACTION_UP cancels it and, for a short press, opens the profile, chat or own Lyf.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			try {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						TOUCH_ACITON = event.getAction();

						// The tag holds the row position, or "0" for the header, and the runnable
						// uses it to choose whose Lyf to preview.
						int index = Integer.valueOf(v.getTag().toString());
						touch_dowm_time = System.currentTimeMillis();
						runnable.setPosition(index);
						list_lyf_messages_private.addOnItemTouchListener(onItemTouchListener);
						handler.removeCallbacks(runnable);
						// Returning true claims the gesture so this view receives the matching
						// ACTION_UP. The item touch listener added above sees list events while
						// the preview is up.
						handler.postDelayed(runnable, 250L);
						return true;
					case MotionEvent.ACTION_UP:
						TOUCH_ACITON = event.getAction();
						handler.removeCallbacks(runnable);
						// After 250 ms the preview has already opened. Only the header (index 0)
						// closes it here; list rows close it through onItemTouchListener.
						if ((System.currentTimeMillis() - touch_dowm_time) > 250L) {
							index = Integer.valueOf(v.getTag().toString());
							if (index == 0)
								hideLifeViewer();
						} else {
							// A short tap reads the position from the sibling name view. Index 0
							// opens the user's own Lyf, and other rows go to the profile screen or
							// the chat.
							try {
								TextView tv_user_name = (TextView) ((RelativeLayout) v.getParent()).findViewById(R.id.tv_user_name);
								index = Integer.valueOf(tv_user_name.getTag().toString());
								if (index == 0) {
									gotoUserLyfe();
								} else {
									switch (v.getId()) {
										case R.id.img_profile:
											listner.onProfileImageclick(index);
											break;
										case R.id.tv_user_name:
										case R.id.img_user_lyf:
											try {
												hideLifeViewer();
												getActiviti().gotoChatWindow(adapter.contacts.get(index).getWisper_id());
											} catch (Exception e) {
												e.printStackTrace();
											}

											break;
										default:
											break;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					// A cancelled gesture drops the pending preview without opening anything.
					case MotionEvent.ACTION_CANCEL:
						handler.removeCallbacks(runnable);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only ACTION_DOWN claims the event; every other path returns false.
			return false;

		}
	};
	private long touch_dowm_time;
	/**
	 * Runs 250 ms after ACTION_DOWN. It skips the preview if ACTION_UP has been seen; otherwise it
	 * closes any open swipe, locks parent paging and list scrolling, and shows the Lyf viewer.
	 */
	WisperRunnable runnable = new WisperRunnable() {
		@Override
		public void run() {
			try {
				if (TOUCH_ACITON != MotionEvent.ACTION_UP) {
					if (p_swipeLayout != null) {
						p_swipeLayout.close();
						changeView(p_swipeLayout, true);
						p_swipeLayout = null;
					}
					((ContactFragmnets) getParentFragment()).setSwipingEnable(false);
					// Scrolling stays locked until hideLifeViewer re-enables it.
					mLayoutManager.setScrollEnabled(false);
					if (getPosition() == 0) {
						NearestLyfeViewer_Fragment.showInView(getActiviti(), Integer.valueOf(getActiviti().user.getId()), null);
					} else {
						NearestLyfeViewer_Fragment.showInView(getActiviti(), adapter.contacts.get(getPosition()).getWisper_id(), null);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
	};

	/**
	 * Added on ACTION_DOWN to watch the whole list. It keeps TOUCH_ACITON current and ends the
	 * preview on ACTION_UP.
	 */
	RecyclerView.OnItemTouchListener onItemTouchListener = new RecyclerView.OnItemTouchListener() {
		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			TOUCH_ACITON = e.getAction();
			if (e.getAction() == MotionEvent.ACTION_UP) {
				hideLifeViewer();
			}
			// Never intercepts, so rows still get their own touch events.
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		}
	};


	/**
	 * Undoes the preview set-up: removes the item touch listener, re-enables parent paging and
	 * list scrolling, then dismisses the viewer. Errors are printed and swallowed.
	 */
	public void hideLifeViewer() {
		try {
			list_lyf_messages_private.removeOnItemTouchListener(onItemTouchListener);
			((ContactFragmnets) getParentFragment()).setSwipingEnable(true);
			mLayoutManager.setScrollEnabled(true);

			NearestLyfeViewer_Fragment.dismissLyfViewer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_profile:
			case R.id.tv_user_name:
				gotoUserLyfe();
				break;
			default:
				break;

		}

	}

	/**
	 * Opens the user's own ProfileLyfActivity. It goes through the activity's
	 * startActivityForResult, so the result reaches HomeActivity and not this fragment.
	 */
	private void gotoUserLyfe() {

		Intent intent = new Intent(getActivity(), ProfileLyfActivity.class);
		intent.putExtra("CONTACT_ID", Integer.valueOf(getActiviti().user.getId()));
		getActiviti().startActivityForResult(intent, AppConstants.REQ_PROFILE_LYF);
		getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

	}

	/**
	 * Scrolls the search row at position 0 out of view by putting position 1 at the top.
	 */
	public void hideSearchView() {
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) list_lyf_messages_private.getLayoutManager();
		linearLayoutManager.scrollToPositionWithOffset(1, 0);
	}

	/**
	 * Empties both the model and the adapter copy, then redraws.
	 */
	public void Clear() {
		friends_list.clear();
		adapter.contacts.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Lets the host cancel a pending long-press preview before it runs.
	 */
	public void removeCallbacks() {
		handler.removeCallbacks(runnable);
	}

	/**
	 * Refreshes one friend's Lyf-available flag from LyfDBM when a Lyf for its owner arrives, then
	 * redraws the list.
	 */
	public void updateLyfeAvailability(Lyf obj) {
		Contact temp_contact=new ContactDBM(realm).SelectSecureFriendsByWisperid(obj.getOwner_id()+"");
		if(temp_contact!=null){
			// indexOf finds the entry through Contact.equals. Because the adapter shares the same
			// objects, updating the friends_list entry is enough for the shown row.
			int index=friends_list.indexOf(temp_contact);
			if(index!=-1){
				LyfDBM lyf=new LyfDBM(realm);
				friends_list.get(index).setLyfeAvailable(lyf.isUserLyfAvailable(temp_contact.getWisper_id()));
			}
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * true sets the closed look (cell_profile_right margin, left arrow); false sets the open look
	 * (margin_15, right arrow).
	 */
	private void changeView(SwipeLayout swipeLayout, boolean s) {
		TextView img_swipe = (TextView) swipeLayout.findViewById(R.id.img_swipe);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_swipe.getLayoutParams();
		if (s) {
			layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.cell_profile_right), 0);
			img_swipe.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(getActiviti(),R.drawable.ic_go_left),null);
		} else {
			layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.margin_15), 0);
			img_swipe.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(getActiviti(),R.drawable.ic_go_right),null);
		}
	}

	/**
	 * Reloads the header picture from the current user's image name.
	 */
	public void updateProfilePic() {
		AppGlobal.setFriendsProfileImage(getActivity(), img_profile, getActiviti().user.getUser_detail().getImage_name());

	}
}
