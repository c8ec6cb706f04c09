// Stand-in for the promotion SDK's offer wall. There is no offer wall: each call logs that it was
// asked for.
package com.nono;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class ClientManager {
    private static ClientManager instance;

    public static synchronized ClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new ClientManager();
        }
        return instance;
    }

    public void show(Activity activity) {
        Log.i("nono", "show offers over " + activity.getClass().getSimpleName());
    }

    public static void open(Context context) {
        Log.i("nono", "open offer wall");
    }
}
