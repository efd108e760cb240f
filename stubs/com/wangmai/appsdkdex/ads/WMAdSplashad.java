// Stand-in for the ad SDK's splash ad: shows a plain "AD" view and dismisses itself after 5 s.
package com.wangmai.appsdkdex.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.wangmai.common.Ilistener.XAdSplashListener;

public class WMAdSplashad {
    private final ViewGroup container;
    private Runnable dismiss;

    public WMAdSplashad(Activity activity, ViewGroup container, String posId, XAdSplashListener listener) {
        this.container = container;
        listener.onAdRequest();
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAd(StandInAd.NO_AD);
            return;
        }
        StandInAd.fill(container, 0xFF6A1B9A);
        listener.onExposure();
        dismiss = listener::onAdDismissed;
        container.postDelayed(dismiss, 5 * 1000);
    }

    public void destroy() {
        container.removeCallbacks(dismiss);
    }
}
