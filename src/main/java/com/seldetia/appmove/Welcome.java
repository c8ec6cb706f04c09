/*
 * Splash screen that shows the welcome layout and then leaves the next step to WelcomeHandler
 * after SPLASH_TIME.
 */
package com.seldetia.appmove;

import android.app.Activity;
import android.os.Bundle;

/*********************************************************************************
 * 类描述：启动画面，稍后进入主界面
 *********************************************************************************/
public class Welcome extends Activity {

    static final long SPLASH_TIME = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // Message 0 arrives SPLASH_TIME, 1500 ms, later; Phone.launch idles exactly that long.
        new WelcomeHandler(this).sendEmptyMessageDelayed(0, SPLASH_TIME);
    }
}
