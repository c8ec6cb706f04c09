// Stand-in for the promotion SDK: the start callback.
package com.nono;

public interface ResultCallback {
    void onResult(int code);
}
