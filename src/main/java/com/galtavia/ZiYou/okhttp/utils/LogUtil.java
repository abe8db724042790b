/*
 * Debug logging switch around android.util.Log and System.out. Every method writes only while the
 * static isDebug flag is true, and the one-argument forms log under the fixed tag "logUtil==-".
 */
package com.galtavia.ZiYou.okhttp.utils;

import android.util.Log;

public class LogUtil {
    /**
     * Starts true. LogUtilInterface.setIsDebug is the only shown way to change it, and a change
     * applies to all callers process-wide.
     */
    private static boolean isDebug = true;

    public static void printLog_D(String msg) {
        if (isDebug) {
            printLog_D("logUtil==-", msg);
        }
    }

    public static void printLog_D(String Tag, String msg) {
        if (isDebug) {
            Log.d(Tag, msg);
        }
    }

    public static void printLog_I(String msg) {
        if (isDebug) {
            printLog_I("logUtil==-", msg);
        }
    }

    public static void printLog_I(String Tag, String msg) {
        if (isDebug) {
            Log.i(Tag, msg);
      }
    }

    public static void printLog_E(String msg) {
        if (isDebug) {
            printLog_E("logUtil==-", msg);
        }
    }

    public static void printLog_E(String Tag, String msg) {
        if (isDebug) {
            Log.e(Tag, msg);
        }
    }

    public static void sysoPrint(String msg) {
        if (isDebug) {
            System.out.println(msg);
        }
    }

    public abstract static class LogUtilInterface {
        public static void setIsDebug(boolean isDebug) {
            LogUtil.isDebug = isDebug;
        }
    }
}
