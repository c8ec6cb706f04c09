/*
 * Handler for the Welcome screen. A message whose what is 0 starts MainActivity and finishes
 * Welcome, removing it from the back stack. Every message is also passed to the base Handler.
 */
package com.seldetia.appmove;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class WelcomeHandler extends Handler {

    final Welcome welcome;

    WelcomeHandler(Welcome welcome) {
        this.welcome = welcome;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            this.welcome.startActivity(new Intent(this.welcome, MainActivity.class));
            this.welcome.finish();
            break;
        }
        super.handleMessage(msg);
    }

}
