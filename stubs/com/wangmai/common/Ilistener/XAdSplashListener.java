// Stand-in for the ad SDK's splash listener: the callbacks the activity overrides.
package com.wangmai.common.Ilistener;

public interface XAdSplashListener {
    void onAdRequest();

    void onExposure();

    void onAdDismissed();

    void onAdZoomOut();

    void onAdZoomOutClick();

    void onAdZoomOutDismissed();

    void onClick();

    void onNoAd(String reason);
}
