// Stand-in for the game report SDK: logs the startup report it is given under the tag "ReportUtil".
package com.wangmai.gameReport;

import android.content.Context;
import android.util.Log;

public class ReportUtil {
    public static void startUpReport(Context context, String channel) {
        Log.d("ReportUtil", "startUpReport " + channel);
    }
}
