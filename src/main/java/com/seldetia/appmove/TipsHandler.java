/*
 * Cycles through the tips string array in MainActivity's tip switcher, showing one tip every 5000
 * ms by re-posting message 0 to itself. startTips clears any pending message first, so only one
 * cycle runs.
 */
package com.seldetia.appmove;

import android.os.Handler;
import android.os.Message;

final class TipsHandler extends Handler {

	final MainActivity activity;
	int tipIndex;
	String[] tips;

	TipsHandler(MainActivity activity) {
		this.activity = activity;
	}

	public final void startTips() {
		tips = activity.getResources().getStringArray(R.array.user_tips_array);
		removeMessages(0);
		sendEmptyMessage(0);
	}

	public final void handleMessage(Message message) {
		if (message.what == 0) {
			if (tips != null) {
				// Wraps around after the last tip; with 3 tips the indexes shown are 0, 1, 2, 0
				// and so on.
				if (tipIndex >= tips.length) {
					tipIndex = 0;
				}
				activity.tipSwitcher.setText("小贴士:" + tips[tipIndex]);
				tipIndex++;
				sendEmptyMessageDelayed(0, 5000);
			}
		}
	}
}
