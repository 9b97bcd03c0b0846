/*
 * Throws IllegalStateException on any thread whose looper is not the main looper, including a
 * thread with no looper, where myLooper() returns null.
 */
package com.dratemex.mobile.client.android.om;

import android.os.Looper;

import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class MainThreadAsserter {
    public void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("OM interactions require the main thread");
        }
    }
}
