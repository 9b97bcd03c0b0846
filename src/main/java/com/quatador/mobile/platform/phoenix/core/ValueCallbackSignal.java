package com.quatador.mobile.platform.phoenix.core;

import android.os.ConditionVariable;
import android.webkit.ValueCallback;

/**
 * Unblocks a thread waiting on the condition variable when a value arrives. The value itself is
 * ignored.
 */
public final class ValueCallbackSignal implements ValueCallback {
    public final ConditionVariable signal;

    public ValueCallbackSignal(ConditionVariable signal) { this.signal = signal; }

    /**
     * Receives the value from ValueCallback
     * @param ret not used
     */
    @Override
    public final void onReceiveValue(Object ret) {
        /* Opens the ConditionVariable which will release the block on current thread */
         signal.open();
    }
}
