/*
 * Loads every saved app row (name, package and optional icon bytes) from the ApkCacheHelper
 * database into an in-memory map once, at construction, and then answers lookups from that map
 * only. add writes a new row first and updates the map only when the insert returns an id other
 * than -1, so the map never gains an entry the database rejected.
 */
package com.seldetia.appmove;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.seldetia.appmove.cache.ApkCacheHelper;

import java.io.File;
import java.util.HashMap;

/**
 * In-memory map of AppInfo, filled from the ApkCacheHelper database at construction and keyed
 * by AppInfo.packageName.
 */
public final class ApkCache {
	private File cacheDir;
	private Context context;
	private ApkCacheHelper helper;
	/**
	 * Raw map from package name to AppInfo; a later row with the same package replaces an earlier
	 * one.
	 */
	private HashMap entries;

	public ApkCache(Context context, File dir) {
		cacheDir = dir;
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		this.context = context;
		this.helper = new ApkCacheHelper(context);
		entries = new HashMap();
		Logger.info("ApkCache +++");
		Cursor cursor = helper.queryAll();
		if (cursor != null) {
			// On an empty cursor moveToFirst leaves it after the last row, so the loop body never
			// runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AppInfo appInfo = new AppInfo();
				appInfo.appName = cursor.getString(cursor.getColumnIndex("appName"));
				appInfo.packageName = cursor.getString(cursor.getColumnIndex("pkg"));
				byte[] bt = cursor.getBlob(cursor.getColumnIndex("icon"));
				if (bt != null) {
					appInfo.icon = new BitmapDrawable(BitmapFactory.decodeByteArray(bt, 0, bt.length));
				}
				entries.put(appInfo.packageName, appInfo);
				cursor.moveToNext();
			}
			cursor.close();
		}
		Logger.info("ApkCache ---");
	}

	public final AppInfo get(String key) {
		return (AppInfo) entries.get(key);
	}

	public final boolean add(String key, Drawable drawable, String appName) {
		boolean putOK = false;
		AppInfo info = new AppInfo();
		info.appName = appName;
		info.packageName = key;
		info.icon = drawable;
		long id = helper.insert(info);
		if (id != -1) {
			entries.put(key, info);
			putOK = true;
		}
		return putOK;
	}
}
