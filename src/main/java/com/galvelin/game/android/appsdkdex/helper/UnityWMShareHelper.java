package com.galvelin.game.android.appsdkdex.helper;

import android.app.Activity;
import android.content.Intent;

import com.galvelin.game.android.appsdkdex.unity.UnityWMAd;
import com.wangmai.permission.WMPermission;

public class UnityWMShareHelper {
    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * Opens the system share sheet with the text Unity passed. Without the ad permissions it asks
     * for them instead; the activity repeats the share once when the answer comes.
     */
    public static void onShare(Activity activity, String msgType) {
        if (!WMPermission.with(activity).permissions(UnityWMAd.permission).check()) {
            activity.requestPermissions(UnityWMAd.permission, REQUEST_PERMISSIONS);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, msgType);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
