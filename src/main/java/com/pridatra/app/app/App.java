package com.pridatra.app.app;

import android.app.Application;

import com.pridatra.app.tools.AppManager;

public class App extends Application {

    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        AppManager.init(this);
    }

    public static String getMPackageName() {
        return app.getPackageName();
    }
}
