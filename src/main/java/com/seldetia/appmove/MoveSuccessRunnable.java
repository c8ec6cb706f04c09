/*
 * Runnable that shows a long toast, built from the MoveService's application context, saying that
 * moving the app finished.
 */
package com.seldetia.appmove;

import android.widget.Toast;

final class MoveSuccessRunnable implements Runnable {

    final MoveService service;

    MoveSuccessRunnable(MoveService service) {
        this.service = service;
    }

    public final void run() {
        Toast.makeText(this.service.getApplicationContext(), "移动软件完成", Toast.LENGTH_LONG).show();
    }

}
