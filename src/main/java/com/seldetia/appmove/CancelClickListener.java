/*
 * Click handler that closes the given SetActivity by calling its finish method.
 */
package com.seldetia.appmove;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final SetActivity activity;

    CancelClickListener(SetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }

}
