package com.galvelin.game.android.appsdkdex.listener;

/**
 * Full-screen video notifications from Unity: load the ad, then show it.
 */
public interface UnityFullScreenListener {
    void onAdNativeReady();

    void onAdNativeStart();
}
