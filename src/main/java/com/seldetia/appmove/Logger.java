/*
 * Static helpers that write to the Android log under the tag "AppMove", filtered by logLevel.
 * debug needs level 0 or lower, info needs 1 or lower and warn needs 2 or lower, so at the current
 * level of 0 all three print. Null or empty messages are not logged; a warning saying so is
 * written instead.
 */
package com.seldetia.appmove;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    private static String tag = "AppMove";

    private static int logLevel = 0;

    public static void infoWithClass(Class cls, String msg) {
        if (logLevel <= 1) {
            info(formatMessage(cls, msg));
        }
    }

    private static String formatMessage(Class cls, String msg) {
        // For example, Logger.class and "x" give "[Logger] x".
        return "[" + cls.getSimpleName() + "] " + msg;
    }

    private static void warnWithClass(Class cls, String msg) {
        if (logLevel <= 2) {
            warn(formatMessage(cls, msg));
        }

    }

    /** 消息 **/
    public static void debug(String msg) {
        if (TextUtils.isEmpty(msg)) {
            warnWithClass(Logger.class, "Log.d msg is null");
        } else {
            if (logLevel <= 0) {
                Log.d(tag, msg);
            }
        }
    }

    /** 普通信息 **/
    public static void info(String msg) {
        if (TextUtils.isEmpty(msg)) {
            warnWithClass(Logger.class, "Log.i msg is null");
        } else {
            if (logLevel <= 1) {
                Log.i(tag, msg);
            }
        }
    }

    /** 警告 **/
    public static void warn(String msg) {
        if (TextUtils.isEmpty(msg)) {
            // The replacement warning text is never empty, so the call back into warn ends after
            // one more step.
            warnWithClass(Logger.class, "Log.w msg is null");
        } else if (logLevel <= 2) {
            Log.w(tag, msg);
        }

    }

}
