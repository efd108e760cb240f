// Stand-in for the ad SDK's full-screen video ad: no video; load and show answer as a served ad does.
package com.wangmai.appsdkdex.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.wangmai.common.Ilistener.XAdFullScreenVideoListener;

public class WMAdFullScreenVideo {
    private final String posId;
    private final XAdFullScreenVideoListener listener;
    private boolean loaded;

    public WMAdFullScreenVideo(Activity activity, String posId, XAdFullScreenVideoListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void load() {
        listener.onAdRequest();
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAd(StandInAd.NO_AD);
            return;
        }
        loaded = true;
        listener.onAdLoad();
    }

    public void show(Activity activity) {
        if (loaded) {
            listener.onExposure();
            listener.onVideoComplete();
            listener.onAdClose();
        }
    }
}
