package com.galvelin.game.android.appsdkdex.listener;

/**
 * Native ad notifications from Unity: a request for an ad centred on (x, y) within l x h, then
 * show and close.
 */
public interface UnityNativeListener {
    void onAdNativeRequest(float x, float y, float l, float h);

    void onAdNativeShow();

    void onAdNativeClose();
}
