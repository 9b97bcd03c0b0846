/*
 * Combines a DiskCache, a FileCache and a CacheDispatcher thread that drains a shared entry queue
 * into the disk cache. initialize must run before start. Most public operations go through
 * ensureStarted, which starts the manager lazily when it is initialized; when it is not
 * initialized they return false or null or do nothing. put only queues an entry when no unexpired
 * one exists for the URL, and getFile promotes disk entries into the file cache on demand.
 */
package com.flurry.android.impl.ads.cache;

import android.util.Log;

import androidx.annotation.NonNull;

import com.flurry.android.impl.ads.core.log.Flog;

import java.io.File;
import java.util.concurrent.PriorityBlockingQueue;

public final class CacheManager {
    public boolean initialized = false;
    public boolean started = false;
    public DiskCache diskCache;
    public FileCache fileCache;
    public CacheDispatcher cacheDispatcher;
    /**
     * The queue uses the natural ordering of Cache.Entry, which compares URLs. Entries are
     * therefore taken in lexical URL order rather than in insertion order.
     */
    public final PriorityBlockingQueue<Cache.Entry> entryQueue = new PriorityBlockingQueue();

    public CacheManager() {
    }

    /**
     * Only builds and initializes the two caches. Nothing is started here, and the dispatcher is
     * created later in start.
     */
    public void initialize(File cacheFolder, String journalFileName, String storageFolderName, long maxCacheSize) {
        Flog.p(Log.INFO, "CacheManager", "Initializing CacheManager");

        this.diskCache = new DiskCache(cacheFolder, journalFileName, maxCacheSize);
        this.diskCache.initialize();

        this.fileCache = new FileCache(storageFolderName);
        this.fileCache.initialize();

        this.initialized = true;
    }

    public boolean initialized() {
        return this.initialized;
    }

    public synchronized void start() {
        if (!this.started) {
            Flog.p(Log.INFO, "CacheManager", "Starting CacheManager");

            this.diskCache.start();
            this.fileCache.start();

            // A fresh dispatcher thread is created on each start because stop discards the
            // previous one and a Thread cannot be started twice.
            this.cacheDispatcher = new CacheDispatcher(this.diskCache, this.entryQueue);
            this.cacheDispatcher.start();

            this.started = true;
        } else {
            Flog.p(Log.INFO, "CacheManager", "CacheManager already has been started");
        }
    }

    public synchronized void stop() {
        if (this.started) {
            Flog.p(Log.INFO, "CacheManager", "Stopping CacheManager");

            if (this.cacheDispatcher != null) {
                // quit must be set before the interrupt. Otherwise the dispatcher could wake, see
                // quit still false, swallow the interrupt and keep running.
                this.cacheDispatcher.quit = true;
                this.cacheDispatcher.interrupt();
                this.cacheDispatcher = null;
            }

            this.diskCache.stop();
            this.fileCache.stop();

            this.started = false;
        } else {
            Flog.p(Log.INFO, "CacheManager", "CacheManager already has been stopped");
        }

    }

    /**
     * Starts the manager if it is initialized but not yet started.
     */
    public final synchronized boolean ensureStarted() {
        // Returns true when already started or after starting lazily. It returns false only when
        // initialize was never called.
        if (this.started) {
            return true;
        } else if (!this.initialized) {
            Flog.w("CacheManager", "Not initialized. Can't use CacheManager");
            return false;
        } else {
            Flog.w("CacheManager", "Not started. Try to start CacheManager");
            this.start();
            return true;
        }
    }

    public void clear() {
        if (this.ensureStarted()) {
            this.diskCache.clear();
            this.fileCache.clear();
        }
    }

    public boolean put(@NonNull String url, long expireAt, Cache.StatusCallback statusCallback) {
        if (!this.ensureStarted()) {
            return false;
        } else {
            boolean status = false;

            // A URL whose MIME type does not map to image, video or text is rejected, and the
            // method returns false.
            CacheEntryType type = CacheEntryType.fromUrl(url);
            if (type != CacheEntryType.UNKNOWN) {
                Cache.Entry ce = null;
                if (this.exists(url)) {
                    ce = this.get(url);
                }

                // An unexpired entry is reused. The callback is added and the reference count
                // incremented, then COMPLETE fires every registered callback and removes it. The
                // method still returns false, because true means only that a new entry was queued.
                if (ce != null && !ce.isExpired()) {
                    if (statusCallback != null) {
                        ce.statusCallbacks.add(statusCallback);
                        ++ce.references;
                    }

                    ce.setStatus(CacheEntryStatus.COMPLETE);
                    Flog.p(Log.DEBUG, "CacheManager", "Cache entry for key " + url + " exists");
                } else {
                    // An expired entry is removed from the disk cache before a replacement is
                    // queued.
                    if (ce != null && ce.isExpired()) {
                        this.remove(url);
                    }

                    ce = new Cache.Entry();
                    ce.url = url;
                    ce.type = type;
                    ce.createdAt = System.currentTimeMillis();
                    // An expireAt of zero or less means the entry never expires, since isExpired
                    // requires a positive value.
                    ce.expireAt = expireAt;
                    if (statusCallback != null) {
                        ce.statusCallbacks.add(statusCallback);
                        ++ce.references;
                    }

                    // QUEUED does not fire callbacks; only COMPLETE or ERROR notify them.
                    ce.setStatus(CacheEntryStatus.QUEUED);

                    this.entryQueue.put(ce);
                    status = true;
                }
            } else {
                Flog.p(Log.DEBUG, "CacheManager", "Can't process an unknown url type");
            }

            return status;
        }
    }

    public boolean put(@NonNull String url, Cache.Entry entry) {
        if (!this.ensureStarted()) {
            return false;
        } else {
            boolean status = false;

            Cache.Entry ce = null;
            if (this.exists(url)) {
                ce = this.get(url);
            }

            // Here the caller's own entry receives COMPLETE and its callbacks fire. The existing
            // disk entry is left untouched.
            if (ce != null && !ce.isExpired()) {
                entry.setStatus(CacheEntryStatus.COMPLETE);
                Flog.i("CacheManager", "Cache entry for key " + url + " exists");
            } else {
                if (ce != null && ce.isExpired()) {
                    this.remove(url);
                }

                entry.setStatus(CacheEntryStatus.QUEUED);

                this.entryQueue.put(entry);
                status = true;
            }

            return status;
        }
    }

    public boolean exists(String url) {
        return this.ensureStarted() && this.diskCache.exists(url);
    }

    public Cache.Entry get(@NonNull String url) {
        return !this.ensureStarted() ? null : this.diskCache.get(url);
    }

    public File getFile(@NonNull String url) {
        if (!this.ensureStarted()) {
            return null;
        } else {
            // The file cache is checked first. On a miss, the disk entry is put into the file
            // cache, and the file is read back from the file cache afterwards.
            Cache.Entry fileEntry = this.fileCache.get(url);
            File file;
            if (fileEntry == null) {
                Cache.Entry diskEntry = this.get(url);
                if (diskEntry != null) {
                    this.fileCache.put(url, diskEntry);
                    // The disk entry's stream reference is cleared only after the file cache has
                    // been given the entry.
                    diskEntry.stream = null;

                    fileEntry = this.fileCache.get(url);
                    file = fileEntry != null ? fileEntry.file : null;
                } else {
                    Flog.i("CacheManager", "Cache entry hs not been found in DiskCache" + url);
                    file = null;
                }
            } else {
                Flog.i("CacheManager", "Cache entry been found in FileCache " + url);
                file = fileEntry.file;
            }

            return file;
        }
    }

    public void remove(String url) {
        if (this.ensureStarted()) {
            // Only the disk cache is affected. Any file cache entry for the URL remains.
            this.diskCache.remove(url);
        }
    }

    public void persistJournalFile() {
        if (this.ensureStarted()) {
            this.diskCache.persist();
        }
    }

    public void restoreJournalFile() {
        if (this.ensureStarted()) {
            this.diskCache.restore();
        }
    }
}
