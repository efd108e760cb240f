/*
 * Compares a back-end version file with the installed version code and offers the update in a
 * dialog when the served one is higher. Each call starts a thread for the network read and the
 * comparison; only the dialog is built on the UI thread. Any failure, from the network, parsing or
 * a missing key, is logged and shows nothing.
 */
package com.galvelin.game.android.versionupgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.galvelin.game.android.appsdkdex.unity.UnityConstant;
import com.galvelin.game.android.utils.Utils;

import org.json.JSONObject;

public class UpgradeVersionCheckOperator {
    private static final String TAG = "UpgradeVersionCheck";
    private static final UpgradeVersionCheckOperator instance = new UpgradeVersionCheckOperator();

    public static UpgradeVersionCheckOperator getInstance() {
        return instance;
    }

    /**
     * Reads {versionCode, url, content} from UnityConstant.UPGRADE_URL off the main thread; when
     * versionCode is above the installed one, offers the update in a dialog whose positive button
     * opens url.
     */
    public void checkVersion(Activity activity) {
        new Thread(() -> {
            try {
                JSONObject version = Utils.readJson(UnityConstant.UPGRADE_URL);
                int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                // Strictly greater: served 2 against installed 1 shows the dialog, while equal
                // codes show nothing.
                if (version.getInt("versionCode") > installed) {
                    Uri url = Uri.parse(version.getString("url"));
                    String content = version.getString("content");
                    // The UI thread builds the dialog; url and content are read beforehand, so a
                    // missing key fails before anything is posted.
                    activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                            .setMessage(content)
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, url)))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show());
                }
            } catch (Exception e) {
                Log.e(TAG, "checkVersion failed", e);
            }
        }).start();
    }
}
