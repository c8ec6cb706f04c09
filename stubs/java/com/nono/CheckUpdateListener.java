// Stand-in for the update SDK: the result of an update check (0 newer version, 1 up to date).
package com.nono;

public interface CheckUpdateListener {
    void onCheckResult(int result);
}
