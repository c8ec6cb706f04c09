// Stand-in for the analytics SDK that the app reports its screens to. Nothing is sent.
package com.a.a;

import android.content.Context;

public final class a {
    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }

    public static void d(Context context) {
    }
}
