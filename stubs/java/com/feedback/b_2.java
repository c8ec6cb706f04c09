// Stand-in for the feedback SDK: there is no feedback server, so checking for replies does nothing.
package com.feedback;

import android.content.Context;

public final class b_2 {
    public static void a(Context context, a_2 style) {
    }
}
