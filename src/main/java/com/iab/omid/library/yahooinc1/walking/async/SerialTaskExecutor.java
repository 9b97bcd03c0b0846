/*
 * Runs queued tasks one at a time: enqueue registers itself as listener and starts a task only
 * when none is current, and each finish callback starts the next pending task. The single-thread
 * pool adds a second limit on background work.
 */
package com.iab.omid.library.yahooinc1.walking.async;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialTaskExecutor implements BaseAsyncTask.TaskListener {

    public final ThreadPoolExecutor executor;

    public final ArrayDeque<BaseAsyncTask> pending = new ArrayDeque<>();

    public BaseAsyncTask current = null;

    public SerialTaskExecutor() {
        executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    @Override
    public void onTaskFinished(BaseAsyncTask task) {
        current = null;
        current = pending.poll();
        if(current != null) {
            current.executeOn(executor);
        }
    }

    public void enqueue(BaseAsyncTask task) {
        task.setListener(this);
        pending.add(task);
        // Example: enqueue A then B; A starts at once, and B waits until A's onPostExecute calls
        // onTaskFinished.
        if(current == null) {
            current = pending.poll();
            if(current != null)
                current.executeOn(executor);
        }
    }

}
