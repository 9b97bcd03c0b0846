/*
 * Supplier that builds a new, separate ReentrantReadWriteLock on every get call, with the default
 * non-fair ordering.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ReentrantReadWriteLockSupplier implements Supplier {
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return new ReentrantReadWriteLock();
    }
}
