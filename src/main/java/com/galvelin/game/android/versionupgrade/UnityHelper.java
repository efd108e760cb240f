package com.galvelin.game.android.versionupgrade;

import android.app.Activity;
import android.net.Uri;

import com.galvelin.game.android.appsdkdex.unity.UnityConstant;

public class UnityHelper {
    /** Hands the link that started the activity, if any, to Unity. */
    public static void checkUrlScheme(Activity activity) {
        Uri data = activity.getIntent().getData();
        if (data != null) {
            UnityConstant.callUnity("Main Camera", "urlSchemeCallBack", data.toString());
        }
    }
}
