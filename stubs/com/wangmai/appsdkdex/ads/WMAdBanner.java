// Stand-in for the ad SDK's banner ad: fills its container with a plain "AD" view.
package com.wangmai.appsdkdex.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.wangmai.common.Ilistener.XAdBannerListener;

public class WMAdBanner {
    public WMAdBanner(Activity activity, String posId, ViewGroup container, XAdBannerListener listener) {
        listener.onAdRequest();
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAd(StandInAd.NO_AD);
            return;
        }
        StandInAd.fill(container, 0xFF2E7D32);
        listener.onAdReady();
        listener.onExposure();
    }
}
