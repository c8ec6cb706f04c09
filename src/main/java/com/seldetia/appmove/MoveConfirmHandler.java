/*
 * Shows a confirmation dialog for moving one app to the SD card, built from the "pkg" and "name"
 * extras of the Intent carried in message.obj. Confirming starts MoveService again with action 1
 * and the same package, while cancelling does nothing. The dialog uses the system-alert window
 * type so it can appear from a service without an activity.
 */
package com.seldetia.appmove;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

final class MoveConfirmHandler extends Handler {

	final MoveService service;

	MoveConfirmHandler(MoveService service) {
		this.service = service;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Intent intent = (Intent) message.obj;
		final String pkg = intent.getStringExtra("pkg");
		String appName = intent.getStringExtra("name");
		DialogBuilder builder = new DialogBuilder(service.getApplicationContext());
		builder.setTitle("温馨提示");
		StringBuilder msg = new StringBuilder("注意:将");
		// With no app name, the message falls back to the generic word for "program".
		if (TextUtils.isEmpty(appName)) {
			msg.append("程序");
		} else {
			msg.append(appName);
		}
		msg.append("移动至SD卡可能造成该程序桌面插件失效，开机不能自启等影响！这属Android系统原因，与本程序无关，是否确认移动？");
		builder.setMessage(msg.toString());
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent moveIntent = new Intent(service.getApplicationContext(), MoveService.class);
				moveIntent.putExtra("action", 1);
				moveIntent.putExtra("pkg", pkg);
				service.startService(moveIntent);
			}
		});
		builder.setNegativeButton("取消");
		ChoiceDialog dialog = builder.create();
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
}
