/*
 * Runs a subclass's work on an AsyncTask and hands the resulting Result to an optional Callback in
 * onPostExecute. Subclasses implement the no-argument doInBackground and build values with
 * resultSuccess or resultFailed. The varargs override turns any Throwable into a failure Result
 * labelled with taskName. executeParallel uses the shared thread pool and executeSerial uses the
 * serial queue. executeSynchronously runs the work on the calling thread instead.
 */
package com.yahoo.mobile.client.android.abu.core.callbacktask;

import android.os.AsyncTask;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * AsyncTask that has callback to onPostExecute()
 */
public abstract class CallbackTask<T> extends AsyncTask<Void, Integer, Result<T>> {

    private static final Executor SERIAL_EXECUTOR = AsyncTask.SERIAL_EXECUTOR;
    private static final Executor PARALLEL_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    private String taskName;
    private Callback<T> callback;

    protected CallbackTask(String taskName, @Nullable Callback<T> callback) {
        this.taskName = taskName;
        this.callback = callback;
    }

    /**
     * Execute task in parallel style.
     *
     * @return the modified AsyncTask instance to support chaining
     */
    @MainThread
    public final AsyncTask<Void, Integer, Result<T>> executeParallel() {
        return executeOnExecutor(PARALLEL_EXECUTOR, new Void[0]);
    }

    /**
     * Execute task in serial style.
     *
     * @return the modified AsyncTask instance to support chaining
     */
    @MainThread
    public final AsyncTask<Void, Integer, Result<T>> executeSerial() {
        return executeOnExecutor(SERIAL_EXECUTOR, new Void[0]);
    }

    /**
     * onPostExecute is never reached on this path, so the callback is not notified and the caller
     * must use the returned Result itself.
     */
    public Result<T> executeSynchronously() {
        onPreExecute();
        return doInBackground((Void[]) null);
    }

    protected abstract Result<T> doInBackground()  throws Throwable;

    @Override
    protected Result<T> doInBackground(Void... voids) {
        try {
            return doInBackground();
        } catch (Throwable e) {
            // The trace is printed here. createFailureResult also folds the first frame, and the
            // first com.yahoo. frame, into the error message.
            e.printStackTrace();
            return resultFailed(e);
        }
    }

    @Override
    protected void onPostExecute(Result<T> result) {
        // The constructor accepts a null callback. In that case the result is simply dropped.
        if(callback != null){
            callback.onResult(result);
        }
    }

    /**
     * taskName becomes the request label shown by Result.toString and in the failure breadcrumb.
     */
    protected Result<T> resultFailed(Throwable error) {
        return Result.createFailureResult(taskName, error);
    }

    protected Result<T> resultSuccess(@NonNull T data) {
        return Result.createSuccessResult(taskName, data);
    }
}
