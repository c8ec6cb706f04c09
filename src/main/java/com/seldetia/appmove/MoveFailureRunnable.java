/*
 * Runnable that shows a long toast, built from the MoveService's application context, saying that
 * moving the app failed.
 */
package com.seldetia.appmove;

import android.widget.Toast;

final class MoveFailureRunnable implements Runnable {

    final MoveService service;

    MoveFailureRunnable(MoveService service) {
        this.service = service;
    }

    public final void run() {
        Toast.makeText(this.service.getApplicationContext(), "移动软件失败", Toast.LENGTH_LONG).show();
    }

}
