/*
 * Collects process-wide values in static members. These include string keys for stored preferences
 * and intent extras, integer request and message codes, and media folder paths. There are also
 * mutable fields holding shared runtime state: the signed-in user id, the socket client, the Realm
 * configuration and UI flags. Nested classes group the codes by domain, so callers write names
 * such as AppConstants.MessageType.MSG_Text. The mutable fields start as null, zero or false and
 * keep those values until other code assigns them, so readers must cope with the defaults. The
 * path fields are joined once, when the class is first initialised.
 */
package com.renrelix.Wisper.constants;

import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.db.model.MessagesData;
import com.renrelix.Wisper.db.model.StickerData;

import io.realm.RealmConfiguration;

import java.util.ArrayList;

/**
 * The type App constants.
 */
public class AppConstants {

	/**
	 * Boxed Integer rather than int, so it reads as null, not 0, until assigned, and unboxing it
	 * before then throws NullPointerException.
	 */
	public static Integer UserId;
	public static Integer SenderId;
	/**
	 * One client shared by every caller in the process; it is null until some code assigns it.
	 */
	public static SocketIOClient socketIOClient;
	public static final String SlotAccepted = "SlotAccepted";
	
	/**
	 * Null until assigned, so any code that opens Realm with it must run after that assignment.
	 */
	public static RealmConfiguration config;
	/**
	 * The constant PREF_APP_NAME.
	 */
	public static final String PREF_APP_NAME = "WISPER_PREF";// This is shared
																// preference
	/**
	 * The constant PREF_SERVERLASTCONTACTSYNCDATE.
	 */
	public static final String PREF_SERVERLASTCONTACTSYNCDATE = "ServerLastContactSyncDate";// last
																// date when u
																// synch
																// contacst
	/**
	 * The constant PREF_ISLOGIN.
	 */
	public static final String PREF_ISLOGIN = "isLogin"; // its true when user
															// login or signup
	/**
	 * The constant PREF_WISPER_USER_ID.
	 */
	public static final String PREF_WISPER_USER_ID = "Wisper_User_id"; // after
																		// signup/login
																		// user
																		// getting
																		// id
																		// from
																		// server
																		// and
																		// set
																		// in
																		// this
																		// fields
	/**
	 * The constant DISPLAY_MESSAGE_ACTION.
	 */
	public final static String DISPLAY_MESSAGE_ACTION = "com.renrelix.Wisper.DISPLAY_MESSAGE";
	/**
	 * The constant PREF_REGISTER_ID.
	 */
	public final static String PREF_REGISTER_ID = "PREF_REGISTER_ID";
	/**
	 * The constant PREF_HASWISPERID.
	 */
	public static final String PREF_HASWISPERID = "hasWisperid"; // user set his
																	// wisper
																	// id on
																	// first
																	// showed
																	// screen
																	// someone
																	// skipped
																	// or
																	// saved

	public static final String PREF_WISPER_CREW_INFO = "PREF_WISPER_CREW_INFO";
	/**
	 * The string values of these keys are what is actually stored on the device, so renaming a
	 * constant is harmless but changing its string leaves previously saved values unreachable.
	 */
	public static final String PREF_WISPER_CREW_STATUS = "PREF_WISPER_CREW_STATUS";

	public static final String PREF_LYFE_ACCESSIBILITY = "PREF_LYFE_ACCESSIBILITY";
	public static final String PREF_LYF_DISTANCE = "PREF_LYF_DISTANCE";
	public static final String PREF_LYF_INFO = "PREF_LYF_INFO";
	public static final String PREF_LYF_STATUS = "PREF_LYF_STATUS";

	/**
	 * The constant GOOGLE_SENDER_ID.
	 */
	public static final String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * The constant PREF_ALLOW_VIBRATION.
	 */
	public static final String PREF_ALLOW_VIBRATION = "Allow_Vibration";
	/**
	 * The constant PREF_ALLOW_ADD_YOU_BY_WISPERID.
	 */
	public static final String PREF_ALLOW_ADD_YOU_BY_WISPERID = "Allow_Add_You_By_WisperId";
	/**
	 * The constant PREF_ALLOW_LAST_SEEN.
	 */
	public static final String PREF_ALLOW_LAST_SEEN = "Allow_Last_Seen";
	/**
	 * The constant PREF_ALLOW_SHOW_NAME_INCHAT.
	 */
	public static final String PREF_ALLOW_SHOW_NAME_INCHAT = "Allow_Show_Name_InChat";
	/**
	 * The constant PREF_ALLOW_ALERT_TONE.
	 */
	public static final String PREF_ALLOW_ALERT_TONE = "Allow_Alert_Tone";
	/**
	 * The constant PREF_ALLOW_PUSH_NOTIFICATION.
	 */
	public static final String PREF_ALLOW_PUSH_NOTIFICATION = "Allow_Push_Notification";
	/**
	 * The constant PREF_isFirstgetNearestLyf.
	 */
	public static final String PREF_isFirstgetNearestLyf = "PREFisFirstgetNearestLyf";
	/**
	 * The constant PREF_isFirstgetPrivateLyf.
	 */
	public static final String PREF_isFirstgetPrivateLyf = "PREFisFirstgetPrivateLyf";
	/**
	 * The constant PREF_isFirstgetPublicLyf.
	 */
	public static final String PREF_isFirstgetPublicLyf = "PREFisFirstgetPublicLyf";
	/**
	 * The constant PREF_CAMERA_ORIENTATION.
	 */
	public static final String PREF_CAMERA_ORIENTATION = "CAMERA_ORIENTATION";
	/**
	 * The constant PREF_LOCATION_ENABLE.
	 */
	public static final String PREF_LOCATION_ENABLE = "PREF_LOCATION_ENABLE";
	public static final String PREF_FriendsNotFound = "FriendsNotFound";
	public static final String PREF_ALLOW_PIN_DEFAULT_CONTACT = "Allow_pin_on_default";


	/**
	 * The constant NOTIFICATION_ID.
	 */ 
	public static int NOTIFICATION_ID;
	/**
	 * The constant PREF_KEYBOARD_HEIGHT.
	 */
	public static final String PREF_KEYBOARD_HEIGHT = "PREF_KEYBOAR_HEIGHT";

	public static final int BUNDLE_SIGNOUT = 9999;
	public static final String KEY_SIGNOUT = "SIGNOUT";
	/**
	 * KEY_SOCKET_CONNECT and KEY_ISSOCKET_CONNECT differ only by the IS infix, so reading with one
	 * after writing with the other finds nothing.
	 */
	public static final String KEY_SOCKET_CONNECT = "keySocketConnect";
	public static final String KEY_ISSOCKET_CONNECT = "isSocketConnect";
	/**
	 * Plain static boolean that starts false and is not volatile, so a write on one thread is not
	 * guaranteed to be seen by another without other synchronisation.
	 */
	public static boolean isSocketConnecting = false;

	/**
	 * Intent extra keys; extras are looked up by these exact strings, so the sending and receiving
	 * code must use the same constant.
	 */
	public static final String BUNDLE_USER_ID = "user_id";
	public static final String BUNDLE_ACTION = "action";
	public static final String BUNDLE_CONTACT_ID = "CONTACT_ID";
	public static final String BUNDLE_COUNTRY_CODE = "country_code";
	public static final String BUNDLE_MOBILE_NUMBER = "mobile_number";
	public static final String BUNDLE_WISPER_IDS = "wisper_ids";

	public static final String KEY = "YOUR_ENCRYPTION_KEY";
	public static final String DEVICE_TYPE = "2";
	/**
	 * The constant PREF_USERDETAILS.
	 */
	public static final String PREF_USERDETAILS = "UserDetails"; // {userid}
	/**
	 * The constant PREF_USEROBJECTS.
	 */
	public static final String PREF_USEROBJECTS = "UserObjects"; // {userid}

	/**
	 * The constant PREF_LAST_MAX_SYNCH_DATE.
	 */
	public static final String PREF_LAST_MAX_SYNCH_DATE = "last_max_synch_date"; // {userid}
	/**
	 * The constant PREF_RECENT_EMOJIS.
	 */
	public static final String PREF_RECENT_EMOJIS = "Pref_Recent_Emojis"; // {userid}
	/**
	 * The constant PREF_RECENT_EMOJIS_LYFE.
	 */
	public static final String PREF_RECENT_EMOJIS_LYFE = "Pref_Recent_Emojis_LYFE"; // {userid}

	/**
	 * The constant PREF_CHAT_BACK.
	 */
	public static final String PREF_CHAT_BACK = "Wisper_Chat_back"; // just for
																	// visual
																	// background
																	// purpose
	/**
	 * The constant PREF_INBOX_BACK.
	 */
	public static final String PREF_INBOX_BACK = "Wisper_inbox_back"; // just
																		// for
																		// visual
																		// background
																		// purpose
	/**
	 * The constant PREF_FACEBOOK_LINKED.
	 */
	public static final String PREF_FACEBOOK_LINKED = "facebook_linked"; // /just
																			// use
																			// for
																			// checking
																			// facebook
																			// is
																			// linked
																			// with
																			// account
																			// or
																			// not
	/**
	 * The constant PREF_FACEBOOK_ID.
	 */
	public static final String PREF_FACEBOOK_ID = "fcaebook_id";
	/**
	 * The constant PREF_FACEBOOK_NAME.
	 */
	public static final String PREF_FACEBOOK_NAME = "facebook_name";

	/**
	 * The constant PREF_FACEBOOK_SHARING_ENABLE.
	 */
	public static final String PREF_FACEBOOK_SHARING_ENABLE = "PREF_FACEBOOK_SHARING_ENABLE";

	/**
	 * The constant PREF_isFirstOldMessages.
	 */
	public static final String PREF_isFirstOldMessages = "PREF_isFirstOldMessages";

	/**
	 * The constant FB_APP_ID.
	 */
	public static String FB_APP_ID = "YOUR_FACEBOOK_APP_ID";
	

	/**
	 * The constant REQ_WISPERID.
	 */
	public static final int REQ_WISPERID = 1991;
	/**
	 * Request codes are told apart only by value, so a new code must differ from every other code
	 * the same screen may receive in its result callback; the shown values 1991, 1996 to 2001,
	 * 2006 to 2008, 2017 and 2066 to 2069 are all distinct.
	 */
	public static final int REQ_PROFILE_LYF = 1999;
	public static final int REQ_BLOCK = 1998;
	public static final int REQ_ACCCEPT = 1997;
	public static final int REQ_IMAGE_CODE = 1996;

	/**
	 * The constant REQ_SLIDER.
	 */
	public static final int REQ_SLIDER = 2000;
	/**
	 * The constant REQ_LYF_CAPTURE.
	 */
	public static final int REQ_LYF_CAPTURE = 2001;
	/**
	 * The constant REQ_LIVE_LIFE.
	 */
	public static final int REQ_LIVE_LIFE = 2017;
	public static final int REQ_STICKERS = 2007;
	public static final int REQ_EXIT = 2006;
	public static final int REQ_SEND_SMS = 2008;
	/**
	 * Not final and starting at 0, so unlike the codes around it this one can be reassigned at
	 * runtime and holds 0 until then.
	 */
	public static int REQ_CODE =0;
	
	public static final int REQ_DELETE = 2068;
	public static final int REQ_FAVORITE = 2067;
	public static final int REQ_HIDE = 2066;
	public static final int REQ_PINED = 2069;
  
	/**
	 * The array of default drawable ids.
	 */
	  public static ArrayList<Integer> arr = new ArrayList<Integer>() {
			// Declared because the anonymous subclass of ArrayList is itself Serializable and
			// would otherwise get a generated identifier.
			private static final long serialVersionUID = 1L;

			{
	            // The instance initializer of the anonymous subclass fills the list once, at class
	            // load; entries sit at indices 0 through 17, so any chosen index must be below
	            // arr.size(), which is 18.
	            add(R.drawable.wis_default_1);
	            add(R.drawable.wis_default_2);
	            add(R.drawable.wis_default_3);
	            add(R.drawable.wis_default_4);
	            add(R.drawable.wis_default_5);
	            add(R.drawable.wis_default_6);
	            add(R.drawable.wis_default_7);
	            add(R.drawable.wis_default_8);
	            add(R.drawable.wis_default_9);
	            add(R.drawable.wis_default_10);
	            add(R.drawable.wis_default_11);
	            add(R.drawable.wis_default_12);
	            add(R.drawable.wis_default_13);
	            add(R.drawable.wis_default_14);
	            add(R.drawable.wis_default_15);
	            add(R.drawable.wis_default_16);
	            add(R.drawable.wis_default_17);
	            add(R.drawable.wis_default_18);
	        }
	    };
	    
	    
	    public static final String keyWisperCREWMSG = "123456789";
	
	    /**
	     * Non-final, so callers read it at runtime instead of having it inlined as a compile-time
	     * constant.
	     */
	    public static int DB_VERSION = 10;
	    public static  String WISPER_DIR = "/WisperMedia";
	    /**
	     * Joined once at class initialisation: "/WisperMedia" + "/WisperImages/" gives
	     * "/WisperMedia/WisperImages/"; assigning WISPER_DIR later does not update this path or
	     * the audio and video paths.
	     */
	    public static  String WISPER_IMAGE_DIR = WISPER_DIR + "/WisperImages/";
		public static  String WISPER_AUDIO_DIR = WISPER_DIR + "/WisperAudios/";
		public static  String WISPER_VIDEO_DIR = WISPER_DIR + "/WisperVideos/";

		/**
		 * Not built from WISPER_DIR, so it does not change when that folder value changes.
		 */
		public static String WISPER_STICKERS_DIR ="/WisperStickers/";

	    /**
	     * Zero until assigned, so any division or scaling by it must run after the real width is
	     * stored.
	     */
	    public  static int DISPLAY_WIDTH = 0;
	    /**
	     * Each of these flags starts false and is a plain static shared across the process; it
	     * stays set until code resets it.
	     */
	    public static boolean isConversionOn = false;
	    public static boolean isContactSynchConversionOn = false;
	    public static boolean isAppFresh = false;
	    public static boolean isFirstPublic = false;
	    public static boolean isFirstPrivate = false;
	    public static boolean isAppExit = false;
	    public static boolean isUsernameExist = false;
		public static boolean isRequestfromSearch = false;

	    /**
	     * An inner rather than static nested class, but its members are compile-time constants, so
	     * AppConstants.MsgItem.TEXT_SEND is reachable without any instance; the values run without
	     * gaps from 0 to 21, covering 22 zero-based positions.
	     */
	    public class MsgItem {
			public static final int TEXT_SEND = 0;
			public static final int TEXT_RECEIVED = 1;
			public static final int STICKER_RECEIVE = 2;
			public static final int STICKER_SEND = 3;
			public static final int IMAGE_RECEIVE = 4;
			public static final int IMAGE_SEND = 5;
			public static final int VIDEO_RECEIVE = 6;
			public static final int VIDEO_SEND = 7;
			public static final int AUDIO_RECIEVE = 8;
			public static final int AUDIO_SEND = 9;
			public static final int SNAP_SHOT = 10;
			public static final int FORWARDED_IMAGE_RECEIVE = 11;
			public static final int FORWARDED_VIDEO_RECEIVE = 12;
			public static final int FORWARDED_IMAGE_SEND = 13;
			public static final int FORWARDED_VIDEO_SEND = 14;
			public static final int SLOT_TIMER = 15;
			public static final int LOAD_MORE = 16;
			public static final int SENDER_REQUEST_ACCEPTED = 17;
			public static final int SENDER_REQUEST_REJECTED = 18;
			public static final int RECEIVER_REQUEST_ACCEPTED = 19;
			public static final int RECEIVER_REQUEST_REJECTED = 20;
			public static final int SLOT_TIMER_INFINITE = 21;

		}
	    
	    /**
	     * Message kinds numbered 1 to 17 with no gaps; 0 is unused, so an int field left at its
	     * default matches none of them.
	     */
	    public static class MessageType
		{
			public static final int MSG_Broadcast = 1;
			public static final int MSG_Text = 2;
			public static final int MSG_Sticker = 3;
			public static final int MSG_Image = 4;
			public static final int MSG_Video = 5;
			public static final int MSG_Audio = 6;
			public static final int MSG_Snap_Shot = 7;
			public static final int MSG_Broadcast_Sticker = 8;
			public static final int MSG_Broadcast_Image = 9;
			public static final int MSG_Broadcast_Video = 10;
			public static final int MSG_Broadcast_Audio = 11;
			public static final int MSG_Forwarded_Lyfe_Image = 12;
			public static final int MSG_Forwarded_Lyfe_Video = 13;
			public static final int MSG_Slote = 14;
			public static final int MSG_Timer_Request = 15;
			public static final int MSG_Timer_Request_Accept = 16;
			public static final int MSG_Timer_Request_Reject = 17;
		}

	   public static class Status
		{
			/**
			 * Status_Undefine equals 0, the default of an unassigned int, so a status never
			 * written reads as undefined.
			 */
			public static final int Status_Undefine = 0;
			public static final int Status_Requested = 1;
			public static final int Status_Accepted = 2;
			public static final int Status_Rejected = 3;
			public static final int Status_Ignored = 4;

		}
	    
	   /**
	    * Values 1 to 4; as with MessageType, 0 matches no source.
	    */
	   public static class RelationSource
		{
			public static final int Source_Contact = 1;
			public static final int Source_FinebyQR = 2;
			public static final int Source_FindbyId = 3;
			public static final int Source_Facebook = 4;

		}

	   
		/**
		 * Statuses are compared as exact strings, and two of them contain a space ("Upload Fail",
		 * "Download Fail"), so values should come from these constants rather than be retyped.
		 */
		public static class MediaStatus
		{
			public static final String Status_Compress = "Compress";
			public static final String Status_Compressing = "Compressing";
			public static final String Status_CompressingFail = "CompressingFail";
			public static final String Status_Upload = "Upload";
			public static final String Status_Uploading = "Uploading";
			public static final String Status_UploadFail = "Upload Fail";
			public static final String Status_UploadedNotDelievered = "UploadedNotDelievered";
			public static final String Status_Delivered = "Delivered";
			public static final String Status_Download = "Download";
			public static final String Status_Downloading = "Downloading";
			public static final String Status_DownloadFail = "Download Fail";
			public static final String Status_Downloaded = "Downloaded";
			public static final String Status_UploadedSharedPosted = "UploadedSharedPosted";
			public static final String Status_UploadedSharedNotPosted = "UploadedSharedNotPosted";
			public static final String Status_Saving = "Saving";
			public static final String Status_TapDownload = "TapDownload";
		}

		public static class StickerStatus {
			/**
			 * STICKER_Download is 0, so a sticker status that was never assigned reads the same as
			 * STICKER_Download.
			 */
			public static final int STICKER_Download = 0 ;
			public static final int STICKER_DownloadFail = 1 ;
			public static final int STICKER_Downloaded = 2 ;
			public static final int STICKER_Downloading = 3 ;
			public static final int STICKER_DownloadedNotSynched = 4 ;
			public static final int STICKER_DownloadedSynched = 5 ;
		}

		/**
		 * Codes are not consecutive (1, 3, 6, 7, 9), so they cannot index an array directly, and
		 * 2, 4, 5 and 8 match no cell type here.
		 */
		public static class Lyftype {
			public static final int CELL_LYF_IMAGE = 1;
			public static final int CELL_LYF_VIDEO = 3;
			public static final int CELL_LYF_BROADCAST_VIDEO = 7;
			public static final int CELL_LYF_BROADCAST_IMAGE = 6;

			public static final int CELL_LYF_LIVE_STREAM = 9;

		}

		public enum FileExtension {
			/**
			 * Each constant passes its suffix, leading dot included, to the constructor, so a base
			 * name joins directly: "clip" + VIDEO.extension gives "clip.mp4".
			 */
			VIDEO(".mp4"),AUDIO(".m4a"),IMAGE(".png");

			FileExtension(String extension) {
				this.extension = extension;
			}
			/**
			 * Public and not final, so assigning it changes the suffix for every user of that
			 * constant in the process.
			 */
			public String extension;
		}
		/**
		 * Process-wide lists; ArrayList is not synchronized, so callers on more than one thread
		 * must coordinate their access.
		 */
		public static ArrayList<MessagesData> list_progress =  new ArrayList<>();
		public static ArrayList<StickerData> downloadingsticker = new ArrayList<>();
}
