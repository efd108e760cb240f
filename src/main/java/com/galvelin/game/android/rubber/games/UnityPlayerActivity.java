/*
 * Hosts a Unity player as the activity's whole content and layers ad views over it. On first
 * creation, onCreate adds a background image and requests splash and banner ads. It also schedules
 * a startup report and version check, and removes the background after seven seconds or earlier on
 * splash exposure or a signal from Unity. Listeners registered through UnityWMAd let the game ask
 * for native, full-screen and share actions, and results go back to the "Main Camera" object via
 * UnityConstant.callUnity. Lifecycle, focus, memory, configuration and input events are forwarded
 * to the player, and returning from the background after more than thirty seconds requests a new
 * splash.
 */
package com.galvelin.game.android.rubber.games;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvelin.game.android.R;
import com.galvelin.game.android.appsdkdex.helper.UnityConfigHelper;
import com.galvelin.game.android.appsdkdex.helper.UnityWMShareHelper;
import com.galvelin.game.android.appsdkdex.listener.UnityFullScreenListener;
import com.galvelin.game.android.appsdkdex.listener.UnityNativeListener;
import com.galvelin.game.android.appsdkdex.unity.App;
import com.galvelin.game.android.appsdkdex.unity.UnityConstant;
import com.galvelin.game.android.appsdkdex.unity.UnityWMAd;
import com.galvelin.game.android.utils.SharedPreferencesHelper;
import com.galvelin.game.android.utils.Utils;
import com.galvelin.game.android.versionupgrade.UnityHelper;
import com.galvelin.game.android.versionupgrade.UpgradeVersionCheckOperator;
import com.bytedance.applog.AppLog;
import com.tencent.ysdk.api.YSDKApi;
import com.unity3d.player.UnityPlayer;
import com.wangmai.appsdkdex.ads.WMAdBanner;
import com.wangmai.appsdkdex.ads.WMAdFullScreenVideo;
import com.wangmai.appsdkdex.ads.WMAdNativeExpressPot;
import com.wangmai.appsdkdex.ads.WMAdSplashad;
import com.wangmai.common.Ilistener.XAdBannerListener;
import com.wangmai.common.Ilistener.XAdFullScreenVideoListener;
import com.wangmai.common.Ilistener.XAdNativeExpressListener;
import com.wangmai.common.Ilistener.XAdSplashListener;
import com.wangmai.gameReport.ReportUtil;
import com.wangmai.permission.WMPermission;

import java.util.HashMap;
import java.util.Map;

public class UnityPlayerActivity extends Activity  {
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    protected UnityPlayer mUnityPlayer;
    /**
     * Cleared by onBack and set by onFront, so onFront measures time away only once per return to
     * the foreground.
     */
    private boolean isForeground = false;
    private long EndTime;
    /**
     * Set when the app goes to the background; it stays 0 until the first onBack, which lets
     * onFront skip the splash on the very first foreground event.
     */
    private long StartTime;
    private RelativeLayout layoutBanner;
    private RelativeLayout layoutSplash;
    private ImageView splashBgView;
    private WMAdSplashad wmSplashad;
    private WMAdBanner wmAdBanner;
    /**
     * Set once banner ad creation is scheduled; later updateBanner calls still rebuild the
     * container but return before scheduling another ad.
     */
    private boolean isUpdateBanner;
    /**
     * Together with ShareMsgType, remembers a pending share so onRequestPermissionsResult can
     * repeat it once after permissions are answered.
     */
    private boolean isOpenShare;
    /**
     * Instance field, so it starts false on each new activity and the guarded setup in onCreate
     * runs once per instance.
     */
    private boolean isFirst;
    private String ShareMsgType;
    private View viewBanner;
    private UpgradeVersionCheckOperator upgradeVersionCheckOperator;
    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fixed header values attached to AppLog before anything else is set up.
        final Map<String, Object> headerConfig = new HashMap<>();
        headerConfig.put("levels", 8);
        headerConfig.put("genders", "female");
        AppLog.setHeaderInfo((HashMap) headerConfig);

        // The Unity command line passes through the overridable hook and is written back into the
        // intent before the UnityPlayer is constructed.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this);

        // The player fills the activity and takes focus so key events reach it.
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        UnityHelper.checkUrlScheme(this);
        if (!isFirst) {
            isFirst = true;
            try {
                // Runs eight seconds later on the main looper: the startup report is sent only if
                // the INIT_KEY preference is true, and then the version check starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean INITED = SharedPreferencesHelper.getInstance(UnityPlayerActivity.this).getPreferencesBoolean("INIT_KEY", false);
                        if (INITED) {
                            ReportUtil.startUpReport(UnityPlayerActivity.this, UnityConstant.CHANNEL);
                        }
                        upgradeVersionCheckOperator = UpgradeVersionCheckOperator.getInstance();
                        if (upgradeVersionCheckOperator != null) {
                            upgradeVersionCheckOperator.checkVersion(UnityPlayerActivity.this);
                        }
                    }
                }, 8 * 1000);

            } catch (Throwable e) {

            }
            // Game configuration is fetched right away, independent of the delayed report and
            // check.
            UnityConfigHelper.fetchGameConfig(this);
            // Full-screen placeholder image laid over the player until a splash ad shows or one of
            // the removal paths runs.
            splashBgView = new ImageView(this);
            splashBgView.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            splashBgView.setLayoutParams(layoutParams);
            splashBgView.setBackgroundResource(R.drawable.unity_bg4);
            mUnityPlayer.addView(splashBgView);

            mUnityPlayer.windowFocusChanged(true);

            // Fallback after seven seconds: destroys any splash ad and removes the background
            // whether or not the ad reported anything.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (wmSplashad != null) {
                        wmSplashad.destroy();
                    }
                    mUnityPlayer.removeView(splashBgView);
                }
            }, 7 * 1000);
            // Both requests do nothing unless the ad permissions are already granted.
            updateSplash();
            updateBanner();


        }
        // App-level front/back tracking. Example: backgrounded at 100000 ms and back at 145000 ms
        // gives 45 s, which is over 30, so a new splash is requested; back at 120000 ms gives 20
        // s, so nothing happens.
        new AppFrontBackHelper().register(App.getInstance(), new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                try {
                    if (!isForeground) {
                        EndTime = System.currentTimeMillis();
                        long realOutsideSeconds = (EndTime - StartTime) / 1000;
                        // StartTime > 0 skips the case where no onBack has been seen yet.
                        if (StartTime > 0 && realOutsideSeconds > 30) {
                            updateSplash();
                        }
                        isForeground = true;
                    }


                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBack() {
                try {
                    StartTime = System.currentTimeMillis();
                    isForeground = false;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // Unity asks for a native ad at center (x, y) with size l by h; updateNative builds it
        // hidden, onAdNativeShow reveals it, and onAdNativeClose hides it and reports "2" to
        // Unity.
        new UnityWMAd().onNotificationNative(new UnityNativeListener() {
            @Override
            public void onAdNativeRequest(float x, float y, float l, float h) {
                Log.d("UnityWMAd", "onAdNativeReady");
                updateNative(x, y, l, h);
            }

            @Override
            public void onAdNativeShow() {
                Log.d("UnityWMAd", "onAdNativeStart");

                // Visibility changes run on the UI thread because these callbacks may arrive from
                // the game side.
                UnityPlayerActivity.this.runOnUiThread(() -> {
                    try {
                        if (viewNative != null) {
                            viewNative.setVisibility(View.VISIBLE);
                            viewNative.bringToFront();
                        }
                    } catch (Throwable throwable) {
                    }
                });
            }

            @Override
            public void onAdNativeClose() {
                Log.d("UnityWMAd", "onAdNativeClose");
                UnityConstant.callUnity("Main Camera", "showNativeAdCallback_1", "2");
                UnityPlayerActivity.this.runOnUiThread(() -> {
                    try {
                        if (viewNative != null) {
                            viewNative.setVisibility(View.GONE);
                        }
                    } catch (Throwable throwable) {
                    }
                });
            }
        });
        // Stores the share type and flags it as pending before sharing, so a permission prompt
        // triggered by the share can be followed by one retry.
        new UnityWMAd().onNotificationShare(msgType -> {
            ShareMsgType = msgType;
            isOpenShare = true;
            shareInternal(msgType);
        });
        // Each onAdNativeReady creates and loads a new full-screen video, replacing the previous
        // reference; results reach Unity's snatchCallBack as "0" loaded, "1" no ad, "2" closed.
        new UnityWMAd().onNotificationFullScreen(new UnityFullScreenListener() {
            private String TAG = "UnityFullScreenListener";

            @Override
            public void onAdNativeReady() {
                Map<String, Object> settings = new HashMap();
                settings.put("slience", false);
                Log.d(TAG, "onAdNativeReady: ");
                wmFullScreenVideoAd = new WMAdFullScreenVideo(UnityPlayerActivity.this, UnityConstant.YOUR_FULL_SCREEN_POSID, new XAdFullScreenVideoListener() {
                    @Override
                    public void onAdRequest() {
                        Log.d(TAG, "onAdRequest: ");
                    }

                    /**
                     * 广告数据加载成功回调
                     */
                    @Override
                    public void onAdLoad() {
                        Log.d(TAG, "onAdLoad: ");
                        UnityConstant.callUnity("Main Camera", "snatchCallBack", "0");
                    }

                    /**
                     * 广告展示回调
                     */
                    @Override
                    public void onExposure() {
                        Log.d(TAG, "onExposure: ");
                    }

                    /**
                     * 广告被点击回调
                     */
                    @Override
                    public void onClick() {
                        Log.d(TAG, "onClick: ");
                    }

                    /**
                     * 广告被关闭回调
                     */
                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "onAdClose: ");
                        UnityConstant.callUnity("Main Camera", "snatchCallBack", "2");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "onVideoComplete: ");
                    }

                    /**
                     * 跳过播放回调
                     */
                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "onSkippedVideo: ");
                    }

                    @Override
                    public void onNoAd(String reason) {
                        Log.d(TAG, "onNoAD: " + reason);
                        UnityConstant.callUnity("Main Camera", "snatchCallBack", "1");
                    }
                });
                wmFullScreenVideoAd.load();
            }

            @Override
            public void onAdNativeStart() {
                Log.d(TAG, "onAdNativeStart ");
                // Showing is skipped if Unity never asked for a load first.
                if (wmFullScreenVideoAd != null) {
                    UnityPlayerActivity.this.runOnUiThread(() -> {
                        wmFullScreenVideoAd.show(UnityPlayerActivity.this);
                    });
                }
            }

            // Holds the latest full-screen ad; the load and show callbacks share it through this
            // field.
            WMAdFullScreenVideo wmFullScreenVideoAd;
        });


        // Unity can also remove the background placeholder directly.
        new UnityWMAd().onNotificationSplash(() -> mUnityPlayer.removeView(splashBgView));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Keeps getIntent returning the newest intent for later reads.
        setIntent(intent);
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        // The player is torn down before the activity's own destruction.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        try {

            mUnityPlayer.pause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        try {

            mUnityPlayer.resume();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            mUnityPlayer.windowFocusChanged(hasFocus);
        } catch (Throwable e) {

        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical trim level is passed on as low memory; other levels reach only
        // the superclass.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // For some reason the multiple keyevent type is not supported by the ndk.
    // Force event injection by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key and motion events go to Unity, and its return value decides whether the event counts
        // as handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Returns the argument unchanged; subclasses can override it to alter Unity's command line.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    private void shareInternal(String shareKey) {
        UnityWMShareHelper.onShare(this, shareKey);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clears the flag first so a pending share is repeated at most once per request.
        if (isOpenShare) {
            isOpenShare = false;
            UnityWMShareHelper.onShare(this, ShareMsgType);
        }
    }

    private void updateSplash() {
        initSplash();
    }


    private void initSplash() {
        // Without the ad permissions nothing is added, and the background is left for the
        // seven-second fallback.
        if (WMPermission.with(this).permissions(UnityWMAd.permission).check()) {
            Log.d("UnitySpalsh", "initSplash ");
            // A new full-screen container is added on top for each call; the dismiss, click and
            // no-ad callbacks remove the container currently stored in layoutSplash.
            layoutSplash = new RelativeLayout(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutSplash.setLayoutParams(layoutParams);
            mUnityPlayer.addView(layoutSplash);
            wmSplashad = new WMAdSplashad(UnityPlayerActivity.this, layoutSplash, UnityConstant.YOUR_SPLASH_POSID, new XAdSplashListener() {


                @Override
                public void onAdRequest() {
                    Log.e("SplashActivity1", "onAdRequest");
                }

                @Override
                public void onExposure() {
                    Log.e("SplashActivity1", "onExposure");
                    // Once the splash is visible, the placeholder image underneath is no longer
                    // needed.
                    mUnityPlayer.removeView(splashBgView);
                }

                @Override
                public void onAdDismissed() {
                    Log.e("SplashActivity1", "onAdDismissed");
                    if (layoutSplash != null) {
                        mUnityPlayer.removeView(layoutSplash);
                    }
                }

                @Override
                public void onAdZoomOut() {
                    Log.e("SplashActivity1", "onADZoomOut");
                }


                @Override
                public void onAdZoomOutClick() {
                    Log.e("SplashActivity1", "onAdZoomOutClick");
                }

                @Override
                public void onAdZoomOutDismissed() {
                    Log.e("SplashActivity1", "onAdZoomOutDismissed");
                }

                @Override
                public void onClick() {
                    Log.e("SplashActivity1", "onClick");
                    if (layoutSplash != null) {
                        mUnityPlayer.removeView(layoutSplash);
                    }
                }

                @Override
                public void onNoAd(String reason) {
                    Log.e("SplashActivity1", "onNoAd");
                    if (layoutSplash != null) {
                        mUnityPlayer.removeView(layoutSplash);
                    }
                }
            });
        }
    }

    private void updateBanner() {
        try {

            if (WMPermission.with(this).permissions(UnityWMAd.permission).check()) {
                // An older banner view is removed before inflating a new one, so only one banner
                // container is attached.
                if (viewBanner != null) {
                    mUnityPlayer.removeView(viewBanner);
                }
                viewBanner = LayoutInflater.from(this).inflate(R.layout.unity_banner_layout, null);
                mUnityPlayer.addView(viewBanner);
                layoutBanner = viewBanner.findViewById(R.id.layout_banner);
                // Banner height is one sixth of the window width, anchored at the bottom; a width
                // of 1080 gives a 180-high strip.
                RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getWindowWidth(getApplicationContext()) / 6);
                pa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutBanner.setLayoutParams(pa);
                Log.d("upadateBanner", "upadateBacheckHasPermissions");
                // After the first call the new layout is kept but no second ad is created.
                if (isUpdateBanner) {
                    return;
                }
                isUpdateBanner = true;

                Log.d("upadateBanner", "upadateBanner ");
                // The banner ad is created thirty seconds later on the container's UI queue,
                // giving the splash time to finish first.
                layoutBanner.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        wmAdBanner = new WMAdBanner(UnityPlayerActivity.this, UnityConstant.YOUR_BANNER_POSID, layoutBanner, new XAdBannerListener() {

                            @Override
                            public void onAdRequest() {
                                Log.d("upadateBanner", "onAdRequest: ");
                            }

                            @Override
                            public void onAdReady() {
                                Log.d("upadateBanner", "onAdReady: ");
                            }

                            @Override
                            public void onExposure() {
                                Log.d("upadateBanner", "onExposure: ");
                            }

                            @Override
                            public void onClick() {
                            }

                            @Override
                            public void onAdClose() {
                            }

                            @Override
                            public void onNoAd(String reason) {
                                Log.d("upadateBanner", "onNoAd: " + reason);

                            }
                        });
                    }
                }, 30 * 1000);
            }

        } catch (Throwable throwable) {

        }

    }

    private WMAdNativeExpressPot nativeExpressPot;
    private Handler handlerNative = new Handler();
    /**
     * Container of the current native ad, read by the show and close callbacks in onCreate and
     * replaced on each updateNative.
     */
    View viewNative;
    private int nativeColorIndex;
    private Runnable runnableNative;

    /**
     * Runs its work on the UI thread; the previous native view is detached and its ad destroyed
     * before a new one is built, so only one native ad exists at a time.
     */
    private void updateNative(float x, float y, float l, float h) {
        if (WMPermission.with(this).permissions(UnityWMAd.permission).check()) {

            try {
                runOnUiThread(() -> {
                    if (viewNative != null) {
                        mUnityPlayer.removeView(viewNative);
                    }
                    if (nativeExpressPot != null) {
                        nativeExpressPot.destroy();
                        nativeExpressPot = null;
                    }
                    Log.d(TAG, x + "");
                    Log.d(TAG, y + "");
                    Log.d(TAG, l + "");
                    Log.d(TAG, h + "");
                    viewNative = LayoutInflater.from(App.getInstance().getApplicationContext()).inflate(R.layout.unity_native_layout, null);

                    mUnityPlayer.addView(viewNative);
                    RelativeLayout layoutNative = viewNative.findViewById(R.id.layout_native);
                    // Fit the requested area while keeping the 1200:896 aspect ratio
                    double width = l;
                    double height = h;
                    // Example: l=600, h=300 gives a ratio of 2.0, which is above 1.339, so width
                    // becomes 300*1.339 ≈ 401.8 and height stays 300. With l=300, h=600 the height
                    // becomes 300/1.339 ≈ 224.
                    if (width / height > 1200d / 896) {
                        width = height * (1200d / 896);
                    } else {
                        height = width / (1200d / 896);
                    }

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, (int) height);
                    // x and y are the ad's center; with ALIGN_PARENT_BOTTOM the bottom margin
                    // counts from the parent's bottom edge. Example: x=500 and width 401.8 give a
                    // leftMargin of 299 after truncation.
                    layoutParams.leftMargin = (int) (x - width / 2.0);
                    layoutParams.bottomMargin = (int) (y - height / 2.0);

                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    layoutNative.setLayoutParams(layoutParams);
                    layoutNative.setGravity(Gravity.CENTER);

                    Log.d("upadateNative", "updateNative:EEE ");


                    nativeExpressPot = new WMAdNativeExpressPot(UnityPlayerActivity.this, UnityConstant.YOUR_NATIVE_POSID, layoutNative, new XAdNativeExpressListener() {

                        @Override
                        public void onAdRequest() {
                            Log.d("upadateNative", "onAdRequest: ");
                        }

                        @Override
                        public void onNoAd(String reason) {
                            Log.d("upadateNative", "onNoAD: " + reason);
                            // No ad reports "1" to Unity and hides the container.
                            UnityConstant.callUnity("Main Camera", "showNativeAdCallback", "1");
                            viewNative.setVisibility(View.GONE);
                        }

                        @Override
                        public void onExposure() {
                            Log.d("upadateNative", "onADExposure: ");
                        }

                        @Override
                        public void onClick() {
                            Log.d("upadateNative", "onClick: ");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d("upadateNative", "onAdClose: ");
                        }

                        @Override
                        public void onAdReady() {
                            Log.d("upadateNative", "onAdReady: ");
                            // Ready reports "0" but keeps the view hidden; it appears only when
                            // Unity triggers onAdNativeShow.
                            UnityConstant.callUnity("Main Camera", "showNativeAdCallback", "0");
                            viewNative.setVisibility(View.GONE);
                        }

                        @Override
                        public void onADIsVideo(boolean b) {

                        }
                    });
                    // Hidden but still laid out while the ad loads, so the container keeps its
                    // size.
                    viewNative.setVisibility(View.INVISIBLE);

                });

            } catch (Throwable e) {
                // Any failure while scheduling is logged and the request is dropped.
                Log.d("upadateNative", "onAdReady: DDD" + e.toString());
            }
        }


    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results also go to YSDK after the default handling.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

}
