/*
 * Fills the activity's app list from the installed packages without blocking the UI thread.
 * onPreExecute clears the list, and doInBackground walks getInstalledPackages, skipping this app
 * itself. It publishes one AppEntry per package, and onProgressUpdate adds each entry and advances
 * the progress dialog by one on the UI thread. When the scan finishes, onPostExecute refreshes the
 * list and cancels the progress dialog.
 */
package com.seldetia.appmove;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import java.util.Iterator;

/*********************************************************************************
 * 类说明：添加列表数据线程
 *********************************************************************************/
final class ScanPackagesTask extends AsyncTask {

    // 当前对象的外部对象(类)
    final MainActivity activity;

    ScanPackagesTask(MainActivity activity) {
        this.activity = activity;
    }

    /** 加载列表数据 **/
    protected final Object doInBackground(Object... params) {
        Iterator iterator = this.activity.getPackageManager().getInstalledPackages(0).iterator();

        while (iterator.hasNext()) {
            PackageInfo info = (PackageInfo) iterator.next();
            // Keeps this app itself out of the list.
            if (!info.packageName.equals(this.activity.getPackageName())) {
                // Publishing a one-element array per package lets each entry appear as soon as it
                // is built.
                this.publishProgress(new AppEntry[]{AppUtils.createAppEntry(this.activity.getPackageManager(), info, this.activity.defaultIcon)});
            }
        }
        return true;
    }

    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        this.activity.appListView.refresh();
        this.activity.progressDialog.cancel();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.appListView.clearLists();
    }

    protected final void onProgressUpdate(Object... values) {
        // Each publish carries exactly one entry, so only index 0 is read.
        AppEntry[] entries = (AppEntry[]) values;
        super.onProgressUpdate(entries);
        this.activity.appListView.addAppEntry(entries[0]);
        this.activity.progressDialog.incrementProgressBy(1);
    }
}
