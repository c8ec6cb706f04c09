/*
 * Plain holder pairing an app's icon, package name and display name.
 */
package com.seldetia.appmove;

import android.graphics.drawable.Drawable;

public final class AppInfo {

    public Drawable   icon;
    public String     packageName;
    public String     appName;

}
