/*
 * Applies messages sent from worker threads to the activity's progress dialog and toasts. Message
 * 0 ends the work and shows msg.obj as a toast when it is not null. Message 1 replaces the dialog
 * text, 2 advances the bar by one, and 3 ends the work with a fixed completion toast. Every branch
 * first checks that progressDialog is not null, so with no dialog a message only toasts or does
 * nothing.
 */
package com.seldetia.appmove;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/*********************************************************************************
 * 类说明：UI 线程更新
 *********************************************************************************/
final class UiHandler extends Handler {

    final MainActivity activity;


    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * handler.
     */
    UiHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {    // 结束，提示结果
            if (this.activity.progressDialog != null) {
                this.activity.progressDialog.dismiss();
            }
            if (msg.obj != null) {
                // obj must be a String; MoveAppsRunnable sends null after any failure, so no toast
                // is shown then.
                this.activity.showToast((String) msg.obj);
            }
        } else if (msg.what == 1) {  // 进度条消息
            if (this.activity.progressDialog != null) {
                // The span covers the whole text, for example 0 to 10 for a ten-character status.
                SpannableStringBuilder text = new SpannableStringBuilder((String) msg.obj);
                // Black across the whole text.
                text.setSpan(new ForegroundColorSpan(Color.BLACK), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                this.activity.progressDialog.setMessage(text);
            }
        } else if (msg.what == 2) {  // 进度条下一步
            if (this.activity.progressDialog != null) {
                this.activity.progressDialog.incrementProgressBy(1);
            }
        } else if (msg.what == 3) { // 移动完成
            if (this.activity.progressDialog != null) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.showToast("移动完成");
        }
    }
}
