package com.seldetia.appmove;

import android.content.DialogInterface;

/*********************************************************************************
 * 类说明：对话框按钮点击监听
 *********************************************************************************/
final class ReloadClickListener implements DialogInterface.OnClickListener {

    // 当前对象的外部对象（类）
    final MainActivity activity;

    ReloadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Whatever button was pressed, the click only creates the desktop shortcut. Nothing is
        // reloaded here.
        this.activity.createDesktopShortcut();
    }

}
