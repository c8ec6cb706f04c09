/*
 * Background thread started by StartWorkListener. It asks the activity for a root shell and, when
 * root is available, turns the silent-move preference on if it is off.
 */
package com.seldetia.appmove;

/*********************************************************************************
 * 类描述：执行工作线程
 *********************************************************************************/
final class WorkerThread extends Thread {

    // 启动本线程的监听器
    final StartWorkListener owner;

    WorkerThread(StartWorkListener owner) {
        this.owner = owner;
    }

    // 获取 root 权限，成功时开启静默移动
    public final void run() {
        // With no Runnable given to this Thread, the inherited run does nothing.
        super.run();
        this.owner.activity.getRootShell();

        // Writes only when the flag is currently false, which avoids a redundant commit.
        if (this.owner.activity.rootShell.hasRoot() && !this.owner.activity.prefs.isSilentMove()) {
            this.owner.activity.prefs.enableSilentMove();
        }
    }
}
