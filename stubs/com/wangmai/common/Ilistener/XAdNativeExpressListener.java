// Stand-in for the ad SDK's native express listener: the callbacks the activity overrides.
package com.wangmai.common.Ilistener;

public interface XAdNativeExpressListener {
    void onAdRequest();

    void onNoAd(String reason);

    void onExposure();

    void onClick();

    void onAdClose();

    void onAdReady();

    void onADIsVideo(boolean isVideo);
}
