/*
 * A callback that receives a variants response as a raw string.
 */
package com.yahoo.android.yconfig.internal;

public interface MailFetchListener {

    void onVariants(String response);
}
