/*
 * Hosts the login and registration screens in one frame_container, choosing the first fragment
 * from the launching intent extras and from stored preferences, and handling back presses by
 * fragment type. Three helpers replace the container's fragment and push it onto the back stack;
 * they differ only in animations. Fragments call back into this activity to navigate and to finish
 * a login through UpdatePrefRedirectToHomeActivity, which saves the user, resets the static socket
 * state and starts HomeActivity. It also passes country_code to the mobile fragment on each back
 * stack change, and passes the contacts permission result to the add-contact fragment.
 */
package com.renrelix.Wisper.ui.Register;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.wsmodel.User;

import java.util.ArrayList;

public class LoginRegisterActivity extends SocketBaseActivity implements FragmentManager.OnBackStackChangedListener , ActivityCompat.OnRequestPermissionsResultCallback {

    FrameLayout frame_container;
    FragmentManager fragmentmaneger;
    /**
     * Permissions passed to the Facebook login by LoginFragment; the double-brace initialiser
     * fills an anonymous ArrayList subclass.
     */
    public ArrayList<String> arr_permisions = new ArrayList<String>() {
        {
            add("user_friends");
            add("email");
            add("public_profile");
        }
    };


    /**
     * Empty means no code; when set, onBackStackChanged passes it to RegisterFragment_Mobile with
     * "+" in front, so "91" becomes "+91".
     */
    public String country_code="";
    /**
     * True only on the default launch path and false on the AddContact path; the hasUsername path
     * leaves it unchanged.
     */
    public boolean isRegister = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);

        frame_container = (FrameLayout) findViewById(R.id.frame_container);
        fragmentmaneger = getSupportFragmentManager();
        fragmentmaneger.addOnBackStackChangedListener(this);

        // With AddContact "true" and the inherited user holding both a country code and a phone
        // number, the add-contact screen opens; any other AddContact value opens the mobile
        // screen.
        if (getIntent().getStringExtra("AddContact") != null) {

            if (getIntent().getStringExtra("AddContact").equalsIgnoreCase("true")) {
                if (user.getCountry_code() != null && user.getPhone_number() != null) {
                    addFragmentNoAnimation(new RegisterFragment_AddContact());
                } else {
                    addFragmentNoAnimation(new RegisterFragment_Mobile());
                }
            } else {
                addFragmentNoAnimation(new RegisterFragment_Mobile());
            }
            isRegister = false;

        } else if (getIntent().hasExtra("hasUsername")) {
            addFragmentNoAnimation(new LoginFragment());
            if (!AppConstants.isUsernameExist) {
                AppGlobal.getAlertdiaLog(this, "Alert", "Your wisper id is empty.\nPlease login again.", true, new AlertButtonsClickListener() {
                    @Override
                    public void PositiveButtonsClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }

                    @Override
                    public void NegativeButtonsClick(DialogInterface dialog, int id) {
                    }
                });
            }
        }
        else {
            isRegister = true;
            // No stored user, or a stored user who already has a wisper id, starts at login; a
            // user saved without a wisper id resumes at RegisterFragment_WisperId.
            if (AppGlobal.getStringPreference(this, "UserObjects").equalsIgnoreCase("")
                    || AppGlobal.getBooleanPreference(this, "hasWisperid")) {
                addFragmentNoAnimation(new LoginFragment());
            } else {
                addFragmentNoAnimation(new RegisterFragment_WisperId());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaviour depends on the fragment now in the container.
        Fragment currentFragment = fragmentmaneger.findFragmentById(R.id.frame_container);

        if (getIntent().getStringExtra("AddContact") != null) {
            if (currentFragment instanceof RegisterFragment_Mobile) {
                finish();
            } else {
                super.onBackPressed();
            }
        } else if (currentFragment instanceof LoginFragment) {
            finish();
        } else if((currentFragment instanceof RegisterFragment) || (currentFragment instanceof RegisterFragment_WisperId)){
            String userDataStr = AppGlobal.getStringPreference(this, "UserObjects");
            // Only while a user is saved without a wisper id, back goes from the WisperId screen
            // to RegisterFragment and from RegisterFragment to LoginFragment, pushed with reversed
            // animations.
            if((userDataStr != null) && (userDataStr.length()>0) && !AppGlobal.getBooleanPreference(this, "hasWisperid")){
                // Pops one entry unless the back stack holds exactly one (count - 2 == -1 only
                // when count is 1); with 3 entries, for example, it pops once and then replaces.
                if (fragmentmaneger.getBackStackEntryCount() - 2 != -1) {
                    super.onBackPressed();
                }
                if (currentFragment instanceof RegisterFragment_WisperId) {
                    fragmentmaneger.beginTransaction().remove(currentFragment).commit();
                    previousFragment(new RegisterFragment());
                } else if (currentFragment instanceof RegisterFragment) {
                    fragmentmaneger.beginTransaction().remove(currentFragment).commit();
                    previousFragment(new LoginFragment());
                } else {
                    super.onBackPressed();
                }
            }
            else {
                super.onBackPressed();
            }

        }else if ((currentFragment instanceof RegisterFragment_Mobile)
                    ||(currentFragment instanceof RegisterFragment_MobileVerify)
                    ||(currentFragment instanceof RegisterFragment_AddContact)) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Tag and back stack name are both the fragment's class name.
     */
    public void addFragmentNoAnimation(Fragment fragment) {
        fragmentmaneger.beginTransaction()
                .replace(frame_container.getId(), fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    public void addFragment(Fragment fragment) {
        FragmentTransaction ft = fragmentmaneger.beginTransaction();
        ft.setCustomAnimations(R.anim.left_in_fragment, R.anim.left_out_fragment, R.anim.right_in_fragment, R.anim.right_out_fragment);
        ft.replace(frame_container.getId(), fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    public void previousFragment(Fragment fragment) {
        FragmentTransaction ft = fragmentmaneger.beginTransaction();
        // Enter and exit animations are swapped relative to addFragment, so the new fragment looks
        // like a step back while still being pushed onto the stack.
        ft.setCustomAnimations(R.anim.right_in_fragment, R.anim.right_out_fragment, R.anim.left_in_fragment, R.anim.left_out_fragment);
        ft.replace(frame_container.getId(), fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    public void UpdatePrefRedirectToHomeActivity(User user) {

        SharedPreferences settings = getSharedPreferences(
                "WisperPrefe", Context.MODE_PRIVATE);

        // The matching info flags are set only the first time each status flag is turned on.
        if (!settings.getBoolean("PREF_LYF_STATUS", false)) {
            settings.edit()
                    .putBoolean("PREF_LYF_STATUS", true).apply();
            settings.edit()
                    .putBoolean("PREF_LYF_INFO", true).apply();
        }
        if (!settings.getBoolean("PREF_WISPER_CREW_STATUS", false)) {
            settings.edit()
                    .putBoolean("PREF_WISPER_CREW_STATUS", true).apply();
            settings.edit()
                    .putBoolean("PREF_WISPER_CREW_INFO", true).apply();
            settings.edit()
                    .putBoolean("PREF_WISPER_CREW_INFO", true).apply();
        }


        // The user is saved before the static socket client and its connecting flag are cleared
        // and HomeActivity starts.
        AppGlobal.setLoginPreference(this,user);
        AppConstants.socketIOClient = null;
        AppConstants.isSocketConnecting = false;

        RedirectToHome();


    }


    /**
     * Starts HomeActivity for result with REQ_EXIT, then runs this activity's own back handling,
     * which finishes the activity when LoginFragment is showing.
     */
    public void RedirectToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivityForResult(intent, AppConstants.REQ_EXIT);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);

        // Errors while dismissing the progress dialog are swallowed so the back handling below
        // still runs.
        try {
            DissmissProgressDialog(null);
        } catch (Exception ex) {

        }

        onBackPressed();
    }


    @Override
    public void onBackStackChanged() {
        // The country code is reapplied each time the back stack changes while the mobile screen
        // is showing.
        Fragment currentFragment = fragmentmaneger.findFragmentById(R.id.frame_container);
        if (currentFragment instanceof RegisterFragment_Mobile) {

            if(country_code.length()>0) {
                RegisterFragment_Mobile myFragment = (RegisterFragment_Mobile) currentFragment;
                myFragment.updateCoutryCode("+" + country_code);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Below Android M the result is ignored; code 106 is handled here and any other code goes
        // to the superclass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (requestCode) {
                case 106: {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length == 1
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        Fragment currentFragment = fragmentmaneger.findFragmentById(R.id.frame_container);

                        if (currentFragment instanceof RegisterFragment_AddContact) {
                            RegisterFragment_AddContact myFragment = (RegisterFragment_AddContact) currentFragment;
                            myFragment.showInView(this);
                            myFragment.SynchContactWithLocalDB();
                        }

                    } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        AppGlobal.getAlertdiaLog(this, "Permission", "You need to allow read contact permission so you can find your friends which are using wisper.", false, new AlertButtonsClickListener() {
                            @Override
                            public void PositiveButtonsClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }

                            @Override
                            public void NegativeButtonsClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
                break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions,
                            grantResults);
                    break;
            }
        }
    }


}
