/*
 * Sets up process-wide state when the application starts: it keeps the one App instance in a
 * static field for static lookups, initialises AppManager, and registers a network callback that
 * posts a NetEvent on the default EventBus each time a network becomes available.
 */
package com.pridatra.app.app;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.pridatra.app.event.NetEvent;
import com.pridatra.app.tools.AppManager;

import org.greenrobot.eventbus.EventBus;

public class App extends Application {

    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        AppManager.init(this);
        // A network coming (back) lets the live page restart its stream and websocket.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                EventBus.getDefault().post(new NetEvent());
            }
        });
    }

    /**
     * Reads the package name through the static instance, so it only works after onCreate has set
     * app.
     */
    public static String getMPackageName() {
        return app.getPackageName();
    }
}
