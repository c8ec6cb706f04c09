/*
 * Dialog click listener bound to one MainActivity; any click it receives, whatever the button,
 * calls that activity's createDesktopShortcut.
 */
package com.seldetia.appmove;

import android.content.DialogInterface;

/*********************************************************************************
 * 类说明：对话框按钮点击监听
 *********************************************************************************/
final class CreateShortcutListener implements DialogInterface.OnClickListener {

    // 当前对象的外部对象（类）
    final MainActivity activity;

    /**
     * Keeps a strong reference to the activity for as long as the dialog holds this listener.
     */
    CreateShortcutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Whatever button was pressed, the click creates the desktop shortcut.
        this.activity.createDesktopShortcut();
    }

}
