/*
 * Bridges the cookie provider's completion callback into a coroutine producer. Each completion
 * wraps the result code, the provider and the held producer scope in a CookieFetchTask and hands
 * that task to the shared thread-pool executor.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

import kotlinx.coroutines.channels.ProducerScope;

public final class CookieCompletionCallback2 implements BCookieProvider.CompletionCallback
{
    public final ProducerScope producerScope;

    public CookieCompletionCallback2(final ProducerScope producerScope) {
        this.producerScope = producerScope;
    }

    @Override
    public final void onCompleted(final int resultCode, final BCookieProvider provider) {
        final CookieFetchTask fetchTask = new CookieFetchTask(resultCode, provider, this.producerScope);
        ThreadPoolExecutorSingleton.getInstance().execute(fetchTask);
    }
}
