/*
 * Collects a country code and phone number and asks the server, under service type
 * "verification_V2", to start verifying that number for the stored user. The user saved under
 * "UserObjects" is parsed once the activity exists, and its id goes into the request along with
 * the number. The Next button is enabled only while a code has been chosen and the number field is
 * non-empty; the text watcher checks this on phone edits and updateCoutryCode checks it when a
 * code is set. A reply with status "1" is written under "UserDetails", and the verify fragment is
 * pushed with the country code, number and user id as arguments.
 */
package com.renrelix.Wisper.ui.Register;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.User;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import java.io.IOException;

public class RegisterFragment_Mobile extends Fragment implements OnClickListener, WsResponseListener {
    Button btn_country_code,btn_skip;
    EditText edt_phone_number;
    TextView txtTermsOfService;
    ImageButton btn_prev,btn_next;
    /**
     * Replaced in GetUserObject; if parsing fails this empty instance is kept, and the id sent
     * later comes from it.
     */
    User user = new User();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_mobile, container, false);
        SetViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the stored user; its id is needed only when Next sends the request.
        GetUserObject();
    }

    /**
     * Casts the host activity; the fragment relies on that activity's fields (fonts, isRegister,
     * country_code) and helpers throughout.
     */
    LoginRegisterActivity getActiviti(){
        return (LoginRegisterActivity)getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void GetUserObject() {
        Gson gson = new Gson();
        String json = AppGlobal.getStringPreference(getActiviti(), "UserObjects");
        try
        {
            // Parse failures are only printed, so the fragment carries on with whatever user it
            // already held.
            user = getActiviti().getMapper().readValue(json, User.class);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private void SetViews(View v) {
        txtTermsOfService = (TextView)v.findViewById(R.id.txt_terms_of_service);
        txtTermsOfService.setMovementMethod(LinkMovementMethod.getInstance());
        edt_phone_number = (EditText)v.findViewById(R.id.edt_phone_number);
        edt_phone_number.setTypeface(Typeface.DEFAULT);

        btn_skip =(Button)v.findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(this);

        btn_country_code = (Button)v.findViewById(R.id.btn_country_code);
        btn_country_code.setOnClickListener(this);

        btn_prev = (ImageButton)v.findViewById(R.id.btn_prev);
        btn_prev.setOnClickListener(this);
        btn_next = (ImageButton)v.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        // The typefaces are fields preloaded on the host activity.
        btn_country_code.setTypeface(getActiviti().font_helvatica_thin);
        edt_phone_number.setTypeface(getActiviti().font_helvatica_light);
        btn_skip.setTypeface(getActiviti().font_helvatica_light);

        edt_phone_number.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void afterTextChanged(Editable s) {
                // While the button still shows the placeholder resource string, Next is left in
                // its current state; once a code is chosen, Next follows whether the number field
                // is empty.
                if(!btn_country_code.getText().toString().equals(getResources().getString(R.string.country_code))){
                    if(s.length()>0){
                        btn_next.setEnabled(true);
                        btn_next.setBackgroundResource(R.drawable.btn_round_corner_0border);
                    }else{
                        btn_next.setEnabled(false);
                        btn_next.setBackgroundResource(R.drawable.btn_gray_round_corner_0border);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled.
        Utils.hideKeyBoard(getActiviti());
        switch (v.getId()) {
            case R.id.btn_prev:
                // In the registration flow Prev goes home; otherwise it steps back. Skip below
                // behaves the same way.
                if (getActiviti().isRegister){
                    getActiviti().RedirectToHome();

                }else{
                    getActiviti().onBackPressed();

                }
                break;
            case R.id.btn_next:
                // Nothing is sent unless both the country code and the number pass the checks in
                // validateData.
                if (validateData()) {
                    RegisterMobile_no();
                }

                break;
            case R.id.btn_skip:
                if (getActiviti().isRegister){
                    getActiviti().RedirectToHome();

                }else{
                    getActiviti().onBackPressed();

                }
                break;
            case R.id.btn_country_code:
                getActiviti().addFragment(new CountryListFragment());
                break;
        }
    }

    private void RegisterMobile_no() {
        // The connection is checked before the progress dialog is shown, so offline users see only
        // the network error.
        if(Utils.checkInternet(getActiviti())){
            getActiviti().ShowProgressDialog(getActiviti().getString(R.string.registering_your_number));
            WsRequestData requestData = new WsRequestData();
            // The button shows the code with a leading '+', which is dropped here
            requestData.setcountrycode(btn_country_code.getText().toString().substring(1, btn_country_code.getText().toString().length()));
            requestData.setId(user.getId());
            requestData.setPhoneNumber(edt_phone_number.getText().toString());
            AsynchObjectRequestWSHandler asynch = new AsynchObjectRequestWSHandler(this, getActiviti());
            // The reply comes back through onDelieverResponse, tagged with this same service type.
            asynch.userRequestWithObject(requestData, "verification_V2");
        }else{
            getActiviti().showNetworkError();
        }
    }

    /**
     * Only the first failing check shows a toast. The country code is tested against the literal
     * "country code" ignoring case, and the number is tested after trimming, so a number made only
     * of spaces fails.
     */
    private Boolean validateData() {
        Boolean isvalid = true;
        if (btn_country_code.getText().toString().equalsIgnoreCase("country code")) {
            getActiviti().showToast(getActiviti().getString(R.string.please_add_country_code));
            isvalid =false;
        }else if(edt_phone_number.getText().toString().trim().length()<=0){
            getActiviti().showToast(getActiviti().getString(R.string.add_number));
            isvalid=false;
        }

        return isvalid;
    }

    @Override
    public void onDelieverResponse(String serviceType, Exception error, Object result) {
        // A transport error closes the dialog with the try-again message.
        if (error == null) {
            if(result instanceof ResponseObject){
                ResponseObject responseObject = (ResponseObject) result;
                if(serviceType.equals("verification_V2")){
                    // Only status "1" moves on; any other status closes the dialog without a
                    // message.
                    if(responseObject.getStatus().equalsIgnoreCase("1")){
                        getActiviti().DissmissProgressDialog(null);
                        String json = null;
                        try
                        {
                            // If serialising fails, json stays null and that is what gets stored.
                            json =  getActiviti().getMapper().writer().writeValueAsString(responseObject.getData());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        AppGlobal.setStringPreference(getActiviti(),json, "UserDetails");
                        Bundle bundle = new Bundle();
                        // The country code comes from the activity field rather than from the
                        // button text. These three keys are the ones the verify fragment reads
                        // from its arguments.
                        bundle.putString("country_code",getActiviti().country_code);
                        bundle.putString("mobile_number",edt_phone_number.getText().toString());
                        bundle.putString("user_id",user.getId());
                        RegisterFragment_MobileVerify fragment = new RegisterFragment_MobileVerify();
                        fragment.setArguments(bundle);
                        getActiviti().addFragment(fragment);

                    }else{
                        getActiviti().DissmissProgressDialog(null);
                    }
                }
            }

        }else{
            getActiviti().DissmissProgressDialog(getActiviti().getString(R.string.try_again));
        }	}

    /**
     * The text watcher fires only when the number is edited, so Next is re-evaluated here after
     * the code changes. For example, code set while the field holds "12345" enables Next.
     */
    public void updateCoutryCode(String code) {
        btn_country_code.setText(code);
        if(edt_phone_number.getText().toString().trim().length()>0){
            btn_next.setEnabled(true);
            btn_next.setBackgroundResource(R.drawable.btn_round_corner_0border);
        }else{
            btn_next.setEnabled(false);
            btn_next.setBackgroundResource(R.drawable.btn_gray_round_corner_0border);
        }
    }
}
