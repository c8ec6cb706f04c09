/*
 * Application subclass that the platform creates once per process. onCreate stores the instance in
 * a static field and builds the APK cache and preferences objects that other code reads through
 * getInstance, getApkCache and getPrefs.
 */
package com.seldetia.appmove;

import android.app.Application;

import com.seldetia.appmove.cache.ApkCacheHelper;

import java.io.File;

public class AppMove extends Application {
    private static AppMove instance;
    public static String dataDir = "/data/data";
    public static boolean flag = true;
    private ApkCacheHelper cacheHelper;
    private ApkCache apkCache;
    private AppPrefs prefs;

    /**
     * Returns null until onCreate has run.
     */
    public static final AppMove getInstance() {
        return instance;
    }

    public final ApkCache getApkCache() {
        return apkCache;
    }

    public final AppPrefs getPrefs() {
        return prefs;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        cacheHelper = new ApkCacheHelper(this);
        apkCache = new ApkCache(this, new File(
                "/sdcard/.systemuninstaller/.apkcache"));
        prefs = new AppPrefs(this);

    }
}
