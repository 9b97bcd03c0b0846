/*
 * Callback with one method, onLoaded, for signaling that loading has finished.
 */
package com.yahoo.mobile.client.android.apactv;

public interface LoadCompleteListener {
    void onLoaded();
}
