// Stand-in for the ad SDK's permission helper: checks that every given permission is granted.
package com.wangmai.permission;

import android.content.Context;
import android.content.pm.PackageManager;

public class WMPermission {
    private final Context context;
    private String[] permissions = {};

    private WMPermission(Context context) {
        this.context = context;
    }

    public static WMPermission with(Context context) {
        return new WMPermission(context);
    }

    public WMPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public boolean check() {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
