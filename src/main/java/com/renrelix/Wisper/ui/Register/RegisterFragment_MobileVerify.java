/*
 * Takes the code sent for the number entered in the previous step and verifies it through
 * "verifyVerificationCode_V2". The country code, number and user id arrive as arguments, and the
 * stored "UserDetails" JSON supplies the id, request id and contact id that the verify request
 * needs. A three-minute countdown shows the time left and raises a confirmation alert when it runs
 * out. A Resend/Cancel popup slides in over a dark background; Resend repeats "verification_V2"
 * and reloads the stored details from the reply. When verification succeeds, the number and code
 * are written into the "UserObjects" user and the add-contact fragment is pushed.
 */
package com.renrelix.Wisper.ui.Register;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.gson.Gson;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.DataObject;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.User;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import java.io.IOException;

public class RegisterFragment_MobileVerify extends Fragment implements OnClickListener, WsResponseListener , AnimationListener{
    TextView txt_mobile_no,txt_no_code_recieved,txt_timer,txt_terms_of_service;
    EditText edt_verification_code;
    ImageButton btn_prev,btn_next;
    Button btn_signup,btn_resend,btn_cancel;
    private LinearLayout linearLayoutPopup;
    private Animation popupShow, popupHide;
    private RelativeLayout relativeLayout_bg;
    /**
     * Holds the fragment arguments once GetBundleData runs; every later request reads the code,
     * number and user id from it.
     */
    private Bundle bundle;
    /**
     * Written by formatTime on each tick; holds only the seconds part (0–59) of the time left.
     */
    long seconds;
    /**
     * Nulled on destroy or after successful verification, so later code must check for null before
     * using it.
     */
    MyCount counter;
    String output;
    /**
     * Replaced by the parsed "UserDetails"; a parse failure leaves this empty object, whose
     * getters then feed the verify request.
     */
    DataObject dataObject= new DataObject();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_mobile_verify, container, false);
        SetViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The animations must exist before any popup toggle, and GetBundleData writes into
        // txt_mobile_no, which requires the views built in onCreateView.
        initAnimation();
        GetBundleData();
        GetUserObject();
        // 180000 ms with a 1000 ms interval gives a three-minute countdown ticking once per
        // second.
        counter = new MyCount(180000,1000);
        counter.start();
    }

    LoginRegisterActivity getActiviti(){
        return (LoginRegisterActivity)getActivity();
    }
    private void GetBundleData() {
        bundle = getArguments();
        // For example, "91" and "9876543210" become "+91 9876543210".
        txt_mobile_no.setText(String.format("+%s %s", bundle.getString("country_code"),bundle.getString("mobile_number")));
    }

    private void GetUserObject() {
        // This JSON is what the previous fragment stored on a successful "verification_V2" reply,
        // or what the resend branch stores here.
        String json = AppGlobal.getStringPreference(getActiviti(), "UserDetails");
        try {
            dataObject = getActiviti().getMapper().readValue(json, DataObject.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends the number using the arguments, not the screen fields. The reply is handled in the
     * "verification_V2" branch of onDelieverResponse.
     */
    private void RegisterMobile_no(){
        if(Utils.checkInternet(getActiviti())){
            WsRequestData requestData = new WsRequestData();
            requestData.setcountrycode(bundle.getString("country_code"));
            requestData.setId(bundle.getString("user_id"));
            requestData.setPhoneNumber(bundle.getString("mobile_number"));
            AsynchObjectRequestWSHandler asynch = new AsynchObjectRequestWSHandler(this, getActiviti());
            asynch.userRequestWithObject(requestData, "verification_V2");
            getActiviti().ShowProgressDialog(getActiviti().getResources().getString(R.string.register_your_number));
        }else{
            getActiviti().showNetworkError();
        }
    }

    private void SetViews(View v)
    {
        txt_mobile_no = (TextView)v.findViewById(R.id.txt_mobile_no);
        txt_mobile_no.setMovementMethod(LinkMovementMethod.getInstance());

        txt_no_code_recieved = (TextView)v.findViewById(R.id.txt_no_code_recieved);
        txt_no_code_recieved.setOnClickListener(this);

        txt_terms_of_service=(TextView)v.findViewById(R.id.txt_terms_of_service);
        txt_timer=(TextView)v.findViewById(R.id.txt_timer);
        edt_verification_code=(EditText)v.findViewById(R.id.edt_verification_code);
        edt_verification_code.setTypeface(Typeface.DEFAULT);

        relativeLayout_bg = (RelativeLayout)v.findViewById(R.id.black_bg);
        relativeLayout_bg.setVisibility(View.GONE);
        btn_prev = (ImageButton)v.findViewById(R.id.btn_prev);
        btn_prev.setOnClickListener(this);
        btn_next = (ImageButton)v.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        btn_signup = (Button)v.findViewById(R.id.btn_signup);
        btn_signup.setOnClickListener(this);

        // INVISIBLE keeps the hidden button's space in the layout. During registration, Signup
        // replaces Next.
        if (getActiviti().isRegister){
            btn_signup.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.INVISIBLE);

        }else{
            btn_signup.setVisibility(View.INVISIBLE);
            btn_next.setVisibility(View.VISIBLE);

        }
        linearLayoutPopup = (LinearLayout)v.findViewById(R.id.linearLayoutPopUp);
        // The popup starts hidden; onAnimationStart makes it visible when the show animation
        // begins.
        linearLayoutPopup.setVisibility(View.GONE);
        btn_resend = (Button)linearLayoutPopup.findViewById(R.id.btn_resend);
        btn_cancel = (Button)linearLayoutPopup.findViewById(R.id.btn_cancel);
        btn_resend.setTypeface(getActiviti().font_calibri);
        btn_cancel.setTypeface(getActiviti().font_calibri);
        btn_resend.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_signup.setTypeface(getActiviti().font_helvatica);
        edt_verification_code.setTypeface(getActiviti().font_helvatica);
        txt_timer.setTypeface(getActiviti().font_helvatica);
        txt_no_code_recieved.setTypeface(getActiviti().font_helvatica);
        txt_mobile_no.setTypeface(getActiviti().font_helvatica);
        txt_terms_of_service.setTypeface(getActiviti().font_helvatica);

        edt_verification_code.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}

            public void afterTextChanged(Editable s)
            {
                // The label follows the same emptiness test that onClick uses to choose between
                // verifying and going home.
                if(s.toString().trim().length()>0){
                    btn_signup.setText("signup!");
                }else{
                    btn_signup.setText("skip");
                }
            }
        });
    }

    public void onShowDialogueClick()
    {
        // The popup toggles. Showing reveals the dark background first. Hiding only starts the
        // animation; the background is removed in onAnimationEnd.
        if(linearLayoutPopup.getVisibility() != View.VISIBLE)
        {
            // Show the popup window
            relativeLayout_bg.setVisibility(View.VISIBLE);
            linearLayoutPopup.startAnimation(popupShow);
        }
        else
        {
            // Close the popup window
            linearLayoutPopup.startAnimation(popupHide);
        }
    }

    /**
     * This fragment listens to both animations so it can switch the popup and background
     * visibility at their start and end.
     */
    private void initAnimation() {
        popupShow = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_show);
        popupShow.setAnimationListener(this);
        popupHide = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
        popupHide.setAnimationListener(this);
    }

    /**
     * Works with whole seconds. For example, 125000 ms gives seconds=125 and minutes=2, then
     * seconds=5, producing the calling_to_verify text followed by "02:05". As side effects it
     * overwrites the seconds and output fields. Hours are computed but do not appear in the text.
     */
    public String formatTime(long millis) {
        output = "";
        seconds = millis/1000;
        long minutes = seconds / 60;
        long hours = minutes/60;
        seconds = seconds % 60;
        minutes = minutes % 60;
        hours = hours % 60;
        String seconds_ = String.valueOf(seconds);
        String minutes_ = String.valueOf(minutes);
        if (seconds < 10) {
            seconds_ = "0" + seconds;
        }
        if (minutes < 10) {
            minutes_ = "0" + minutes;
        }

        output =getActiviti().getString(R.string.calling_to_verify)+ minutes_ + ":" + seconds_ ;
        return output;
    }

    /**
     * An inner class, so its callbacks reach this fragment's views, activity and formatTime
     * directly.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When time runs out, the timer is zeroed and a non-cancelable alert is shown; its
            // positive button only dismisses it.
            txt_timer.setText("00:00");
            AppGlobal.getAlertdiaLog(getActiviti(), "Confirmation", getActiviti().getString(R.string.not_get_call), false, new AlertButtonsClickListener()
            {
                @Override
                public void PositiveButtonsClick(DialogInterface dialog, int id)
                {
                    dialog.dismiss();
                }

                @Override
                public void NegativeButtonsClick(DialogInterface dialog, int id)
                {}
            });
        }
        @Override
        public void onTick(long millisUntilFinished)
        {
            // Each tick, about once a second, redraws the label from the remaining milliseconds.
            txt_timer.setText(formatTime(millisUntilFinished));
            if(seconds == 0){
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further tick or finish callbacks from touching views or the
        // activity after the fragment is destroyed.
        if(counter!=null){
            counter.cancel();
            counter =null;
        }
    }

    @Override
    public void onClick(View v) {
        Utils.hideKeyBoard(getActiviti());
        switch (v.getId()) {
            case R.id.btn_cancel:
                onShowDialogueClick();
                break;
            case R.id.btn_prev:
                getActiviti().onBackPressed();
                break;
            case R.id.btn_next:
                // In the non-register flow Next sends the same verify request as Signup, built
                // from the arguments, dataObject and the trimmed code.
                if(validateData()){
                    if(Utils.checkInternet(getActiviti())){
                        WsRequestData requestData = new WsRequestData();
                        requestData.setCountryCode(bundle.getString("country_code"));
                        requestData.setId(dataObject.getId());
                        requestData.setContactNumber(bundle.getString("mobile_number"));
                        requestData.setRequestId(dataObject.getNexmo_request_id());
                        requestData.setVerificationCode(edt_verification_code.getText().toString().trim());
                        // Concatenating with an empty string turns the contact id into the String
                        // the request setter takes.
                        requestData.setContact_id(""+dataObject.getContact_id());
                        AsynchObjectRequestWSHandler asynch = new AsynchObjectRequestWSHandler(this, getActiviti());
                        asynch.userRequestWithObject(requestData, "verifyVerificationCode_V2");
                        getActiviti().ShowProgressDialog(getActiviti().getString(R.string.verifying_code));
                    }else{
                        getActiviti().showNetworkError();
                    }
                }
                break;
            case R.id.txt_no_code_recieved:
                onShowDialogueClick();
                break;
            case R.id.btn_signup:
                // An empty code means "skip" and goes straight home; otherwise the code is
                // validated and sent exactly as on Next.
                if (edt_verification_code.getText().toString().trim().length()>0){
                    if(validateData()){

                        if(Utils.checkInternet(getActiviti())){
                            WsRequestData requestData = new WsRequestData();
                            requestData.setCountryCode(bundle.getString("country_code"));
                            requestData.setId(dataObject.getId());
                            requestData.setContactNumber(bundle.getString("mobile_number"));
                            requestData.setRequestId(dataObject.getNexmo_request_id());
                            requestData.setVerificationCode(edt_verification_code.getText().toString().trim());
                            requestData.setContact_id(""+dataObject.getContact_id());
                            AsynchObjectRequestWSHandler asynch = new AsynchObjectRequestWSHandler(this, getActiviti());
                            asynch.userRequestWithObject(requestData, "verifyVerificationCode_V2");
                            getActiviti().ShowProgressDialog(getActiviti().getString(R.string.verifying_code));
                        }else{
                            getActiviti().showNetworkError();
                        }
                    }
                }else{
                    getActiviti().RedirectToHome();
                }
                break;
            case R.id.btn_resend:
                // The popup is open when Resend is tapped, so the toggle that follows hides it.
                RegisterMobile_no();
                onShowDialogueClick();
                break;
        }
    }

    /**
     * Fails only on an empty or whitespace-only code, and shows a toast when it does.
     */
    private Boolean validateData() {
        Boolean isvalid = true;
        if (edt_verification_code.getText().toString().trim().length()<=0) {
            getActiviti().showToast(getActiviti().getString(R.string.enter__verifycode));
            isvalid = false;
        }
        return isvalid;
    }

    @Override
    public void onDelieverResponse(String serviceType, Exception error, Object result) {
        if(error==null){
            if(result instanceof ResponseObject){
                ResponseObject responseObject = (ResponseObject) result;
                if(serviceType.equals("verifyVerificationCode_V2")){
                    // Success requires both status "1" and a nexmo_status of "0". Any other
                    // combination closes the dialog with the server's message.
                    if(responseObject.getStatus().equalsIgnoreCase("1")){
                        if(responseObject.getData().getNexmo_status().equalsIgnoreCase("0")){
                            // Stopping the timer first keeps the run-out alert from appearing over
                            // the next screen.
                            if(counter!=null){
                                counter.cancel();
                                counter = null;
                            }
                            getActiviti().DissmissProgressDialog(null);
                            String json = AppGlobal.getStringPreference(getActiviti(), "UserObjects");
                            try {
                                User userinfo = getActiviti().getMapper().readValue(json, User.class);
                                userinfo.setPhone_number(bundle.getString("mobile_number"));
                                // The code is stored as an integer, for example "91" becomes 91.
                                userinfo.setCountry_code(Integer.valueOf(bundle.getString("country_code")));
                                String json1 = getActiviti().getMapper().writer().writeValueAsString(userinfo);
                                AppGlobal.setStringPreference(getActiviti(), json1, "UserObjects");
                                // The next screen is pushed only if the stored user was read and
                                // rewritten without an IOException.
                                getActiviti().addFragment(new RegisterFragment_AddContact());
                            } catch (IOException e){
                                e.printStackTrace();
                            }


                        }else {
                            getActiviti().DissmissProgressDialog(responseObject.getMessage());
                        }
                    }else{
                        getActiviti().DissmissProgressDialog(responseObject.getMessage());
                    }
                }else if(serviceType.equals("verification_V2")){
                    if(responseObject.getStatus().equalsIgnoreCase("1")){
                        if(responseObject.getData().getNexmo_status().equalsIgnoreCase("0")){
                            getActiviti().DissmissProgressDialog(responseObject.getMessage());
                            Gson gson = new Gson();
                            String json = gson.toJson(responseObject.getData());
                            AppGlobal.setStringPreference(getActiviti(), json, "UserDetails");
                            GetUserObject();
                        }else if(responseObject.getData().getNexmo_status().equalsIgnoreCase("3")){
                            // Statuses "3" and "10" map to the invalid-number and same-number
                            // messages; any other status shows the server's text.
                            getActiviti().DissmissProgressDialog(getActiviti().getString(R.string.enter_valid_number));
                        }else if(responseObject.getData().getNexmo_status().equalsIgnoreCase("10")){
                            getActiviti().DissmissProgressDialog(getActiviti().getString(R.string.same_number_not_allowed));
                        }else{
                            getActiviti().DissmissProgressDialog(responseObject.getMessage());
                        }
                    }else{
                        getActiviti().DissmissProgressDialog(responseObject.getMessage());
                    }
                }
            }
        }else{
            // A transport error from either service closes the dialog with the try-again message.
            getActiviti().DissmissProgressDialog(getActiviti().getString(R.string.try_again));
        }	}

    @Override
    public void onAnimationEnd(Animation animation) {
        // The background is removed only once the hide animation finishes.
        if(animation.equals(popupHide))
        {
            // Hide background.
            relativeLayout_bg.setVisibility(View.GONE);
        }
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    @Override
    public void onAnimationStart(Animation animation) {
        // Visibility is switched when an animation starts: the popup appears as the show animation
        // begins and is set GONE as the hide animation begins.
        if(animation.equals(popupShow)) {
            linearLayoutPopup.setVisibility(View.VISIBLE);
        }
        else if(animation.equals(popupHide))
        {
            linearLayoutPopup.setVisibility(View.GONE);
        }
    }
}
