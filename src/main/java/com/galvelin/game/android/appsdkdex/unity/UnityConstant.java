package com.galvelin.game.android.appsdkdex.unity;

import com.unity3d.player.UnityPlayer;

/**
 * Channel, ad position ids and back-end addresses, and the way results are sent to Unity.
 */
public class UnityConstant {
    public static String CHANNEL = "default";
    public static String YOUR_SPLASH_POSID = "splash";
    public static String YOUR_BANNER_POSID = "banner";
    public static String YOUR_NATIVE_POSID = "native";
    public static String YOUR_FULL_SCREEN_POSID = "full_screen";
    /** The game config, a JSON object of boolean settings. */
    public static String CONFIG_URL = "http://localhost:8080/config.json";
    /** The newest version, a JSON object {versionCode, url, content}. */
    public static String UPGRADE_URL = "http://localhost:8080/version.json";

    public static void callUnity(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
