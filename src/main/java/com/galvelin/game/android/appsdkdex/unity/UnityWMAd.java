package com.galvelin.game.android.appsdkdex.unity;

import android.Manifest;

import com.galvelin.game.android.appsdkdex.listener.UnityFullScreenListener;
import com.galvelin.game.android.appsdkdex.listener.UnityNativeListener;
import com.galvelin.game.android.appsdkdex.listener.UnityShareListener;
import com.galvelin.game.android.appsdkdex.listener.UnitySplashListener;

/**
 * The bridge between the game's Unity scripts and the activity. The activity registers its
 * listeners; the static entries are what Unity calls (AndroidJavaClass.CallStatic) and hand the
 * call on to the registered listener.
 */
public class UnityWMAd {
    /** Runtime permissions the ads need. */
    public static final String[] permission = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // Static, because the activity registers through a throwaway instance.
    private static UnityNativeListener nativeListener;
    private static UnityShareListener shareListener;
    private static UnityFullScreenListener fullScreenListener;
    private static UnitySplashListener splashListener;

    public void onNotificationNative(UnityNativeListener listener) {
        nativeListener = listener;
    }

    public void onNotificationShare(UnityShareListener listener) {
        shareListener = listener;
    }

    public void onNotificationFullScreen(UnityFullScreenListener listener) {
        fullScreenListener = listener;
    }

    public void onNotificationSplash(UnitySplashListener listener) {
        splashListener = listener;
    }

    public static void onAdNativeRequest(float x, float y, float l, float h) {
        nativeListener.onAdNativeRequest(x, y, l, h);
    }

    public static void onAdNativeShow() {
        nativeListener.onAdNativeShow();
    }

    public static void onAdNativeClose() {
        nativeListener.onAdNativeClose();
    }

    public static void onShare(String msgType) {
        shareListener.onShare(msgType);
    }

    public static void onAdNativeReady() {
        fullScreenListener.onAdNativeReady();
    }

    public static void onAdNativeStart() {
        fullScreenListener.onAdNativeStart();
    }

    public static void onSplash() {
        splashListener.onSplash();
    }
}
