/*
 * Click listener that, on a tap, obtains the ClientManager instance for the tapped view's context
 * and then calls ClientManager.open with that same context.
 */
package com.seldetia.appmove;

import android.view.View;

import com.nono.ClientManager;

/*********************************************************************************
 * 类描述：点击事件
 *********************************************************************************/
final class PromoClickListener implements View.OnClickListener {

    // 当前对象的外部对象(类)
    final MainActivity activity;

    PromoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The returned instance is discarded; the call only has to come before open.
        ClientManager.getInstance(view.getContext());
        ClientManager.open(view.getContext());
    }
}
