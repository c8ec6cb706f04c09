package com.seldetia.appmove;

import android.content.DialogInterface;

/*********************************************************************************
 * 类描述：确定块
 *********************************************************************************/
final class StartWorkListener implements DialogInterface.OnClickListener {

    // 当前对象的外部对象(类)
    final MainActivity activity;

    StartWorkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Root is requested on a separate thread. The shortcut dialog opens at once without
        // waiting for it.
        new WorkerThread(this).start();
        MainActivity.showShortcutDialog(this.activity);
    }

}
