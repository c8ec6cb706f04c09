/*
 * Sort dialog row listener: it stores the tapped index as the sort preference, refreshes the app
 * list to apply it, and closes the dialog.
 */
package com.seldetia.appmove;

import android.content.DialogInterface;

/*********************************************************************************
 * 类描述：排序项点击监听
 *********************************************************************************/
final class SortClickListener implements DialogInterface.OnClickListener {

    // 当前对象的外部对象(类)
    final MainActivity activity;

    SortClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.prefs.setSort(which);
        this.activity.appListView.refresh();
        // Needed because ItemClickListener keeps single-choice dialogs open.
        dialog.dismiss();
    }

}
