/*
 * Static helpers around installed packages. createAppEntry turns a PackageInfo into an AppEntry
 * for the lists, reading label and icon through the ApkCache held by AppMove and filling that
 * cache on a miss. detailsIntent and addShortcut build intents that hand work to the system
 * settings screen and to the launcher. The class keeps no state of its own.
 */
package com.seldetia.appmove;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;

/*********************************************************************************
 * 类描述：软件信息、应用详情与桌面快捷方式工具
 *********************************************************************************/
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Label and icon come from the ApkCache when it holds the package, else from the package
     * manager, and are then cached. icon stands in when no icon loads.
     */
    public static AppEntry createAppEntry(PackageManager pm, PackageInfo info, Drawable icon) {
        ApplicationInfo appInfo = info.applicationInfo;
        AppEntry entry = new AppEntry(info.packageName);
        ApkCache cache = AppMove.getInstance().getApkCache();
        // A hit wins over the package manager even after the app is renamed: MainScreenTest
        // reinstalls Notes as Renamed and the list still shows Notes.
        AppInfo cached = cache.get(info.packageName);
        if (cached != null) {
            entry.label = cached.appName;
            entry.icon = cached.icon != null ? cached.icon : icon;
        } else {
            entry.label = appInfo.loadLabel(pm).toString();
            Drawable loaded = appInfo.loadIcon(pm);
            entry.icon = loaded != null ? loaded : icon;
            cache.add(info.packageName, entry.icon, entry.label);
        }
        entry.versionName = info.versionName;
        entry.sourceDir = appInfo.sourceDir;
        // The size is the apk file's length in bytes, and File.length gives 0 for a missing file
        // as well.
        entry.size = appInfo.sourceDir == null ? 0 : new File(appInfo.sourceDir).length();
        entry.date = info.firstInstallTime;
        entry.isMoved = (appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
        // System apps never move. Other apps move when they are already on external storage, so
        // they can go back, or when their install location is not internal-only. The internal-only
        // Clock Widget in the test set shows in neither list.
        entry.movable = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                && (entry.isMoved || info.installLocation != PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY);
        return entry;
    }

    /** 系统的应用详情界面，可从服务中启动 **/
    public static Intent detailsIntent(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        // Needed because a start from a service or another non-activity context must open a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** 请求桌面创建快捷方式 **/
    public static void addShortcut(Context context, Intent target, String name) {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
        context.sendBroadcast(intent);
    }
}
