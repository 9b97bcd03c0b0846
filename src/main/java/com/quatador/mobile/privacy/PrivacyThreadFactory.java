package com.quatador.mobile.privacy;

import java.util.concurrent.ThreadFactory;

public final class PrivacyThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
        PrivacyThreadPoolUtil.Companion companion = PrivacyThreadPoolUtil.Companion;
        // Each new thread gets the next value of the shared counter in its name; the
        // increment is done under a class-wide lock so no index is repeated.
        synchronized (PrivacyThreadFactory.class) {
            return new Thread(r, "PrivacyThreadPoolUtil-" + PrivacyThreadPoolUtil.threadIndex++);
        }
    }
}
