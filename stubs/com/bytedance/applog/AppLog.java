// Stand-in for the analytics SDK: logs the header info it is given under the tag "AppLog".
package com.bytedance.applog;

import android.util.Log;

import java.util.HashMap;

public class AppLog {
    public static void setHeaderInfo(HashMap<String, Object> headerInfo) {
        Log.d("AppLog", "setHeaderInfo " + headerInfo);
    }
}
