/*
 * Turns an update-check result code into feedback on the parent SetupView: UpdateManager's update
 * dialog on the parent's context, or a toast through showToast.
 */
package com.seldetia.appmove;

import com.nono.CheckUpdateListener;
import com.nono.UpdateManager;

final class UpdateCheckCallback implements CheckUpdateListener {

    final SetupView parent;

    UpdateCheckCallback(SetupView parent) {
        this.parent =  parent;
    }

    // result: 0 new version found, 1 up to date, 2 network error, 3 check failed
    @Override
    public final void onCheckResult(int result) {
        // Any code outside 0 to 3 is ignored and gives no feedback.
        switch (result) {
        case 0:
            UpdateManager.getInstance(this.parent.context).showUpdateDialog(this.parent.context);
            return;
        case 1:
            this.parent.showToast("没有新版本");
            return;
        case 2:
            this.parent.showToast("连接网络失败,请重试");
            return;
        case 3:
            this.parent.showToast("检测更新失败");
        }
    }

}
