/*
 * Logging facade whose d, i, v, w and e overloads discard their arguments, while the wtf overloads
 * forward to android.util.Log.wtf, so only wtf calls produce output.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.util.Log;

public class Logger
{
    public static void d(String tag, String msg)
    {
    }

    public static void i(String tag, String msg)
    {
    }

    public static void v(String tag, String msg)
    {
    }

    public static void w(String tag, String msg)
    {
    }

    public static void e(String tag, String msg)
    {
    }

    public static void wtf(String tag, String msg)
    {
        Log.wtf(tag, msg);
    }

    public static void d(String tag, String msg, Throwable throwable)
    {
    }

    public static void i(String tag, String msg, Throwable throwable)
    {
    }

    public static void v(String tag, String msg, Throwable throwable)
    {
    }

    public static void w(String tag, String msg, Throwable throwable)
    {
    }

    public static void e(String tag, String msg, Throwable throwable)
    {
    }

    public static void wtf(String tag, String msg, Throwable throwable)
    {
        Log.wtf(tag, msg, throwable);
    }

    /**
     * Form without a message, which logs only the throwable.
     */
    public static void wtf(String tag, Throwable throwable)
    {
        Log.wtf(tag, throwable);
    }
}
