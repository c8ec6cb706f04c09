package com.seldetia.appmove.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.seldetia.appmove.AppInfo;

import java.io.ByteArrayOutputStream;

/*********************************************************************************
 * 类描述：软件名称与图标缓存数据库
 *********************************************************************************/
public final class AppLifecycleHelper extends SQLiteOpenHelper {

    private static final String TABLE = "apkcache";

    public AppLifecycleHelper(Context context) {
        super(context, "apkcache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkg TEXT, appName TEXT, icon BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final Cursor queryAll() {
        return getReadableDatabase().query(TABLE, new String[]{"pkg", "appName", "icon"}, null, null, null, null, "_id");
    }

    /**
     * pkg is info.name and appName is info.packageName, as ApkCache reads them back. The icon is
     * stored as PNG bytes only when it is a bitmap. Returns the row id, -1 on failure.
     */
    public final long insert(AppInfo info) {
        ContentValues values = new ContentValues();
        values.put("pkg", info.name);
        values.put("appName", info.packageName);
        if (info.icon instanceof BitmapDrawable && ((BitmapDrawable) info.icon).getBitmap() != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ((BitmapDrawable) info.icon).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("icon", out.toByteArray());
        }
        return getWritableDatabase().insert(TABLE, null, values);
    }
}
