/*
 * Shares one RenderScript context per process and releases it once 30 seconds pass without a
 * request for it. getInstance lazily creates the single holder. getRenderScript creates the
 * context on demand and schedules a delayed RenderScriptDestroyRunnable on
 * ThreadPoolExecutorSingleton, replacing any earlier one. That runnable destroys the context under
 * the same lock. Callers should ask for the context again rather than keep it, since it may be
 * destroyed 30 seconds after their last request.
 */
package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.renderscript.RenderScript;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Utility class to provide a RenderScript instance. This class holds on to the RenderScript
 * instance for a while after it is used, and releases the instance after a timeout.
 */
public class RenderScriptUtil {

    private static final int RENDER_SCRIPT_UNUSED_TIMEOUT_S = 30; // 30s

    /**
     * Volatile so the unsynchronized first null check in getInstance sees a fully built holder
     * published by another thread.
     */
    public static volatile RenderScriptUtil instance;
    public final Context appContext;
    public RenderScript renderScript;
    public ScheduledFuture<?> destroyTask;
    public RenderScriptDestroyRunnable destroyRunnable;

    public RenderScriptUtil(@NonNull final Context context) {
        // Keeps only the application context, so a short-lived context passed in is not held by
        // the process-wide holder.
        appContext = context.getApplicationContext();
    }

    public static @NonNull RenderScriptUtil getInstance(@NonNull final Context context) {

        if (instance == null) {
            synchronized (RenderScriptUtil.class) {
                if (instance == null) {
                    instance = new RenderScriptUtil(context);
                }
            }
        }
        return instance;
    }

    public @NonNull RenderScript getRenderScript() {

        synchronized (this) {

            // Create RendererScript if not yet created
            if (renderScript == null) {
                renderScript = RenderScript.create(appContext);
            }

            // Finish the existing task if pending.
            if (destroyRunnable != null) {
                // Cancelling the future may not stop a run that has already started and is waiting
                // for this lock; the flag makes that run skip the destroy once it gets in.
                destroyRunnable.cancelled = true;
            }
            if (destroyTask != null) {
                destroyTask.cancel(true);
            }

            // Schedule RendererScript destroy task
            destroyRunnable = new RenderScriptDestroyRunnable();
            // Each call moves the release to 30 seconds after this call, so steady use keeps one
            // context alive.
            destroyTask = ThreadPoolExecutorSingleton.getInstance().schedule(destroyRunnable,
                                                                             RENDER_SCRIPT_UNUSED_TIMEOUT_S,
                                                                             TimeUnit.SECONDS);

            return renderScript;
        }
    }

    public class RenderScriptDestroyRunnable implements Runnable {
        public boolean cancelled;

        @Override
        public final void run() {
            synchronized (RenderScriptUtil.this) {
                if (!cancelled) {
                    if (renderScript != null) {
                        renderScript.destroy();
                        renderScript = null;
                    }
                    destroyTask = null;
                }
            }
        }
    }
}
