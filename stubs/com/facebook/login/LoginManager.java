// Stand-in for the Facebook SDK login: signs in the local identity set by the system property wisper.fb.id.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    static final int REQUEST_CODE = 64206;
    private static LoginManager instance;
    private Object outcome;

    public static LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.callback = callback;
    }

    public void logInWithReadPermissions(Object from, Collection<String> permissions) {
        logIn(from, permissions);
    }

    public void logInWithPublishPermissions(Object from, Collection<String> permissions) {
        logIn(from, permissions);
    }

    /** Like the login screen, ends by handing an activity result to the caller's onActivityResult. */
    private void logIn(final Object from, Collection<String> permissions) {
        String id = System.getProperty("wisper.fb.id");
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (id == null) {
            outcome = new FacebookException("No local identity set (wisper.fb.id)");
        } else {
            // Every requested permission is granted, where the SDK lets the user decline some; a
            // token for the same id also keeps its earlier ones.
            Set<String> granted = new HashSet<>(permissions);
            if (current != null && id.equals(current.getUserId())) granted.addAll(current.getPermissions());
            AccessToken token = new AccessToken(id, granted);
            AccessToken.setCurrentAccessToken(token);
            outcome = new LoginResult(token);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = from instanceof Activity
                        ? Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class)
                        : from.getClass().getMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                // The result Intent is null, where the SDK's login activity returns one with the
                // login data.
                m.invoke(from, REQUEST_CODE, id == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public boolean deliver(int requestCode, FacebookCallback<LoginResult> callback) {
        Object result = outcome;
        if (requestCode != REQUEST_CODE || result == null) return false;
        outcome = null;
        if (result instanceof LoginResult) callback.onSuccess((LoginResult) result);
        else callback.onError((FacebookException) result);
        return true;
    }
}
