package com.galvelin.game.android.appsdkdex.listener;

/**
 * Share notification from Unity, with the message to share.
 */
public interface UnityShareListener {
    void onShare(String msgType);
}
