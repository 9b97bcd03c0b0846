/*
 * Runnable whose run method only calls Runnables.a.
 */
package com.google.common.util.concurrent;

public final class a0 implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        Runnables.a();
    }
}
