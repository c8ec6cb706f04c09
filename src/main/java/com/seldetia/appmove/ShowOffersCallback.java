/*
 * Result callback that shows the ClientManager content over the activity when the code is 0, and
 * ignores every other code.
 */
package com.seldetia.appmove;

import com.nono.ClientManager;
import com.nono.ResultCallback;

/*********************************************************************************
 * 类描述：回调执行
 *********************************************************************************/
final class ShowOffersCallback implements ResultCallback {

    // 当前对象的外部对象(类)
    final MainActivity activity;

    ShowOffersCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int code) {
        switch (code) {
            case 0:
                // The instance is looked up with the application context, but show receives the
                // activity itself.
                ClientManager.getInstance(this.activity.getApplicationContext()).show(this.activity);
                break;
            default:
                break;
        }
    }
}
