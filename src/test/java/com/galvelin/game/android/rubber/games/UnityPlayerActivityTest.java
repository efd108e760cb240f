/*
 * Drives UnityPlayerActivity under Robolectric and checks it by what the SDK classes log and the
 * views they add. Unity's calls are imitated through UnityWMAd's static entries, which reach the
 * listeners the activity registered during setup. Messages back to Unity are counted from
 * UnityPlayer log lines with logged. Back-end tests serve fixed JSON from a local HTTP server,
 * point UnityConstant's URLs at it and wait for the worker threads; restore resets the static
 * fields after every test.
 */
package com.galvelin.game.android.rubber.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvelin.game.android.R;
import com.galvelin.game.android.appsdkdex.unity.UnityConstant;
import com.galvelin.game.android.appsdkdex.unity.UnityWMAd;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Tests assign these public static fields, so the values are saved here and put back after
     * each test, keeping one test's URLs or position id out of the next.
     */
    private static final String CONFIG_URL = UnityConstant.CONFIG_URL;
    private static final String UPGRADE_URL = UnityConstant.UPGRADE_URL;
    private static final String FULL_SCREEN_POSID = UnityConstant.YOUR_FULL_SCREEN_POSID;
    private HttpServer server;

    @After
    public void restore() {
        UnityConstant.CONFIG_URL = CONFIG_URL;
        UnityConstant.UPGRADE_URL = UPGRADE_URL;
        UnityConstant.YOUR_FULL_SCREEN_POSID = FULL_SCREEN_POSID;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void launchShowsThePlayerUnderTheSplashBackground() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayer player = controller.get().mUnityPlayer;
        assertSame(player, controller.get().<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0));
        assertTrue(player.getChildAt(0) instanceof ImageView);
        assertEquals(0, logged("UnitySendMessage Main Camera urlSchemeCallBack"));
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(0, player.getChildCount());
        controller.pause().resume();
        // setup already resumed once, so one more pause and resume gives one pause line and two
        // resume lines.
        assertEquals(1, logged("pause"));
        assertEquals(2, logged("resume"));
    }

    @Test
    public void adsNeedThePermissions() {
        UnityPlayerActivity activity = launch(new Intent());
        // No permissions are granted here, so the native request adds no layout and the player
        // keeps only the child it had at launch.
        UnityWMAd.onAdNativeRequest(540, 400, 600, 300);
        assertNull(activity.findViewById(R.id.layout_banner));
        assertNull(activity.findViewById(R.id.layout_native));
        assertEquals(1, activity.mUnityPlayer.getChildCount());
    }

    @Test
    public void bannerIsPinnedToTheBottomAndFilledAfter30Seconds() {
        grantAdPermissions();
        UnityPlayerActivity activity = launch(new Intent());
        RelativeLayout banner = activity.findViewById(R.id.layout_banner);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // Banner height is a sixth of the screen width; for example, a 1080-pixel-wide screen
        // gives 180.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 6, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // At 29 s the banner is still empty and one more second fills it, which pins the fill to
        // the 30-second mark.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals(0, banner.getChildCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void nativeAdFitsItsAreaAndFollowsUnity() {
        grantAdPermissions();
        UnityPlayerActivity activity = launch(new Intent());
        UnityWMAd.onAdNativeRequest(540, 400, 600, 300);
        View first = activity.viewNative;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.layout_native).getLayoutParams();
        // The 600 x 300 area is fitted to the ad's shape and limited by its height, giving 401 x
        // 300, and the box stays centred: 339 + 401 / 2 is about 540 across, and 250 + 300 / 2 =
        // 400 up from the bottom.
        assertEquals(401, params.width);
        assertEquals(300, params.height);
        assertEquals(339, params.leftMargin);
        assertEquals(250, params.bottomMargin);
        // The ad is laid out hidden and becomes visible only on onAdNativeShow, although the
        // request has already sent showNativeAdCallback 0.
        assertNotEquals(View.VISIBLE, first.getVisibility());
        assertEquals(1, logged("UnitySendMessage Main Camera showNativeAdCallback 0"));
        UnityWMAd.onAdNativeShow();
        assertEquals(View.VISIBLE, first.getVisibility());
        UnityWMAd.onAdNativeClose();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(1, logged("UnitySendMessage Main Camera showNativeAdCallback_1 2"));

        // A second request takes the earlier ad view off the screen first; the square 600 x 600
        // area is limited by its width, giving 600 x 448.
        UnityWMAd.onAdNativeRequest(300, 300, 600, 600);
        assertNull(first.getParent());
        params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.layout_native).getLayoutParams();
        assertEquals(600, params.width);
        assertEquals(448, params.height);
    }

    @Test
    public void fullScreenVideoLoadsShowsAndReportsToUnity() {
        launch(new Intent());
        // Start before any load sends nothing to Unity; after Ready has loaded the ad, Start shows
        // it.
        UnityWMAd.onAdNativeStart();
        assertEquals(0, logged("UnitySendMessage Main Camera snatchCallBack"));
        UnityWMAd.onAdNativeReady();
        assertEquals(1, logged("UnitySendMessage Main Camera snatchCallBack 0"));
        UnityWMAd.onAdNativeStart();
        assertEquals(1, logged("UnitySendMessage Main Camera snatchCallBack 2"));
        // An empty position id makes WMAdFullScreenVideo answer onNoAd, which the activity passes
        // to Unity as 1.
        UnityConstant.YOUR_FULL_SCREEN_POSID = "";
        UnityWMAd.onAdNativeReady();
        assertEquals(1, logged("UnitySendMessage Main Camera snatchCallBack 1"));
    }

    @Test
    public void splashNotificationRemovesTheBackgroundEarly() {
        UnityPlayerActivity activity = launch(new Intent());
        UnityWMAd.onSplash();
        assertEquals(0, activity.mUnityPlayer.getChildCount());
    }

    @Test
    public void splashReturnsOnlyAfterMoreThan30SecondsAway() {
        grantAdPermissions();
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayer player = controller.get().mUnityPlayer;
        // Seven seconds passes WMAdSplashad's 5-second dismissal, so the launch splash is gone
        // before the children are counted.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        int children = player.getChildCount();
        controller.pause().stop();
        // Exactly 30 s in the background adds nothing on return, while 31 s adds one layout
        // holding one splash ad view, so the limit is strictly more than 30 s.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        controller.restart().resume();
        assertEquals(children, player.getChildCount());
        controller.pause().stop();
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        controller.restart().resume();
        assertEquals(children + 1, player.getChildCount());
        assertEquals(1, ((RelativeLayout) player.getChildAt(children)).getChildCount());
    }

    @Test
    public void shareAsksForThePermissionsThenTriesOnceMore() {
        UnityPlayerActivity activity = launch(new Intent());
        // Without permissions, the share becomes a permission request, which Robolectric records
        // as a started activity with ACTION_REQUEST_PERMISSIONS.
        UnityWMAd.onShare("score 42");
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertArrayEquals(UnityWMAd.permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        grantAdPermissions();
        // Code 1 matches UnityWMShareHelper's REQUEST_PERMISSIONS, and the zeros equal
        // PERMISSION_GRANTED, so the pending share runs inside a chooser.
        activity.onRequestPermissionsResult(1, UnityWMAd.permission, new int[2]);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("score 42", send.getStringExtra(Intent.EXTRA_TEXT));
        // The same answer again starts nothing, so the pending share is used up after one retry.
        activity.onRequestPermissionsResult(1, UnityWMAd.permission, new int[2]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linkThatStartsTheActivityReachesUnity() {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("com.galvelin.game.android://open?level=3")));
        assertEquals(1, logged("UnitySendMessage Main Camera urlSchemeCallBack com.galvelin.game.android://open?level=3"));
    }

    @Test
    public void inputMemoryAndResultsAreForwarded() {
        UnityPlayerActivity activity = launch(new Intent());
        activity.onActivityResult(3, -1, null);
        assertEquals(1, ShadowLog.getLogsForTag("YSDKApi").size());
        activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(2, logged("injectEvent"));
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // onLowMemory and the RUNNING_CRITICAL trim each reach lowMemory, but the RUNNING_LOW trim
        // does not, hence two.
        assertEquals(2, logged("lowMemory"));
    }

    @Test
    public void newerVersionAndInitKeyFromTheBackEndReportAndOfferTheUpdate() throws Exception {
        // The test treats 1 as the installed version code, so 2 counts as newer, and INIT_KEY true
        // leads to the startup report with the channel.
        serve("{\"INIT_KEY\": true}", "{\"versionCode\": 2, \"url\": \"http://localhost/new\", \"content\": \"New\"}");
        UnityPlayerActivity activity = launchAndWaitForTheBackEnd();
        assertEquals("startUpReport " + UnityConstant.CHANNEL, ShadowLog.getLogsForTag("ReportUtil").get(0).msg);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/new", view.getDataString());
    }

    @Test
    public void sameVersionAndInitKeyFalseShowAndReportNothing() throws Exception {
        // Version 1 equals the installed code and INIT_KEY false gives no report, so neither a
        // dialog nor a ReportUtil line appears.
        serve("{\"INIT_KEY\": false}", "{\"versionCode\": 1, \"url\": \"http://localhost/new\", \"content\": \"New\"}");
        launchAndWaitForTheBackEnd();
        assertEquals(0, ShadowLog.getLogsForTag("ReportUtil").size());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private void serve(String config, String version) throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        for (String[] file : new String[][]{{"/config.json", config}, {"/version.json", version}}) {
            // Each path answers every request with 200 and its fixed body, with the length sent up
            // front.
            server.createContext(file[0], exchange -> {
                byte[] body = file[1].getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        UnityConstant.CONFIG_URL = base + "/config.json";
        UnityConstant.UPGRADE_URL = base + "/version.json";
    }

    private UnityPlayerActivity launchAndWaitForTheBackEnd() throws InterruptedException {
        UnityPlayerActivity activity = launch(new Intent());
        // The first wait covers threads started at launch, the 8 s and the second wait cover any
        // worker started meanwhile, and the final idle runs the dialog posted through
        // runOnUiThread.
        awaitWorkers();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        awaitWorkers();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for the threads that the code started itself (unnamed, so "Thread-N"). */
    private static void awaitWorkers() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-")) {
                // join(5000) bounds each wait at five seconds, so a stuck worker leaves the
                // assertions to fail instead of hanging the run.
                thread.join(5000);
            }
        }
    }

    private static UnityPlayerActivity launch(Intent intent) {
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
    }

    private static void grantAdPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(UnityWMAd.permission);
    }

    /** How many UnityPlayer log lines start with message. */
    private static long logged(String message) {
        // A prefix match is used because UnityPlayer logs the method name before the message, and
        // some assertions leave the message off.
        return ShadowLog.getLogsForTag("UnityPlayer").stream().filter(log -> log.msg.startsWith(message)).count();
    }
}
