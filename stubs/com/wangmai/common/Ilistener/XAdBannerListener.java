// Stand-in for the ad SDK's banner listener: the callbacks the activity overrides.
package com.wangmai.common.Ilistener;

public interface XAdBannerListener {
    void onAdRequest();

    void onAdReady();

    void onExposure();

    void onClick();

    void onAdClose();

    void onNoAd(String reason);
}
