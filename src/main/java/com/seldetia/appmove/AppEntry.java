/*
 * Holds one installed app's details for listing, sorting and moving. The constructor sets the
 * label to the package name until other code replaces it. Equality and hashing use only the
 * package name, so two entries for the same package count as equal in sets and lists whatever
 * their other fields hold.
 */
package com.seldetia.appmove;

import android.graphics.drawable.Drawable;

public final class AppEntry {

    public long size;
    public long date;
    public Drawable icon;
    public String dataDir;
    public int flags;
    public boolean isSystemApp;
    public boolean isMoved;
    public boolean movable;
    public boolean isEnabled;
    public String label;
    public String packageName;
    public String sourceDir;
    public String versionName;

    public AppEntry(String packageName) {
        this.packageName = packageName;
        this.label = packageName;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof AppEntry)) {
            return false;
        }
        return this.packageName.equals(((AppEntry)o).packageName);
    }

    @Override
    public final int hashCode() {
        return this.packageName.hashCode();
    }

}
