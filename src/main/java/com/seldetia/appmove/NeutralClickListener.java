/*
 * Click handler for the neutral button made by DialogBuilder.create. It closes the dialog, then
 * reports BUTTON_NEUTRAL to the builder's neutral listener.
 */
package com.seldetia.appmove;

import android.content.DialogInterface;
import android.view.View;

/*********************************************************************************
 * 类描述：【中立】按钮点击监听
 *********************************************************************************/
final class NeutralClickListener implements View.OnClickListener {

    // 所属的对话框 Builder
    final DialogBuilder builder;

    private final boolean dismissOnClick;

    private final ChoiceDialog dialog;

    NeutralClickListener(DialogBuilder builder, ChoiceDialog dialog) {
        this.builder = builder;
        // Always true, so the dialog is dismissed before the listener runs and the listener cannot
        // keep it open.
        this.dismissOnClick = true;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dismissOnClick) {
            dialog.dismiss();
        }
        // Read at each click, so a null listener means the button only closes the dialog.
        if (builder.neutralListener != null) {
            builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }
    }
}
