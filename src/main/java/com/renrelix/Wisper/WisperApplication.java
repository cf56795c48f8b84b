package com.renrelix.Wisper;

import android.app.Application;
import android.content.Context;

import com.renrelix.Wisper.constants.WSConstants;

/**
 * Holds the process-wide context and sets the server addresses once per process. The system
 * property "wisper.server" (e.g. "127.0.0.1") replaces the host of every server address.
 */
public class WisperApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        WSConstants.setServerType(WSConstants.serverType);
        String host = System.getProperty("wisper.server");
        if (host != null && host.length() > 0) {
            WSConstants.SERVER_MAIN_URL = WSConstants.SERVER_MAIN_URL.replaceFirst("//[^:/]+", "//" + host);
            WSConstants.SERVER_URL = WSConstants.SERVER_URL.replaceFirst("//[^:/]+", "//" + host);
            WSConstants.WS_ROOT = WSConstants.WS_ROOT.replaceFirst("//[^:/]+", "//" + host);
            WSConstants.SOCKET_ROOT = WSConstants.SOCKET_ROOT.replaceFirst("//[^:/]+", "//" + host);
            WSConstants.RED5_PRO_URL = host;
        }
    }

    public static Context getContext() {
        return context;
    }
}
