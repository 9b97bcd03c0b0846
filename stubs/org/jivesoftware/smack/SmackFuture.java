// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** The pending result of an asynchronous send: the reply, or the exception it failed with. */
public class SmackFuture<V, E extends Exception> implements Future<V> {
    private V result;
    private Exception exception;
    private boolean done;
    private boolean cancelled;
    private Runnable onCancel;

    synchronized void setResult(V result) {
        if (done) return;
        this.result = result;
        done = true;
        notifyAll();
    }

    synchronized void setException(Exception exception) {
        if (done) return;
        this.exception = exception;
        done = true;
        notifyAll();
    }

    synchronized void setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        Runnable r;
        synchronized (this) {
            if (done) return false;
            cancelled = true;
            done = true;
            r = onCancel;
            notifyAll();
        }
        if (r != null) r.run();
        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized V get() throws InterruptedException, ExecutionException {
        while (!done) {
            wait();
        }
        return outcome();
    }

    @Override
    public synchronized V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.currentTimeMillis() + unit.toMillis(timeout);
        while (!done) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) throw new TimeoutException();
            wait(left);
        }
        return outcome();
    }

    private V outcome() throws ExecutionException {
        if (cancelled) throw new CancellationException();
        if (exception != null) throw new ExecutionException(exception);
        return result;
    }
}
