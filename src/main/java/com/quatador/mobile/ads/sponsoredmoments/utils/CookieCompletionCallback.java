/*
 * Handles the end of a cookie-provider refresh by passing the result code and provider to a
 * CookieCompletionTask on the shared thread pool, so the header is built off the callback's
 * thread.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

public final class CookieCompletionCallback implements BCookieProvider.CompletionCallback {
    @Override
    public final void onCompleted(int completionCode, BCookieProvider provider) {
        MiscUtilsKt instance = MiscUtilsKt.INSTANCE;
        CookieCompletionTask task = new CookieCompletionTask(completionCode, provider);
        ThreadPoolExecutorSingleton.getInstance().execute(task);
    }
}
