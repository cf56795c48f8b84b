/*
 * Central store for server addresses, service names and request parameter keys, plus helpers that
 * build form parameter lists. setServerType must run before the address fields are read, because
 * they stay empty strings until it fills them. Callers build a request address by appending a
 * service name constant to SERVER_URL. They then send a list from one of the Param methods, whose
 * keys come from the PARAM fields. Upload folders and thumbnail queries are relative paths meant
 * to follow WS_ROOT.
 */
package com.renrelix.Wisper.constants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class contains all the constants values for this applications. All the server url
 * and parameters values are defined here.
 */
public class WSConstants {

    /**
     * Only ENV_DEV is tested in setServerType, so ENV_PROD acts as the label for every other
     * value.
     */
    public static final int ENV_DEV = 0;
    public static final int ENV_PROD = 1;
    /**
     * setServerType declares a parameter with this same name, so inside that method the argument,
     * not this field, picks the branch.
     */
    public static final int serverType = ENV_PROD;

    /**
     * Both stay empty until setServerType assigns them. Code that reads them earlier gets "" and
     * builds relative addresses.
     */
    public static String SERVER_MAIN_URL = "";
    public static String RED5_PRO_URL = "";
    
    /**
     * SERVER_URL and WS_ROOT are derived from SERVER_MAIN_URL, so it is assigned first in each
     * branch. SOCKET_ROOT and RED5_PRO_URL are set from their own literals. For example,
     * SERVER_URL + URL_LOGIN ends in "WMGetService.php?Service=Login".
     */
    public static void setServerType(int serverType){
    	if(serverType == ENV_DEV) {
            SERVER_MAIN_URL = "http://203.0.113.10:8085" ;
            // Ends with "Service=", so a service name appended directly becomes the query value.
            SERVER_URL = SERVER_MAIN_URL + "/WisperMessanger/WisperMessanger/WMGetService.php?Service=";
            WS_ROOT = SERVER_MAIN_URL +"/WisperMessanger/WisperMessanger/";
            // Uses a different port from SERVER_MAIN_URL and is not derived from it, so moving the
            // main host leaves this unchanged.
            SOCKET_ROOT = "http://203.0.113.10:8100";
            // Unlike the other addresses, this is a bare host with no scheme or port.
            RED5_PRO_URL = "203.0.113.10";
        } else {
            SERVER_MAIN_URL = "http://www.chatapp.example:8085" ;
            SERVER_URL = SERVER_MAIN_URL + "/WisperMessanger/WisperMessanger/WMGetService.php?Service=";
            WS_ROOT = SERVER_MAIN_URL +"/WisperMessanger/WisperMessanger/";
            SOCKET_ROOT = "http://www.chatapp.example:8100";
            RED5_PRO_URL = "203.0.113.11";
        }
    }
    
    /**
     * These initializers run when the class loads, before any method can be called. Declaring them
     * below setServerType therefore cannot overwrite what it assigns.
     */
    public static String SERVER_URL = "";
    public static String SOCKET_ROOT = "";
    public static String WS_ROOT = "";

    /// Folder Name for files upload
    public static final String WS_IMAGE_URL = "upload/Image/";
    /**
     * No leading slash and a trailing one. Since WS_ROOT ends in a slash, WS_ROOT + WS_AUDIO_URL +
     * a file name joins with single separators.
     */
    public static final String WS_AUDIO_URL = "upload/Audio/";
    public static final String WS_VIDEO_URL = "upload/Video/";
    public static final String WS_VIDEOLIVE_URL = "upload/Live/";
    public static final String WS_STICKER_URL = "upload/Sticker/";
    /**
     * The query ends with "src=", so the source path must be appended last. This variant asks for
     * 100 by 100 and the next one for 60 by 60.
     */
    public static final String WS_TIMTHUMB_URL = "thumb.php?w=100&h=100&a=c&src=";
    public static final String WS_TIMTHUMB_URL_60 = "thumb.php?w=60&h=60&a=c&src=";


    /**
     * Each value is the service name appended to SERVER_URL. The numbered trailing comments are
     * only running counts.
     */
    public static final String URL_VALIDATEUSER = "ValidateUser";				/*1*/
    public static final String URL_REGISTER = "Register_V2";					/*2*/
    public static final String URL_UPDATEPROFILE = "UpdateProfile";				 /*3*/
    public static final String URL_UPLOADMEDIA = "UploadMedia";					 /*4*/
    public static final String URL_FINDFBUSER = "FindFBUser_V3";				 /*5*/
    public static final String URL_CHECKLINKWITHFB = "CheckLinkWithFB_V2";			 /*6*/
    public static final String URL_CHECKREGISTERWITHFB_V2 = "CheckRegisterWithFB_V2"; /*7*/
    public static final String URL_LOGOUT = "Logout";							 /*8*/
    public static final String URL_LOGIN = "Login";								 /*9*/
    public static final String URL_LINKUNLINKFB = "LinkUnlinkFB_V2";	  			 /*10*/
    public static final String URL_SYNCCONTACTS = "SyncContacts";					 /*11*/
    public static final String URL_ForgotPassword = "ForgotPassword";				 /*12*/
    public static final String URL_ChangePassword = "ChangePassword";				 /*13*/
    public static final String URL_FINDWITHUSERNAME = "FindwithUserName";			 /*14*/
    public static final String URL_FINDWITHQR = "FindwithQR";						 /*15*/
    public static final String URL_VERIFICATION = "verification_V2";				 /*16*/
    public static final String URL_ConvertFlashVideo = "ConvertFlashVideo";			 /*17*/
    public static final String URL_VERIFYVERIFICATIONCODE = "verifyVerificationCode_V2"; /*18*/
    public static final String URL_GetSticker_V2 = "GetSticker_V2";				 /*19*/
    public static final String URL_GetNumberOfDownloads = "GetNumberOfDownloads";			 /*20*/
    public static final String URL_SendLyfeToChat = "SendLyfeToChat";				 /*21*/
    public static final String URL_LyfeVisibleV4 = "LyfeVisibleV4";					 /*22*/
	
	
    public static final String URL_NotifyUser = "NotifyUserV4";					/*23*/
    
	/*24*/public static final String URL_getPublicLyf = "getPublicLyfV1";
	/*25*/public static final String URL_loadMorePublicLyf = "loadMorePublicLyfV1";
	/*26*/public static final String URL_loadMorePrivateLyf = "loadMorePrivateLyfV1";
	/*27*/public static final String URL_getNearestLyf = "getNearestLyfV1";
	/*28*/public static final String URL_loadMoreNearestLyf = "loadMoreNearestLyfV1";
	/*29*/public static final String URL_getPrivateLyf = "getPrivateLyfV1";
	/*30*/public static final String URL_getUserLyfsComments = "getUserLyfsComments";
	/*31*/public static final String URL_getUserLyfLikeDroid = "getUserLyfLikeDroid";
	/*32*/public static final String URL_destroyLyf = "destroyLyf";
	/*33*/public static final String URL_getUserLyfsLatestComments = "getUserLyfsLatestComments";
	/*34*/public static final String URL_getUserLyfsLike = "getUserLyfsLike";
	/*35*/public static final String URL_UploadLyf = "UploadLyf";
	/*36*/public static final String URL_getLiveLyf = "getLiveLyfV1";
    /*37*/public static final String URL_UploadLiveLyfe = "UploadLiveLyfe";

    /**
     * Not final, so any code can reassign a key. The Param methods read these fields at call time,
     * so a change affects every list built afterwards.
     */
    public static String PARAM_USER_NAME = "user_name";
    public static String PARAM_PASSWORD = "password";
    public static String PARAM_DEVICE_TOKEN = "device_token";
    public static String PARAM_DEVICE_MAKE = "device_make";
    public static String PARAM_EMAIL = "email";
    public static String PARAM_PROFILEIMAGE = "profileImage";
    public static String PARAM_NEW_WISPER_ID = "new_wisper_Id";
    public static String PARAM_USERID = "UserID";
    public static String PARAM_FNAME = "fname";
    public static String PARAM_LNAME = "lname";
    public static String PARAM_DEFAULT_IMAGE_NAME = "default_image_name";
    public static String PARAM_ISDEFAULTPROFILE = "isDefaultProfile";
    public static String PARAM_MEDIADATA = "mediaData";
    public static String PARAM_THUMBDATA = "thumbData";
    public static String PARAM_MEDIATYPE = "mediaType";
    public static String PARAM_MEDIANAME = "mediaName";

    //Create List of Parameter to send to server
    /*Call this method for api call for user login*/
    public static List<NameValuePair> ParamLogin(String user_name, String password,
			String device_token, String device_make) {
		// ArrayList keeps insertion order, so the pairs are sent in the order added below.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair(PARAM_USER_NAME, user_name));
		nameValuePairs.add(new BasicNameValuePair(PARAM_PASSWORD, password));
		nameValuePairs.add(new BasicNameValuePair(PARAM_DEVICE_TOKEN,
				device_token));
		nameValuePairs.add(new BasicNameValuePair(PARAM_DEVICE_MAKE,
				device_make));

		return nameValuePairs;
	}

	/*Call this method for api call for validate user*/
    public static List<NameValuePair> ParamValidateUser(String user_name, String email) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The second key comes from PARAM_EMAIL, which is "email".
		nameValuePairs.add(new BasicNameValuePair(PARAM_USER_NAME, user_name));
        nameValuePairs.add(new BasicNameValuePair(PARAM_EMAIL, email));

		return nameValuePairs;
	}
	/*Call this method to send the user e-mail*/
    public static List<NameValuePair> ParamEmail(String email) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// This key is a literal, "user_email", rather than PARAM_EMAIL. Changing PARAM_EMAIL does
		// not affect it.
		nameValuePairs.add(new BasicNameValuePair("user_email", email));
		return nameValuePairs;
	}

}
