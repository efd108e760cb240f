/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until then.
 */
package com.galvelin.game.android.appsdkdex.unity;

import android.app.Application;

/**
 * The application, kept for getInstance().
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
