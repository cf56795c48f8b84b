package com.renrelix.Wisper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.socket.handler.SocketHandler;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.Register.LoginRegisterActivity;
import com.renrelix.Wisper.ui.Register.SplashActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Drives the app as its users do, under Robolectric, against stubs/server. */
public final class AppDriver {

    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static Application servicesApp;

    private AppDriver() {
    }

    /** Calls a web service of stubs/server directly (test set-up only, e.g. users that exist before the test). */
    public static JSONObject service(String name, JSONObject body) throws Exception {
        StubServer.ensureRunning();
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://127.0.0.1:8085/WisperMessanger/WisperMessanger/WMGetService.php?Service=" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A user that the server holds, with a Wisper ID, e-mail name@example.test and the password. */
    public static JSONObject newUser(String name, String password) throws Exception {
        String email = name + "@example.test";
        service("Register_V2", new JSONObject().put("email", email).put("password", password).put("fbid", "0"));
        return service("ValidateUser", new JSONObject().put("user_name", name).put("email", email));
    }

    /**
     * Runs the main looper, its clock going on with real time (and lets background work go on), until the condition holds, at most 20 s.
     * Like a device, it also runs the services the app starts (Robolectric only records startService): one instance
     * of each service class takes its starts in turn.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (servicesApp != RuntimeEnvironment.getApplication()) {
                SERVICES.clear();
                servicesApp = RuntimeEnvironment.getApplication();
            }
            for (Intent s; (s = shadowOf(servicesApp).getNextStartedService()) != null; ) {
                Intent start = s;
                SERVICES.computeIfAbsent(s.getComponent().getClassName(), name -> {
                    try {
                        return Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create();
                    } catch (ClassNotFoundException e) {
                        throw new AssertionError(e);
                    }
                }).withIntent(s).startCommand(0, 1);
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run on by the given time (timers, animations, countdowns). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * The program's start, as a new process: SplashActivity with the manifest's permissions granted, through to
     * the screen it opens. What the app keeps (preferences, database) stays; the process-wide socket goes.
     */
    public static Activity start() throws Exception {
        StubServer.ensureRunning();
        if (AppConstants.socketIOClient != null) {
            AppConstants.socketIOClient.disconnect();
            AppConstants.socketIOClient = null;
        }
        AppConstants.isSocketConnecting = false;
        AppConstants.config = null;
        SocketBaseActivity.isAppWentToBg = false;
        SocketBaseActivity.isWindowFocused = false;
        if (SocketHandler.socketTimer != null) {
            SocketHandler.socketTimer.cancel();
            SocketHandler.socketTimer = null;
        }
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(Activity.class);
    }

    /** Waits until the app starts an activity of the given class, and brings it up. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil("an activity of " + type.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (i != null) {
                try {
                    if (type.isAssignableFrom(Class.forName(i.getComponent().getClassName()))) {
                        found[0] = i;
                        return true;
                    }
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return false;
        });
        Class<? extends Activity> cls = Class.forName(found[0].getComponent().getClassName()).asSubclass(Activity.class);
        return type.cast(Robolectric.buildActivity(cls, found[0]).setup().get());
    }

    /** Signs in through LoginFragment with the user's name and password, and returns the HomeActivity it opens. */
    public static HomeActivity signIn(String name, String password) throws Exception {
        LoginRegisterActivity login = (LoginRegisterActivity) start();
        type(login, R.id.txt_user_name, name);
        type(login, R.id.txt_user_password, password);
        click(login, R.id.btn_signin);
        return next(HomeActivity.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity);
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
