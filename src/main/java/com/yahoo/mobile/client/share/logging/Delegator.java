package com.yahoo.mobile.client.share.logging;

import androidx.annotation.NonNull;

/**
 * The Delegator interface provides getDelegate as a standard
 * so that it's possible to access the underlying implementation of objects.
 */
public interface Delegator {
    /**
     * Must not return null.
     */
    public @NonNull Object getDelegate();
}
