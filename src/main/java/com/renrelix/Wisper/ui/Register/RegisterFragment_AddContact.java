/*
 * Lists which of the user's contacts are already on the service, using the contacts synced into
 * the local Realm database and a server lookup of their phone numbers. onActivityCreated registers
 * a contacts observer, shows friends stored locally, then either asks for READ_CONTACTS or starts
 * the progress animation and a local sync. When the sync finishes, SendObjecttoServer gathers
 * deduplicated phone numbers and sends a "SyncContacts" request; onDelieverResponse maps any
 * friends returned through AsyncMapContactwithFriends, and completionreceiver fills the list. The
 * global flag AppConstants.isContactSynchConversionOn decides whether a finished sync goes on to
 * the server; onDestroy clears it. The Handler that drives the frame animation is shared with
 * dismiss, which stops the animation and sets the Handler to null.
 */
package com.renrelix.Wisper.ui.Register;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.asyncTask.AsyncMapContactwithFriends;
import com.renrelix.Wisper.asyncTask.AsynchSynchContactWithLocalDB;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.SearchedFriendsObj;
import com.renrelix.Wisper.interfaces.OnConactSychCompletionreceiver;
import com.renrelix.Wisper.interfaces.OnSynchContactWithLocalDb;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.realm.Phone;
import com.renrelix.Wisper.ui.SelectContactForAddFriendsActivity;
import com.renrelix.Wisper.ui.Settings.InviteContactActivity;
import com.renrelix.Wisper.ui.adapter.CustomArrayAdapter;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.views.HorizontalListView;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Implements WsResponseListener so that AsynchObjectRequestWSHandler, which is given this
 * fragment, returns the server reply to onDelieverResponse.
 */
public class RegisterFragment_AddContact extends Fragment implements View.OnClickListener, WsResponseListener
{

	TextView txt_terms_of_service, txt_add_or_tap_skip;

	private HorizontalListView horizontalListView;

	Button btn_skip, btn_add_now;
	private ImageView imageProgress;
	/**
	 * Loaded in onActivityCreated and typed out one character at a time by showAnimatedMessage.
	 */
	String noUserToJoinWisperText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_register_addcontact, container, false);
		SetViews(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Must be created before showInView, which posts animation frames to this Handler.
		static_handler = new Handler();
		noUserToJoinWisperText = getResources().getString(R.string.no_user_to_join_wisper);
		// While this flag is true, a finished foreground local sync goes on to the server upload;
		// onResume sets it again and onDestroy clears it.
		AppConstants.isContactSynchConversionOn = true;
		// With notifyForDescendants true, a change to any row under the contacts URI reaches the
		// observer and starts another local sync.
		contentObserver = new MyObserver(null);
		getActiviti().getContentResolver()
				.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contentObserver);
		getActiviti().updateUserDetails();
		// Numbers can only be matched once the user has both a country code and a phone number;
		// otherwise the login/registration screen opens instead.
		if (getActiviti().user.getCountry_code() != null && getActiviti().user.getPhone_number() != null)
		{
			GetFriendsFromLocal();
			int permissionContact = ActivityCompat.checkSelfPermission(getActiviti(), Manifest.permission.READ_CONTACTS);
			if (permissionContact != PackageManager.PERMISSION_GRANTED)
			{
				// The request is made through the activity, so the result for code 106 is
				// delivered to the activity; no sync or animation starts on this path.
				ActivityCompat.requestPermissions(getActiviti(), new String[]{Manifest.permission.READ_CONTACTS}, 106);
			} else
			{
				showInView(getActiviti());
				SynchContactWithLocalDB();
			}

		} else
		{
			Intent intent = new Intent(getActiviti(), LoginRegisterActivity.class);
			intent.putExtra("AddContact", "true");
			// onActivityResult reacts only to ADD_NOW_CODE, so this fragment ignores the result
			// for 9999.
			startActivityForResult(intent, 9999);
			getActivity().overridePendingTransition(R.anim.push_uppp_in, R.anim.push_up_out_no);
		}

	}

	/**
	 * Every caller assumes the host is LoginRegisterActivity; with any other host the cast throws.
	 */
	LoginRegisterActivity getActiviti()
	{
		return ((LoginRegisterActivity) getActivity());

	}

	/**
	 * Shows the friends already stored locally so the list has content before the server round
	 * trip ends. The Realm is closed in finally, so it is released even when the query or adapter
	 * setup throws.
	 */
	private void GetFriendsFromLocal()
	{
		CustomArrayAdapter arrayAdapter = null;
		Realm myLocalRealm = getActiviti().getRealmInstance();
		try
		{
			ContactDBM Contact = new ContactDBM(myLocalRealm);
			ArrayList<SearchedFriendsObj> friendsObjs = Contact.SelectedUserFriends();
			arrayAdapter = new CustomArrayAdapter(getActiviti(), friendsObjs);
			horizontalListView.setAdapter(arrayAdapter);

		} finally
		{
			myLocalRealm.close();
		}
	}

	public void SynchContactWithLocalDB()
	{
		// From API 11 the task runs on the thread pool, in parallel with other AsyncTasks, rather
		// than queueing behind them on the default serial executor.
		if (Build.VERSION.SDK_INT >= 11)
		{
			new AsynchSynchContactWithLocalDB(getActiviti(), contactWithLocalDb_receiver, false).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			new AsynchSynchContactWithLocalDB(getActiviti(), contactWithLocalDb_receiver, false).execute();
		}
	}

	OnSynchContactWithLocalDb contactWithLocalDb_receiver = new OnSynchContactWithLocalDb()
	{
		@Override
		public void OnSynchContactWithLocalDbComplete(boolean isbackground)
		{
			// Background syncs stop here; only a foreground sync continues to the upload, and only
			// while the fragment has the flag set.
			if (!isbackground)
			{
				if (AppConstants.isContactSynchConversionOn)
				{
					if (Build.VERSION.SDK_INT >= 11)
					{
						new SendObjecttoServer().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else
					{
						new SendObjecttoServer().execute();
					}
				}
			}
		}
	};

	class MyObserver extends ContentObserver
	{

		public MyObserver(Handler handler)
		{
			super(handler);

		}

		@Override
		public void onChange(boolean selfChange)
		{
			// Routes the one-argument callback to the two-argument form, so both signatures start
			// the same sync.
			this.onChange(selfChange, null);

		}

		@Override
		public void onChange(boolean selfChange, Uri uri)
		{
			try
			{
				// Any exception while starting the sync is printed and swallowed, so a contacts
				// change cannot crash the app from the observer.
				SynchContactWithLocalDB();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume()
	{
		AppConstants.isContactSynchConversionOn = true;
		super.onResume();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for ADD_NOW_CODE acts: it goes home during registration, and otherwise
		// stops the animation and closes the activity, as the skip button does.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == ADD_NOW_CODE)
			{
				if (getActiviti().isRegister)
				{
					getActiviti().RedirectToHome();
				} else
				{
					dismiss(getActiviti());
					getActiviti().finish();
					getActiviti().overridePendingTransition(R.anim.push_down_out, R.anim.push_down_in);
				}
			}
		}
	}

	/**
	 * Builds the request off the UI thread in doInBackground; onPostExecute, which runs on the UI
	 * thread, sends it or stops the animation.
	 */
	private class SendObjecttoServer extends AsyncTask<String, Integer, String>
	{
		/**
		 * Kept as a field so that onPostExecute can read what doInBackground filled in.
		 */
		WsRequestData data = new WsRequestData();

		@Override
		protected String doInBackground(String... params)
		{
			// Obtain a Realm instance
			Realm realm = AppGlobal.getWisperDB(getActiviti());
			try
			{
				ArrayList<String> arr_temp = new ArrayList<String>();
				ArrayList<WsRequestData.ContactDetails> arrayList = new ArrayList<WsRequestData.ContactDetails>();
				// Skips contacts whose Relation_status is 1; the phones of each remaining contact
				// are then found through its record_id.
				RealmResults<Contact> contactlist = realm.where(Contact.class)
						.notEqualTo("Relation_status", Integer.valueOf(1))
						.findAll();
				for (int j = 0; j < contactlist.size(); j++)
				{
					RealmResults<Phone> phones = realm.where(Phone.class)
							.equalTo("record_id",
									Integer.valueOf(contactlist.get(j).getRecord_id()))
							.findAll();
					for (int i = 0; i < phones.size(); i++)
					{
						// Duplicates are detected on the raw number before whitespace is removed.
						// If two contacts both hold "555 1234", only one entry is sent.
						if (!arr_temp.contains(phones.get(i).getJust_phone()))
						{
							// ContactDetails is an inner class of WsRequestData, so it is created
							// through the data instance.
							WsRequestData.ContactDetails contactDetails = data.new ContactDetails();
							contactDetails.setCountry_code(phones.get(i).getCountry_code());
							// Removes all whitespace, so "555 12 34" is sent as "5551234"; the
							// country code goes in its own field.
							contactDetails.setPhone_number(phones.get(i).getJust_phone()
									.replaceAll("\\s+", ""));
							arrayList.add(contactDetails);
							arr_temp.add(phones.get(i).getJust_phone());
						}
					}
				}
				arr_temp.clear();
				data.setId(getActiviti().user.getId());
				data.setContact_detail(arrayList);

			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				realm.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// A non-empty list is sent as "SyncContacts" and the reply comes back to
			// onDelieverResponse; with no numbers, the animation stops and nothing else changes.
			if (data.getContact_detail().size() > 0)
			{
				new AsynchObjectRequestWSHandler(RegisterFragment_AddContact.this, getActiviti()).userRequestWithObject(data,
						"SyncContacts");
			} else
			{
				dismiss(getActiviti());
			}
		}
	}

	/**
	 * The add-now button stays disabled until SetWisperUnfriendsListAdapter receives at least one
	 * friend. LinkMovementMethod makes links in the terms text clickable.
	 */
	private void SetViews(View v)
	{
		/** Animation progress image **/
		imageProgress = (ImageView) v.findViewById(R.id.imageProgress);
		/* Custom Horizontal List View */
		horizontalListView = (HorizontalListView) v.findViewById(R.id.horizontalListView);
		txt_terms_of_service = (TextView) v.findViewById(R.id.txt_terms_of_service);
		txt_terms_of_service.setMovementMethod(LinkMovementMethod.getInstance());
		txt_add_or_tap_skip = (TextView) v.findViewById(R.id.txt_add_or_tap_skip);
		btn_skip = (Button) v.findViewById(R.id.btn_skip);
		btn_skip.setOnClickListener(this);
		btn_add_now = (Button) v.findViewById(R.id.btn_add_now);
		btn_add_now.setEnabled(false);
		btn_add_now.setOnClickListener(this);
		txt_terms_of_service.setTypeface(getActiviti().font_helvatica_light);
		txt_add_or_tap_skip.setTypeface(getActiviti().font_helvatica_light);
		btn_skip.setTypeface(getActiviti().font_helvatica_light);
		btn_add_now.setTypeface(getActiviti().font_helvatica_light);
	}

	/**
	 * Clears the flag so that a sync finishing later does not upload. It also removes pending
	 * animation frames and unregisters the contacts observer.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		AppConstants.isContactSynchConversionOn = false;
		if (static_handler != null)
		{
			static_handler.removeCallbacksAndMessages(null);
		}
		if (contentObserver != null)
		{
			getActivity().getContentResolver().unregisterContentObserver(contentObserver);
			contentObserver = null;
		}
	}

	/**
	 * Request code for the contact picker; onActivityResult matches it to finish the flow.
	 */
	private int ADD_NOW_CODE = 310;
	/**
	 * Instance field shared by showInView, dismiss and onDestroy; it is null after dismiss.
	 */
	Handler static_handler = null;
	MyObserver contentObserver = null;

	@Override
	public void onClick(View v)
	{
		// Hides the keyboard before handling any click.
		Utils.hideKeyBoard(getActiviti());

		switch (v.getId())
		{
			case R.id.btn_skip:

				/** skip wisper unfriends and go to home or close this screen **/
				if (getActiviti().isRegister)
					getActiviti().RedirectToHome();
				else
				{
					dismiss(getActiviti());
					getActiviti().finish();
					getActiviti().overridePendingTransition(R.anim.push_down_out, R.anim.push_down_in);
				}
				break;

			case R.id.btn_add_now:
				Intent intent = new Intent(getActiviti(), SelectContactForAddFriendsActivity.class);
				intent.putExtra("action", "Contact");
				startActivityForResult(intent, ADD_NOW_CODE);
				getActiviti().overridePendingTransition(R.anim.left_in, R.anim.left_out);
				break;

			default:
				break;
		}
	}

	/**
	 * Success and error both mark contacts as synced in InviteContactActivity and show whatever
	 * friends list is passed in.
	 */
	OnConactSychCompletionreceiver completionreceiver = new OnConactSychCompletionreceiver()
	{
		@Override
		public void OnConactSychComplete(ArrayList<SearchedFriendsObj> friends)
		{
			InviteContactActivity.IsContactSynched = true;
			SetWisperUnfriendsListAdapter(friends);
		}

		@Override
		public void OnError(ArrayList<SearchedFriendsObj> friends, String exception)
		{
			InviteContactActivity.IsContactSynched = true;
			SetWisperUnfriendsListAdapter(friends);
		}
	};

	/**
	 * With no error, status "1" and a non-empty friends list, the friends are mapped
	 * asynchronously. With an empty or null list, the animation stops and the no-users message is
	 * shown. Any other status, an error or an exception only stops the animation. A reply that is
	 * not a ResponseObject, or any other service type, changes nothing, so the animation keeps
	 * running.
	 */
	@Override
	public void onDelieverResponse(String serviceType, Exception err, Object data)
	{
		if (err == null)
		{
			ResponseObject obj = new ResponseObject();
			if (data instanceof ResponseObject)
			{
				obj = (ResponseObject) data;
				if (serviceType.equals("SyncContacts"))
				{
					try
					{
						if (obj.getStatus().equalsIgnoreCase("1"))
						{
							if (obj.getData().getFriends() != null)
							{
								if (obj.getData().getFriends().size() > 0)
								{
									// Runs on the default serial executor and reports back through
									// completionreceiver.
									new AsyncMapContactwithFriends(getActiviti(), completionreceiver, obj.getData().getFriends()).execute();
								} else
								{
									dismiss(getActiviti());
									showAnimatedMessage();
								}
							} else
							{
								dismiss(getActiviti());
								showAnimatedMessage();
							}
						} else
						{
							dismiss(getActiviti());
						}
					} catch (Exception e)
					{
						dismiss(getActiviti());
						e.printStackTrace();
					}
				}
			}
		} else
		{
			dismiss(getActiviti());
		}
	}

	/**
	 * The add button is enabled and the list filled only when friends is non-empty; an empty list
	 * shows the typed message instead.
	 */
	public void SetWisperUnfriendsListAdapter(ArrayList<SearchedFriendsObj> friends)
	{
		dismiss(getActiviti());
		if (friends.size() > 0)
		{
			btn_add_now.setEnabled(true);
			txt_terms_of_service.setText(R.string.your_friends_are_in_wisper);
			CustomArrayAdapter arrayAdapter = new CustomArrayAdapter(getActiviti(), friends);
			horizontalListView.setAdapter(arrayAdapter);
		} else
		{
			showAnimatedMessage();
		}
	}

	/**
	 * These are fields, not locals, so they keep their values between calls. Only the first
	 * showAnimatedMessage types anything; a later call finds i at the text length and cancels on
	 * its first tick.
	 */
	String text = "";
	int i = 0;

	private void showAnimatedMessage()
	{
		// Ticks every 40 ms for up to 5000 ms, about 125 ticks, adding one character per tick. The
		// timer cancels once the text is complete; a longer text stops wherever the timer ends.
		new CountDownTimer(5000, 40)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				if (i < noUserToJoinWisperText.length())
				{
					text += noUserToJoinWisperText.charAt(i);
					txt_terms_of_service.setText(text);
					i++;
				} else
				{
					cancel();
				}
			}

			@Override
			public void onFinish()
			{

			}
		}.start();
	}

	/**
	 * Animation frames angle_31 through angle_137, which makes 107 entries, indexed 0 to 106.
	 */
	final int[] imageArray = {R.drawable.angle_31, R.drawable.angle_32, R.drawable.angle_33,
			R.drawable.angle_34, R.drawable.angle_35, R.drawable.angle_36, R.drawable.angle_37, R.drawable.angle_38, R.drawable.angle_39, R.drawable.angle_40,
			R.drawable.angle_41, R.drawable.angle_42, R.drawable.angle_43, R.drawable.angle_44, R.drawable.angle_45, R.drawable.angle_46, R.drawable.angle_47,
			R.drawable.angle_48, R.drawable.angle_49, R.drawable.angle_50, R.drawable.angle_51, R.drawable.angle_52, R.drawable.angle_53, R.drawable.angle_54,
			R.drawable.angle_55, R.drawable.angle_56, R.drawable.angle_57, R.drawable.angle_58, R.drawable.angle_59, R.drawable.angle_60, R.drawable.angle_61,
			R.drawable.angle_62, R.drawable.angle_63, R.drawable.angle_64, R.drawable.angle_65, R.drawable.angle_66, R.drawable.angle_67, R.drawable.angle_68,
			R.drawable.angle_69, R.drawable.angle_70, R.drawable.angle_71, R.drawable.angle_72, R.drawable.angle_73, R.drawable.angle_74, R.drawable.angle_75,
			R.drawable.angle_76, R.drawable.angle_77, R.drawable.angle_78, R.drawable.angle_79, R.drawable.angle_80, R.drawable.angle_81, R.drawable.angle_82,
			R.drawable.angle_83, R.drawable.angle_84, R.drawable.angle_85, R.drawable.angle_86, R.drawable.angle_87, R.drawable.angle_88, R.drawable.angle_89,
			R.drawable.angle_90, R.drawable.angle_91, R.drawable.angle_92, R.drawable.angle_93, R.drawable.angle_94, R.drawable.angle_95, R.drawable.angle_96,
			R.drawable.angle_97, R.drawable.angle_98, R.drawable.angle_99, R.drawable.angle_100, R.drawable.angle_101, R.drawable.angle_102, R.drawable.angle_103, R.drawable.angle_104,
			R.drawable.angle_105, R.drawable.angle_106, R.drawable.angle_107, R.drawable.angle_108, R.drawable.angle_109, R.drawable.angle_110, R.drawable.angle_111,
			R.drawable.angle_112, R.drawable.angle_113, R.drawable.angle_114, R.drawable.angle_115, R.drawable.angle_116, R.drawable.angle_117, R.drawable.angle_118,
			R.drawable.angle_119, R.drawable.angle_120, R.drawable.angle_121, R.drawable.angle_122, R.drawable.angle_123, R.drawable.angle_124, R.drawable.angle_125,
			R.drawable.angle_126, R.drawable.angle_127, R.drawable.angle_128, R.drawable.angle_129, R.drawable.angle_130, R.drawable.angle_131, R.drawable.angle_132,
			R.drawable.angle_133,R.drawable.angle_134,R.drawable.angle_135,R.drawable.angle_136,R.drawable.angle_137};

	public void showInView(final Context context)
	{
		imageProgress.setVisibility(View.VISIBLE);
		Runnable runnables;
		runnables = new Runnable()
		{
			int i = 0;

			@Override
			public void run()
			{
				imageProgress.setImageResource(imageArray[i]);
				i++;
				// Wraps after index 106, which is angle_137, so the loop cycles through all 107
				// frames.
				if (i > 106)
				{
					i = 0;
				}
				// Reposts itself every 35 ms, so one full cycle takes 107 × 35 = 3745 ms. The loop
				// runs until the Handler's callbacks are removed.
				static_handler.postDelayed(this, 35);
			}
		};

		// The first frame appears 80 ms after the call.
		static_handler.postDelayed(runnables, 80);
	}

	/**
	 * Removing every callback ends the self-reposting animation loop. Setting the Handler to null
	 * makes any later dismiss call only hide the image.
	 */
	public void dismiss(final Context context)
	{
		imageProgress.setVisibility(View.INVISIBLE);

		if (static_handler != null)
		{
			static_handler.removeCallbacksAndMessages(null);
			static_handler = null;
		}
	}

}
