package com.galvelin.game.android.appsdkdex.listener;

/**
 * Notification from Unity that its splash is over.
 */
public interface UnitySplashListener {
    void onSplash();
}
