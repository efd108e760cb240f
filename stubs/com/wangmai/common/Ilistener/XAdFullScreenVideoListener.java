// Stand-in for the ad SDK's full-screen video listener: the callbacks the activity overrides.
package com.wangmai.common.Ilistener;

public interface XAdFullScreenVideoListener {
    void onAdRequest();

    void onAdLoad();

    void onExposure();

    void onClick();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();

    void onNoAd(String reason);
}
