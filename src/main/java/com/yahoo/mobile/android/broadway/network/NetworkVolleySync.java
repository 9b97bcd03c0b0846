/*
 * Sends HTTP GET requests through its own Volley request queue and lets a caller block until the
 * body arrives as a String. The constructor starts a dedicated looper thread, waits up to 3
 * seconds for it to publish a Handler, and then builds the queue so that Volley delivers responses
 * on that thread. getFuture adds a request and returns a future completed by that delivery;
 * requestSync calls it and waits for the result, turning interruption, request errors and timeouts
 * into null.
 */
package com.yahoo.mobile.android.broadway.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Sends synchronous network requests through Volley.
 */
public class NetworkVolleySync {
    /**
     * Number of network dispatcher threads the queue runs, so up to 4 requests are fetched at
     * once.
     */
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;
    /**
     * Sub-directory of the app cache directory that holds Volley's disk cache.
     */
    private static final String DEFAULT_CACHE_DIR = "volley";
    private static final String TAG = NetworkVolleySync.class.getSimpleName();

    private final RequestQueue mQueue;
    /**
     * Set by the looper thread inside a block synchronized on this, and read by the constructor
     * under the same lock after wait returns; it stays null if that thread is not ready in time.
     */
    private Handler mResponseHandler;

    public NetworkVolleySync(Context context) {
        // Start a looper thread whose handler delivers the responses.
        synchronized (this) {
            try {
                Thread looperThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NetworkVolleySync.startLooper(NetworkVolleySync.this);
                    }
                });
                looperThread.setName(this.getClass().getName());
                looperThread.start();
                // wait releases the monitor so runLooper can enter its synchronized block, set the
                // handler and call notify; because the lock is held from before the thread starts,
                // that notify cannot come before this wait.
                wait(3000);
            } catch (InterruptedException e) {
                BroadwayLog.d(TAG, "The thread to wait for looper is interrupted.");
                // Restores the interrupt flag so callers up the stack can still see it.
                Thread.currentThread().interrupt();
            }

            // After a timeout or interrupt the handler is still null and is passed on to the queue
            // as it is; this log line is the only record of it.
            if (mResponseHandler == null) {
                BroadwayLog.d(TAG, "Failed to set up looper to handle HTTP requests");
            }
        }

        mQueue = newVolleyRequestQueue(context, mResponseHandler);
    }

    public static void startLooper(NetworkVolleySync networkVolley) {
        networkVolley.runLooper();
    }

    /**
     * Create a handler for a possible worker thread.
     */
    private void runLooper() {
        synchronized (this) {
            // Looper.prepare binds a new Looper to this thread, which must happen before a Handler
            // can be built on it.
            Looper.prepare();
            if (Looper.myLooper() != null) {
                mResponseHandler = new Handler(Looper.myLooper());
            }
            // Wakes the constructor waiting on this; it re-acquires the lock only once this block
            // exits.
            notify();
        }
        // Blocks for the thread's lifetime, running the messages that ExecutorDelivery posts,
        // which include Volley's response and error callbacks.
        Looper.loop();
    }

    /**
     * Generate a network request queue.
     *
     * @return The newly generated network request queue.
     */
    private static RequestQueue newVolleyRequestQueue(Context context, Handler handler) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        HurlStack stack = new HurlStack();
        Network network = new BasicNetwork(stack);
        // ExecutorDelivery posts results through the given handler, so listeners run on the looper
        // thread rather than the main thread, and a caller blocked in requestSync does not hold up
        // the delivery that completes its own future.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir),
                network, DEFAULT_NETWORK_THREAD_POOL_SIZE, new ExecutorDelivery(handler));
        // Starts the cache and network dispatcher threads; until then added requests are not
        // processed.
        queue.start();
        return queue;
    }

    /**
     * Add a request into the request queue.
     *
     * @param request
     *            The network request.
     * @return The future to get the request result.
     */
    public Future<String> getFuture(final NetworkRequest request) {
        RequestFuture<String> future = RequestFuture.newFuture();
        // The request is always sent as GET, using only the URL, headers, timeout and retries of
        // request; the future serves as both the success and the error listener.
        StringRequest getRequest = new StringRequest(NetworkAsync.Method.GET, request.getUrl(), future, future) {
            @Override
            public HashMap<String, String> getHeaders() {
                // Returns a fresh HashMap on each call, empty when no headers were given.
                return request.getHeaders() != null
                        ? new HashMap<>(request.getHeaders()) : new HashMap<String, String>();
            }
        };
        getRequest.setRetryPolicy(
                new DefaultRetryPolicy(request.getTimeout(), request.getMaxRetries(), DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Links the future to the request so that cancelling the future cancels the queued
        // request.
        future.setRequest(getRequest);
        mQueue.add(getRequest);
        return future;
    }

    /**
     * Sends a request and waits up to 3 seconds for its result.
     *
     * @param request
     *            The network request.
     * @return The request result, or null on failure.
     */
    public String requestSync(final NetworkRequest request) {
        String result = null;
        Future<String> future = getFuture(request);
        try {
            // The wait is fixed at 3 seconds whatever the request's own timeout; when it runs out,
            // null is returned while the request stays in the queue.
            result = future.get(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            BroadwayLog.d(TAG, "The thread to get request result is interrupted.");
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            // The ExecutionException wraps the VolleyError that the future received as error
            // listener.
            BroadwayLog.d(TAG, "Failed to get the NetworkVolleySync result.");
        } catch (TimeoutException e) {
            BroadwayLog.d(TAG, "Timeout to get the NetworkVolleySync result.");
        }

        return result;
    }
}
