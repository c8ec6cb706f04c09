/*
 * Moves each listed app in turn on a background thread, driving the activity's progress UI through
 * its handler. It sends message 1 with a status text before each app, message 2 after each app,
 * and message 0 at the end. Each app goes through the root shell's installApk, with the direction
 * taken from the entry's isMoved flag.
 */
package com.seldetia.appmove;

import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

/*********************************************************************************
 * 类描述：执行移动线程
 *********************************************************************************/
final class MoveAppsRunnable implements Runnable {

    // 当前对象的外部对象(类)
    final MainActivity activity;

    private final ArrayList moveList;

    MoveAppsRunnable(MainActivity activity, ArrayList moveList) {
        this.activity = activity;
        this.moveList = moveList;
    }

    @Override
    public final void run() {
        // Stays true only if every install succeeds; one failure makes the final message carry
        // null, which UiHandler treats as no toast.
        boolean moved = true;
        Iterator value = this.moveList.iterator();

        while (value.hasNext()) {
            AppEntry entry = (AppEntry) value.next();
            this.activity.handler.obtainMessage(1, "正在移动\"" + entry.label + "\"...").sendToTarget();

            // 执行移动操作，命令执行不成功
            if (!this.activity.rootShell.shell.installApk(!entry.isMoved, entry.sourceDir, entry.packageName).isSuccess()) {
                // 需要跳转到应用详情
                moved = false;
                // On failure the app's details screen is opened instead; exceptions are swallowed
                // so the remaining apps are still processed.
                try {
                    this.activity
                            .startActivity(AppUtils.detailsIntent(entry.packageName));
                    MainActivity.setMoved(this.activity);
                } catch (Exception ignore) {
                }
            }

            // Sent for failed apps too, so the bar advances once per app in the list.
            this.activity.handler.sendEmptyMessage(2);
        }

        Message.obtain(this.activity.handler, 0, moved ? "移动软件完成" : null).sendToTarget();
    }

}
