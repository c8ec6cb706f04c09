// Stand-in for the promotion SDK's entry point. There is no promotion server: starting reports
// code 0 (offers ready) and the promo entry is always offered.
package com.nono;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class e {
    private static e instance;

    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    public void a(Activity activity, ResultCallback callback) {
        callback.onResult(0);
    }

    public boolean n() {
        return true;
    }

    public void c() {
        Log.i("nono", "closed");
    }
}
