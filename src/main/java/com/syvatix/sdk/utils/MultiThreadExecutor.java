/*
 * Runs a batch of Runnables, each on its own thread, and calls back once all of them end. Builder
 * collects the tasks and the callback. The constructor wraps each task in a Worker, and all
 * Workers share one CountDownLatch sized to the task count. execute starts this thread, which
 * starts every Worker, waits on the latch and then calls onComplete(3).
 */
package com.syvatix.sdk.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class MultiThreadExecutor extends Thread {
    private Callback callback;
    private CountDownLatch latch;
    private ConcurrentLinkedQueue<Worker> workers;

    public interface Callback {
        void onComplete(int status);
    }

    public static class Worker implements Runnable {
        private CountDownLatch latch;
        private AtomicBoolean started;
        private Runnable task;
        private Thread thread;

        public Worker(Runnable runnable, CountDownLatch countDownLatch) {
            this.latch = countDownLatch;
            this.task = runnable;
            this.started = new AtomicBoolean(false);
            this.thread = new Thread(this);
        }

        public void start() {
            // getAndSet makes the thread start at most once, since a second Thread.start would
            // throw IllegalThreadStateException.
            if (!this.started.getAndSet(true)) {
                this.thread.start();
            }
        }

        @Override
        public void run() {
            try {
                this.task.run();
            } finally {
                // The finally counts down even when the task throws; otherwise the executor's
                // await would never return.
                this.latch.countDown();
            }
        }
    }

    public static class Builder {
        private Callback callback;
        private List<Runnable> tasks = new ArrayList<>();

        public Builder add(Runnable runnable) {
            this.tasks.add(runnable);
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public MultiThreadExecutor build() {
            return new MultiThreadExecutor(this.tasks, this.callback);
        }
    }

    /**
     * Uses Thread.start, so each instance can be executed only once.
     */
    public void execute() {
        start();
    }

    @Override
    public void run() {
        while (true) {
            Worker worker = this.workers.poll();
            if (worker != null) {
                worker.start();
            } else {
                // all workers started; wait for every task to finish
                try {
                    // With no tasks the latch count is 0, so this returns at once and the callback
                    // still fires. If interrupted, the callback runs without waiting for the
                    // tasks.
                    this.latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Callback callback = this.callback;
                if (callback != null) {
                    callback.onComplete(3);
                    return;
                }
                return;
            }
        }
    }

    private MultiThreadExecutor(List<Runnable> list, Callback callback) {
        this.callback = callback;
        this.workers = new ConcurrentLinkedQueue<>();
        this.latch = new CountDownLatch(list.size());
        for (Runnable runnable : list) {
            this.workers.add(new Worker(runnable, this.latch));
        }
    }
}
