/*
 * Reports when the app comes into view or leaves it by counting activities started and not yet
 * stopped. register must run before any activity starts, since both callbacks call the stored
 * listener.
 */
package com.galvelin.game.android.rubber.games;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the front (the first activity started) and goes to the back (the
 * last activity stopped).
 */
public class AppFrontBackHelper implements Application.ActivityLifecycleCallbacks {
    private OnAppStatusListener listener;
    private int startedActivities;

    public void register(Application application, OnAppStatusListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The old count is compared, so only the step from 0 to 1 fires onFront.
        if (startedActivities++ == 0) {
            listener.onFront();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The new count is compared; Android starts the next activity before stopping the previous
        // one, so switching activities does not reach zero.
        if (--startedActivities == 0) {
            listener.onBack();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
