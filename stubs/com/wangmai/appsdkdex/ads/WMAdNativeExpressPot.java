// Stand-in for the ad SDK's native express ad: a plain "AD" view in its container until destroyed.
package com.wangmai.appsdkdex.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wangmai.common.Ilistener.XAdNativeExpressListener;

public class WMAdNativeExpressPot {
    private final ViewGroup container;
    private View adView;

    public WMAdNativeExpressPot(Activity activity, String posId, ViewGroup container, XAdNativeExpressListener listener) {
        this.container = container;
        listener.onAdRequest();
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAd(StandInAd.NO_AD);
            return;
        }
        adView = StandInAd.fill(container, 0xFFC62828);
        listener.onAdReady();
    }

    public void destroy() {
        container.removeView(adView);
    }
}
