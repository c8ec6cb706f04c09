package com.seldetia.appmove;

/*********************************************************************************
 * 类说明：刷新列表
 *********************************************************************************/
final class RefreshRunnable implements Runnable {

    final MainActivity activity;

    RefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The list load starts on whichever thread executes this Runnable.
     */
    public final void run() {
        MainActivity.startLoadingApps(this.activity);
    }
}
