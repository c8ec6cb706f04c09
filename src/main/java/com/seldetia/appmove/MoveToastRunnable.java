/*
 * Shows a long toast, through the MoveService application context, saying that an app move is in
 * progress.
 */
package com.seldetia.appmove;

import android.widget.Toast;

final class MoveToastRunnable implements Runnable {

	final MoveService service;

	MoveToastRunnable(MoveService service) {
		this.service = service;
	}

	public final void run() {
		Toast.makeText(service.getApplicationContext(), "正在移动软件，请稍候！", Toast.LENGTH_LONG).show();
	}
}
