/*
 * Wraps a private preferences file named after the app's own package, with typed access to a sort
 * index and several boolean flags. Each write goes through edit() and commit(), so it is saved
 * before the setter returns. The silentMove, firstRun and checkMove flags read as true until
 * something is stored. The version flag reads as false by default and is keyed by the installed
 * version name, which is looked up through the kept context.
 */
package com.seldetia.appmove;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/*********************************************************************************
 * 类描述：首选项
 *********************************************************************************/
public final class AppPrefs {
    /**
     * Backed by the preferences file named after the package, opened private. Every setter
     * commits synchronously.
     */
    private SharedPreferences prefs;
    private Context context;
    private boolean modified;

    public AppPrefs(Context context) {
        // The file name is the package name itself, so every instance made this way shares one
        // preferences file.
        this(context, context.getPackageName());
    }

    private AppPrefs(Context context, SharedPreferences prefs) {
        this.prefs = prefs;
        this.context = context;
        this.modified = false;
    }

    private AppPrefs(Context context, String name) {
        this(context, context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    private String getVersionName() {
        // Returned unchanged if the package lookup throws, so the version flag would then be read
        // under the key "0.0".
        String versionName = "0.0";

        try {
            versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public final int getSort() {
        // Reads as 1 until setSort stores an index, such as the row tapped in the sort dialog.
        return this.prefs.getInt("sort", 1);
    }

    public final void setSort(int sort) {
        this.prefs.edit().putInt("sort", sort).commit();
    }

    public final void putBoolean(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).commit();
    }

    public final boolean isSilentMove() {
        return this.getBoolean("silentMove", true);
    }

    public final boolean getBoolean(String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    public final void enableSilentMove() {
        this.putBoolean("silentMove", true);
    }

    public final void setFirstRunDone() {
        // Stored inverted: true, or absent, means a first run; false means the first run has been
        // handled.
        this.putBoolean("firstRun", false);
    }

    public final boolean isFirstRun() {
        return this.getBoolean("firstRun", true);
    }

    public final boolean isCheckMove() {
        return this.getBoolean("checkMove", true);
    }

    /** 以当前版本名为键的标记 **/
    public final boolean isVersionFlagSet() {
        // The key changes with each version name, so a flag stored for one version reads as false
        // after the name changes.
        return this.getBoolean(this.getVersionName(), false);
    }
}
