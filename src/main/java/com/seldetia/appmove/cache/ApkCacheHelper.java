/*
 * SQLite store behind the label and icon cache: one apkcache table in apkcache.db, schema version
 * 1, with a package name, label and PNG icon per row. insert turns an AppInfo's drawable into PNG
 * bytes before writing, and queryAll returns every row in insertion order.
 */
package com.seldetia.appmove.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.seldetia.appmove.AppInfo;

import java.io.ByteArrayOutputStream;

/*********************************************************************************
 * 类描述：软件名称与图标缓存数据库
 *********************************************************************************/
public final class ApkCacheHelper extends SQLiteOpenHelper {

    private static final String TABLE = "apkcache";

    public ApkCacheHelper(Context context) {
        super(context, "apkcache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pkg has no unique constraint, so inserting the same package twice leaves two rows.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkg TEXT, appName TEXT, icon BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final Cursor queryAll() {
        // Sorted by _id, which AUTOINCREMENT raises on each insert, so older rows come first; the
        // caller owns the cursor and must close it.
        return getReadableDatabase().query(TABLE, new String[]{"pkg", "appName", "icon"}, null, null, null, null, "_id");
    }

    /**
     * Writes info.packageName as pkg and info.appName as appName. The icon is drawn into a PNG; an
     * icon without a size is left null. Returns the row id, -1 on failure.
     */
    public final long insert(AppInfo info) {
        ContentValues values = new ContentValues();
        values.put("pkg", info.packageName);
        values.put("appName", info.appName);
        // Drawables without an intrinsic size report -1 and would make createBitmap throw, so they
        // are skipped.
        if (info.icon != null && info.icon.getIntrinsicWidth() > 0 && info.icon.getIntrinsicHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(info.icon.getIntrinsicWidth(), info.icon.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            // Without bounds a drawable draws into an empty rectangle and leaves the bitmap blank.
            info.icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            info.icon.draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("icon", out.toByteArray());
        }
        return getWritableDatabase().insert(TABLE, null, values);
    }
}
