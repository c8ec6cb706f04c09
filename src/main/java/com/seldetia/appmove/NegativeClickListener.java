/*
 * Click handler for the cancel button made by DialogBuilder.create: it closes the dialog first,
 * then reports BUTTON_NEGATIVE to the builder's negative listener if one is set.
 */
package com.seldetia.appmove;

import android.content.DialogInterface;
import android.view.View;

/*********************************************************************************
 * 类描述：【取消】按钮点击监听
 *********************************************************************************/
final class NegativeClickListener implements View.OnClickListener {

    final DialogBuilder builder;
    private final ChoiceDialog dialog;

    NegativeClickListener(DialogBuilder builder, ChoiceDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // setNegativeButton always clears this field, so the branch runs only if the field is
        // assigned directly.
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }

}
