// Stand-in for the update SDK. There is no update server: publishedVersionCode plays the newest
// version it publishes (none unless set), and the check compares the app's versionCode with it.
package com.nono;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public final class UpdateManager {
    public static int publishedVersionCode = 0;

    private final Context context;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static UpdateManager getInstance(Context context) {
        return new UpdateManager(context);
    }

    public void checkUpdate(CheckUpdateListener listener) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            versionCode = 0;
        }
        listener.onCheckResult(publishedVersionCode > versionCode ? 0 : 1);
    }

    public void showUpdateDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("版本号 " + publishedVersionCode)
                .setPositiveButton("确定", null)
                .show();
    }
}
