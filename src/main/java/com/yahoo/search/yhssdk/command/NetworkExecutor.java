/*
 * Runs network commands on one shared background thread and hands their outcomes back to the main
 * thread. The instance is created eagerly in a static initializer. The single-thread pool runs
 * submitted commands one at a time, in submission order. handleError and handleResponse wrap the
 * callback in ErrorTask or ResponseTask and post it to the context's main looper, so callbacks
 * never run on the worker thread.
 */
package com.yahoo.search.yhssdk.command;

import android.content.Context;
import android.os.Handler;

import com.yahoo.search.yhssdk.data.SearchResponseData;
import com.yahoo.search.yhssdk.interfaces.NetworkResponseCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkExecutor {

    private final ExecutorService executor;
    private static NetworkExecutor instance;

    static {
        instance = new NetworkExecutor();
    }

    private NetworkExecutor() {
        executor = Executors.newFixedThreadPool(1);
    }

    public static NetworkExecutor getInstance() {
        return instance;
    }

    public void execute(final Runnable requestRunnable) {
        this.executor.execute(requestRunnable);
    }

    public void handleError(Context context, final NetworkResponseCallback callback, final int errorCode, final String errorMessage) {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new ErrorTask(callback, errorCode, errorMessage));
    }

    public void handleResponse(Context context, NetworkResponseCallback callback, SearchResponseData searchResponseData) {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new ResponseTask(callback, searchResponseData));
    }
}
