/*
 * Signs a user in with typed credentials or through a Facebook login, and also offers a
 * forgot-password dialog and a jump to registration. Every server call goes through
 * AsynchUserRequestWSHandler with this fragment as listener and a service name string ("Login",
 * "ForgotPassword", "CheckRegisterWithFB_V2", "Register_V2"), and onDelieverResponse routes each
 * result by that name. The Facebook path is a chain: the LoginManager callback runs a Graph "me"
 * request, whose callback sends CheckRegisterWithFB_V2, whose response either registers through
 * Register_V2 (status "2") or finishes the login (status "1"). The email and fbid fields carry
 * values from the Graph callback into that later response handling. A signed-in user whose user
 * name is empty is stored in the "WisperPrefe" preferences and sent to RegisterFragment_WisperId
 * instead of home.
 */
package com.renrelix.Wisper.ui.Register;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.views.Password_EditText;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchUserRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.User;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener,
        WsResponseListener {

    Button btnSignin, btn_forgot_password, btn_signup, btn_signin_with_facebook;
    EditText etUserName;
    Password_EditText etPassword;

    /**
     * Created in onActivityCreated and fed by onActivityResult; it hands the Facebook login
     * activity result to the callback registered on LoginManager.
     */
    CallbackManager callbackManager;
    /**
     * Set from the Graph response only when it carries an email; read when CheckRegisterWithFB_V2
     * returns status "2" so the new account is registered with that address.
     */
    private String email;
    /**
     * Set from the Graph response "id"; reused for Register_V2 after the check response comes
     * back.
     */
    private String fbid;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The host must be a LoginRegisterActivity, because setViews reads its typefaces through
        // getActiviti.
        View rootView = inflater
                .inflate(R.layout.fragmnet_login, container, false);

        setViews(rootView);

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pan mode moves the window instead of resizing it when the keyboard opens over the input
        // fields.
        getActiviti().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The SDK is initialised and given the app id before CallbackManager and LoginManager are
        // used.
        FacebookSdk.sdkInitialize(getActivity());
        FacebookSdk.setApplicationId(AppConstants.FB_APP_ID);
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // Uses the token from this login to fetch the profile; the callback runs
                        // when the Graph response arrives.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object,
                                                            GraphResponse response) {
                                        try {
                                            fbid = object.getString("id");

                                            // Without an email nothing is sent to the server; the
                                            // user only sees a dialog, though fbid has already
                                            // been stored in the field.
                                            if (object.has("email")) {
                                                email = object.getString("email");
                                                // Name and id are saved to preferences before the
                                                // server check, so they are kept whatever the check
                                                // returns.
                                                AppGlobal.setStringPreference(getActiviti(), object.getString("name"), "facebook_name");
                                                AppGlobal.setStringPreference(getActiviti(), fbid, "fcaebook_id");


                                                CheckUseralready_registerwithfb(object.getString("id"));
                                            } else {
                                                AppGlobal.getAlertdiaLog(getActiviti(),"Wisper",
                                                        getActiviti().getString(R.string.facebook_email_not_valid), true, new AlertButtonsClickListener() {
                                                            @Override
                                                            public void PositiveButtonsClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                            }
                                                            @Override
                                                            public void NegativeButtonsClick(DialogInterface dialog, int id) {
                                                            }
                                                        });

                                            }
                                        } catch (Exception e) {
                                            // A missing "id" or "name" in the JSON lands here, is
                                            // printed, and the flow stops with no message to the
                                            // user.
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Of these fields the callback reads only id, name and email.
                        parameters.putString("fields", "id,name,link,birthday,picture,email,gender");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    // Cancelling the Facebook login does nothing here; the user stays on this
                    // screen.
                    @Override
                    public void onCancel() {
                    }

                    // Facebook login errors are not reported to the user.
                    @Override
                    public void onError(FacebookException exception) {
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the LoginManager callback registered in onActivityCreated would
        // never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Cast of the host activity; a host of any other type throws ClassCastException.
     */
    LoginRegisterActivity getActiviti() {
        return (LoginRegisterActivity) getActivity();
    }

    private void setViews(View v) {


        btn_signup = (Button) v.findViewById(R.id.btn_signup);
        btn_signup.setOnClickListener(this);
        etUserName = (EditText) v.findViewById(R.id.txt_user_name);
        etPassword = (Password_EditText) v.findViewById(R.id.txt_user_password);
        btnSignin = (Button) v.findViewById(R.id.btn_signin);
        btnSignin.setOnClickListener(this);
        btn_forgot_password = (Button) v.findViewById(R.id.btn_forgot_password);
        btn_forgot_password.setOnClickListener(this);
        btn_signin_with_facebook = (Button) v.findViewById(R.id.btn_signin_with_facebook);
        btn_signin_with_facebook.setOnClickListener(this);

        // Typefaces come from fields of the host activity.
        etUserName.setTypeface(getActiviti().font_helvatica_light);
        etPassword.setTypeface(getActiviti().font_helvatica_light);
        btnSignin.setTypeface(getActiviti().font_helvatica_light);
        btn_forgot_password.setTypeface(getActiviti().font_helvatica_light);
        btn_signup.setTypeface(getActiviti().font_helvatica_bold);
        btn_signin_with_facebook.setTypeface(getActiviti().font_helvatica_light);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before every click is dispatched.
        Utils.hideKeyBoard(getActiviti());
        switch (v.getId()) {
            case R.id.btn_signup:
                getActiviti().addFragment(new RegisterFragment());
                break;
            case R.id.btn_forgot_password:
                ForgotPassword();
                break;
            case R.id.btn_signin:
                if (validateData()) {
                    if (Utils.checkInternet(getActiviti())) {
                        // Sends user name, password, the push registration id stored under
                        // "PREF_REGISTER_ID" in "WISPER_PREF", and device make "2"; the reply
                        // arrives in onDelieverResponse as "Login".
                        new AsynchUserRequestWSHandler(LoginFragment.this, getActiviti()).userRequestWithParams(WSConstants.ParamLogin(etUserName
                                        .getText().toString(), etPassword
                                        .getText().toString(), AppGlobal.getStringPreference(
                                        getActiviti(), "PREF_REGISTER_ID", "WISPER_PREF")
                                , "2"), "Login");

                        // The progress dialog is shown after the request starts and is dismissed
                        // by onDelieverResponse.
                        getActiviti().ShowProgressDialog(getResources().getString(R.string.loader_signing));
                    } else getActiviti().showNetworkError();
                }
                break;
            case R.id.btn_signin_with_facebook:
                if(Utils.checkInternet(getActiviti())) {
                    // Any cached token is cleared first, so the Facebook login starts again with
                    // the activity's permission list.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        AccessToken.setCurrentAccessToken(null);
                    }
                    LoginManager.getInstance().logInWithReadPermissions(LoginFragment.this, getActiviti().arr_permisions);
                }else{
                    getActiviti().showNetworkError();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Both fields are checked after trimming, so "   " counts as empty; the values sent in the
     * Login request are not trimmed.
     */
    private Boolean validateData() {


        if (etPassword.getText().toString().trim().length() == 0
                || etUserName.getText().toString().trim().length() == 0) {
            getActiviti().showToast(getResources().getString(R.string.MSG_login_fill));
            return false;
        } else {
            return true;
        }
    }


    /**
     * The parameter hides the fbid field; the request is tagged "CheckRegisterWithFB_V2" and its
     * status decides between registering and signing in.
     */
    private void CheckUseralready_registerwithfb(String fbid) {
        if (Utils.checkInternet(getActiviti())) {
            WsRequestData _userReqData = new WsRequestData();
            _userReqData.setDevice_make("2");
            _userReqData.setDevice_token(AppGlobal.getStringPreference(getActiviti(), "PREF_REGISTER_ID", "WISPER_PREF"));
            _userReqData.setFbid(fbid);

            new AsynchUserRequestWSHandler(LoginFragment.this, getActiviti()).userRequestWithObject(_userReqData,
                    "CheckRegisterWithFB_V2");

            getActiviti().ShowProgressDialog(getResources().getString(R.string.loader_signing));

        } else
            getActiviti().showNetworkError();
    }


    /**
     * Asks for an email in a dialog that is not cancelable, so only Ok or Cancel closes it; Ok
     * checks connectivity, then the email format, then sends "ForgotPassword".
     */
    private void ForgotPassword() {
        AlertDialog.Builder alert = new AlertDialog.Builder(
                getActiviti());
        final EditText input = new EditText(getActiviti());
        input.setTextColor(getResources().getColor(R.color.black));
        input.setHintTextColor(getResources().getColor(R.color.wisper_hint_text));
        input.setTextSize(16);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        alert.setView(input);
        alert.setCancelable(false);
        alert.setMessage(R.string.enter_eamil);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                if (Utils.checkInternet(getActiviti())) {

                    String value = input.getText().toString().trim();
                    // An invalid address only shows a toast; the dialog still closes, because an
                    // AlertDialog button dismisses it after the listener runs.
                    if (Utils.checkEmail(value)) {
                        getActiviti().ShowProgressDialog(getActiviti().getString(R.string.sending_email));
                        new AsynchUserRequestWSHandler(LoginFragment.this, getActiviti()).userRequestWithParams(WSConstants.ParamEmail(value),
                                "ForgotPassword");
                    } else {
                        getActiviti().showToast(getActiviti().getString(R.string.email_not_valid));
                    }
                } else {

                    getActiviti().showNetworkError();
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();

            }
        });

        alert.show();
    }

    /**
     * Called only with the Facebook email, an empty password, the fbid and isFBSync "1"; it shows
     * no progress dialog, so the one started by the Facebook check stays up until the Register_V2
     * reply dismisses it.
     */
    private void RegisterUser(String user_name, String pass, String fbid, String isfbSynch) {
        WsRequestData _userReqData = new WsRequestData();
        _userReqData.setEmail(user_name);
        _userReqData.setPassword(pass);
        _userReqData.setDevice_make("2");
        _userReqData.setDevice_token(AppGlobal.getStringPreference(getActiviti(), "PREF_REGISTER_ID", "WISPER_PREF"));
        _userReqData.setFbid(fbid);
        _userReqData.setIsFBSync(isfbSynch);

        new AsynchUserRequestWSHandler(this, getActiviti()).userRequestWithObject(_userReqData,
                "Register_V2");
    }


    /**
     * Transport errors dismiss the progress dialog with no message; otherwise only ResponseObject
     * data is handled, dispatched by service name.
     */
    @Override
    public void onDelieverResponse(String serviceType, Exception err, Object data) {

        if (err == null) {
            if (data instanceof ResponseObject) {
                ResponseObject obj = (ResponseObject) data;

                if (serviceType.equals("CheckRegisterWithFB_V2")) {
                    // Status "2" from the Facebook check leads to registering with the email and
                    // fbid kept from the Graph callback.
                    if (obj.getStatus().equalsIgnoreCase("2")) {

                        RegisterUser(email, "", fbid, "1");

                    } else if (obj.getStatus().equalsIgnoreCase("1")) {
                        getActiviti().DissmissProgressDialog(getActiviti().getString(R.string.login_sucess));
                        // b records whether the user was sent home; a null or empty user name
                        // sends them to the WisperId screen instead.
                        boolean b = false;
                        User user = obj.getData().getUser();
                        if (user.getUser_name() != null && user.getUser_name().length() > 0) {
                            b = true;
                            getActiviti().UpdatePrefRedirectToHomeActivity(obj.getData().getUser());
                        }
                        if (!b) {
                            UpdatePrefAndRedirectToEnterWisperID(obj.getData().getUser());
                        }
                    }
                } else if (serviceType
                        .equalsIgnoreCase("Login")) {
                    if (obj.getStatus().equalsIgnoreCase(
                            "1")) {

                        // A user with a user name goes home with a success message; without one,
                        // the dialog closes silently and the user is stored and sent to the
                        // WisperId screen.
                        if (obj.getData().getUser().getUser_name() != null && !obj.getData().getUser().getUser_name().equals("")) {
                            getActiviti().DissmissProgressDialog(getActiviti().getString(R.string.login_sucess));

                            getActiviti().UpdatePrefRedirectToHomeActivity(obj.getData().getUser());
                        } else {

                            getActiviti().DissmissProgressDialog(null);
                            UpdatePrefAndRedirectToEnterWisperID(obj.getData().getUser());
                        }

                    } else {

                        // Any other status shows the server's message as the progress dialog is
                        // dismissed.
                        getActiviti().DissmissProgressDialog(obj.getMessage());
                    }
                } else if (serviceType
                        .equalsIgnoreCase("ForgotPassword")) {
                    if (obj.getStatus().equalsIgnoreCase(
                            "1")) {

                        // Status "1" means the reset email was sent; any other status shows a
                        // failure string.
                        getActiviti().DissmissProgressDialog(getActiviti().getResources().getString(R.string.new_pass_sent_toemail));


                    } else {

                        getActiviti().DissmissProgressDialog(getActiviti().getResources().getString(R.string.email_sent_failed));

                    }

                } else if (serviceType.equals("Register_V2")) {


                    if (obj.getStatus().equalsIgnoreCase("1")) {


                        // Stores the same preferences as UpdatePrefAndRedirectToEnterWisperID, but
                        // moves to RegisterFragment_WisperId only after the user taps the positive
                        // button of the success dialog.
                        if (obj.getData().getUser() != null) {

                            getActiviti().DissmissProgressDialog(obj.getMessage());

                            // "UserObjects" holds the user as JSON, written by the activity's
                            // mapper; a serialization failure is printed and the flag writes below
                            // still run.
                            SharedPreferences settings = getActiviti().getSharedPreferences(
                                    "WisperPrefe", Context.MODE_PRIVATE);
                            try {
                                settings.edit().putString("UserObjects", getActiviti().getMapper().writer().writeValueAsString(obj.getData().getUser())).apply();
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                            }

                            settings.edit()
                                    .putBoolean("hasWisperid",
                                            false).apply();

                            // Each status flag is written only if not already true, so repeat
                            // registrations leave it unchanged.
                            if (!settings.getBoolean("PREF_LYF_STATUS", false)) {
                                settings.edit()
                                        .putBoolean("PREF_LYF_STATUS",
                                                true).apply();

                            }
                            if (!settings.getBoolean("PREF_WISPER_CREW_STATUS", false)) {
                                settings.edit()
                                        .putBoolean("PREF_WISPER_CREW_STATUS",
                                                true).apply();

                            }
                            AppGlobal.getAlertdiaLog(getActiviti(), "Yay !",
                                    getActiviti().getString(R.string.msg_registration_sucess), false, new AlertButtonsClickListener() {
                                        @Override
                                        public void PositiveButtonsClick(DialogInterface dialog, int id) {
                                            try {
                                                // A failure while dismissing the dialog is logged to
                                                // Crashlytics and does not stop the move to the next
                                                // screen.
                                                getActiviti().DissmissProgressDialog(null);
                                            } catch (Exception ex) {
                                                Crashlytics.logException(ex);
                                            }
                                            getActiviti().addFragment(new RegisterFragment_WisperId());
                                        }

                                        @Override
                                        public void NegativeButtonsClick(DialogInterface dialog, int id) {
                                        }
                                    });

                        }
                    } else {
                        getActiviti().DissmissProgressDialog(obj.getMessage());
                    }
                }
            }
        } else {
            // A transport error closes the progress dialog without any message.
            getActiviti().DissmissProgressDialog(null);
        }

    }

    /**
     * Saves the user and sets "hasWisperid" to false; LoginRegisterActivity.onCreate reads that
     * pair ("UserObjects" not empty, "hasWisperid" false) to reopen RegisterFragment_WisperId on a
     * later launch, and its back handling uses them as well.
     */
    private void UpdatePrefAndRedirectToEnterWisperID(User user)
    {
        SharedPreferences settings = getActiviti().getSharedPreferences("WisperPrefe", Context.MODE_PRIVATE);
        try {
            settings.edit().putString("UserObjects", getActiviti().getMapper().writer().writeValueAsString(user)).apply();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        settings.edit()
                .putBoolean("hasWisperid", false).apply();

        if (!settings.getBoolean("PREF_LYF_STATUS", false)) {
            settings.edit()
                    .putBoolean("PREF_LYF_STATUS", true).apply();
        }
        if (!settings.getBoolean("PREF_WISPER_CREW_STATUS", false)) {
            settings.edit()
                    .putBoolean("PREF_WISPER_CREW_STATUS", true).apply();
        }
        getActiviti().addFragment(new RegisterFragment_WisperId());
    }


}
