/*
 * Runs as a background-priority thread that takes cache entries from the shared priority queue,
 * marks each one IN_PROGRESS, and writes it through DiskCache.put. The thread exits only when it
 * is interrupted while quit is already true.
 */
package com.flurry.android.impl.ads.cache;

import android.os.Process;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Disk cache dispatcher
 */
public final class CacheDispatcher extends Thread {

    public final PriorityBlockingQueue queue;
    public final DiskCache diskCache;
    public boolean quit = false;

    public CacheDispatcher(DiskCache diskCache, PriorityBlockingQueue queue) {
        this.diskCache = diskCache;
        this.queue = queue;
    }

    @Override
    public void run() {
        Process.setThreadPriority(10);
        while (true) {
            try {
                // An interrupt without quit set is cleared and ignored, and the loop keeps
                // running. The queue is read only while the disk cache reports it can process.
                if (Thread.interrupted()) {
                    if (this.quit) {
                        return;
                    }
                } else if (diskCache.canProcess()) {
                    Cache.Entry entry = (Cache.Entry) this.queue.take();

                    entry.setStatus(CacheEntryStatus.IN_PROGRESS);

                    diskCache.put(entry.url, entry);
                }
            } catch (InterruptedException e) {
                if (this.quit) {
                    return;
                }
            }
        }
    }
}
