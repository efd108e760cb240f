// Stand-in for the game services SDK: logs the activity results it is given under the tag "YSDKApi".
package com.tencent.ysdk.api;

import android.content.Intent;
import android.util.Log;

public class YSDKApi {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("YSDKApi", "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
