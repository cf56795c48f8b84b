// Stand-in for the Facebook SDK: hands a login's activity result to the callback registered on it.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    public FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return callback != null && LoginManager.getInstance().deliver(requestCode, callback);
    }
}
