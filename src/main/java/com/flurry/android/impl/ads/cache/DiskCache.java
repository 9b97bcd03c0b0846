/*
 * Keeps cached ad content as byte arrays in an LRU file store, while an access-ordered map holds
 * the metadata entries and a journal file saves that map across restarts. initialize must run
 * first, since it creates the store and journal and then restores the journal; every other method
 * reads lruCache. put either stores a supplied stream at once or starts a download whose listener
 * adds the entry later. Reference counts let several requesters share one entry until all of them
 * have removed it. All public methods lock the cache, and inner blocks also lock entries or
 * pendingDownloads, which the download listener takes on its own thread.
 */
package com.flurry.android.impl.ads.cache;

import com.flurry.android.impl.ads.cache.downloader.Downloader;
import com.flurry.android.impl.ads.cache.lru.LruFileCache;
import com.flurry.android.impl.ads.cache.lru.LruFileStreamCacheDownloader;
import com.flurry.android.impl.ads.core.data.VersionedDataFile;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.core.serializer.ByteArraySerializer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DiskCache implements Cache {
    private static final String TAG = "DiskCache";
    public final String cacheName;
    /**
     * Access order is on, so get reorders the map; that is why reads also hold the entries lock,
     * and iteration runs from least to most recently used.
     */
    public final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(16, 0.75f, true);
    public final File directory;
    public VersionedDataFile<List<Entry>> journal;
    public LruFileCache<byte[]> lruCache;
    public long maxSize = 0;
    /**
     * Counts puts that have not finished, including downloads still running; canProcess refuses
     * work once this reaches 3.
     */
    public int pendingOperations = 0;

    /**
     * Entries waiting on a download, keyed like entries, so a second put for the same key joins
     * the first download instead of starting another.
     */
    public final LinkedHashMap<String, Entry> pendingDownloads = new LinkedHashMap();

    public DiskCache(File file, String str, long maxSize) {
        this.directory = file;
        this.cacheName = str;
        this.maxSize = maxSize;
    }

    public final synchronized void endOperation() {
        this.pendingOperations--;
    }

    public final synchronized void beginOperation() {
        this.pendingOperations++;
    }

    @Override
    public synchronized boolean canProcess() {
        return this.lruCache.isOpen() && this.pendingOperations < 3;
    }

    @Override
    public synchronized void clear() {
        if (!this.lruCache.isOpen()) {
            return;
        }
        synchronized (this.entries) {
            this.entries.clear();
            this.lruCache.clear();
        }
    }

    @Override
    public synchronized boolean exists(String str) {
        try {
            boolean result;
            synchronized (this.entries) {
                // A key counts only if the store is open, its bytes are in the store and its
                // metadata is in the map; any error is logged and treated as absent.
                result = this.lruCache.isOpen() && this.lruCache.exists(str) && this.entries.containsKey(str);
            }
            return result;
        } catch (Throwable e) {
            Flog.e(TAG, "Error checking cache for key", e);
            return false;
        }
    }

    @Override
    public synchronized Entry get(String str) {
        if (!this.lruCache.isOpen()) {
            return null;
        }
        Entry entry;
        synchronized (this.entries) {
            entry = this.entries.get(str);
        }
        if (entry != null) {
            // An expired entry loses one reference and is dropped from the map and the store only
            // when none remain, but the caller gets null either way.
            if (entry.isExpired()) {
                Flog.p(3, TAG, str + " has been expired. Removing from cache");
                String url = entry.url;
                synchronized (this.entries) {
                    entry.references--;
                    if (entry.references <= 0) {
                        this.entries.remove(url);
                        this.lruCache.remove(url);
                    }
                }
                return null;
            }
            byte[] bytes = this.lruCache.get(str);
            if (bytes != null) {
                // Each hit replaces the entry's stream with a new one over the stored bytes, so
                // every caller reads from the start.
                entry.stream = new ByteArrayInputStream(bytes);
                return entry;
            }
            Flog.p(3, TAG, "No byte[] found for key " + str);
            return null;
        }
        Flog.p(3, TAG, "No cache entry found for key " + str);
        return null;
    }

    @Override
    public void initialize() {
        // The store is opened before restore runs, because restore returns at once while the store
        // is closed.
        this.lruCache = new LruFileCache<>(new ByteArraySerializer(), this.cacheName, this.maxSize, false);
        this.lruCache.open();
        this.journal = new VersionedDataFile<>(this.directory, ".yflurryjournalfile", 1, new EntryListSerializerFactory());
        restore();
    }

    @Override
    public synchronized void persist() {
        synchronized (this.entries) {
            // Copying the values gives the journal a snapshot, in least-to-most-recently-used
            // order, taken while the lock is held.
            List list = new ArrayList(this.entries.values());
            this.journal.write(list);
        }
    }

    @Override
    public synchronized void put(final String str, final Entry entry) {
        // Returning early while the store is closed lowers the counter again.
        beginOperation();
        if (!this.lruCache.isOpen()) {
            endOperation();
            return;
        }
        // For a live duplicate, the new callbacks join the existing entry and each adds one
        // reference, and the caller's entry is marked complete without storing anything; an
        // expired duplicate is removed first.
        if (exists(str)) {
            Flog.p(3, TAG, "Entry already exist for " + str);
            Entry existing;
            synchronized (this.entries) {
                existing = this.entries.get(str);
            }
            if (!existing.isExpired()) {
                ArrayList callbacks = entry.statusCallbacks;
                if (callbacks != null) {
                    existing.statusCallbacks.addAll(callbacks);
                    existing.references += callbacks.size();
                }
                entry.setStatus(CacheEntryStatus.COMPLETE);
                endOperation();
                return;
            }
            remove(str);
        }
        if (entry.stream != null) {
            synchronized (this.entries) {
                this.entries.put(str, entry);
                // The whole stream is read in one call of available() bytes, and size records what
                // read actually returned.
                int available = entry.stream.available();
                byte[] bytes = new byte[available];
                entry.size = entry.stream.read(bytes, 0, available);
                this.lruCache.put(str, bytes);
            }
            endOperation();
            return;
        }
        synchronized (this.pendingDownloads) {
            if (this.pendingDownloads.containsKey(str)) {
                Flog.p(3, TAG, "Entry already queued for download " + str);
                Entry queued = this.pendingDownloads.get(str);
                if (queued != null) {
                    ArrayList callbacks = entry.statusCallbacks;
                    if (callbacks != null) {
                        queued.statusCallbacks.addAll(callbacks);
                        queued.references += callbacks.size();
                    }
                }
                endOperation();
                return;
            }
        }
        // The downloader is given this store as its chunk cache, and the operation stays counted
        // until the listener calls endOperation.
        Downloader fileDownloader = new LruFileStreamCacheDownloader(this.lruCache, entry.url);
        fileDownloader.setUrl(entry.url);
        fileDownloader.setPriority(40000);
        fileDownloader.setChunkCache(this.lruCache);
        fileDownloader.setListener(new Downloader.Listener() {
            @Override
            public final void result(Downloader downloader) {
                synchronized (DiskCache.this.pendingDownloads) {
                    DiskCache.this.pendingDownloads.remove(str);
                }
                DiskCache.this.endOperation();
                // Only a successful download adds the entry to the map; a failed one is marked
                // ERROR and stays out, while both leave the pending queue.
                if (downloader.getSuccess()) {
                    entry.size = downloader.getSize();
                    entry.setStatus(CacheEntryStatus.COMPLETE);
                    synchronized (DiskCache.this.entries) {
                        DiskCache.this.entries.put(str, entry);
                    }
                    return;
                }
                Flog.p(3, DiskCache.TAG, "Downloading of " + str + " failed");
                entry.setStatus(CacheEntryStatus.ERROR);
            }
        });
        // The entry is queued before start, so the listener always finds it to remove.
        synchronized (this.pendingDownloads) {
            this.pendingDownloads.put(str, entry);
        }
        fileDownloader.start();
    }

    @Override
    public synchronized void remove(String str) {
        if (!this.lruCache.isOpen()) {
            return;
        }
        synchronized (this.entries) {
            Entry entry = this.entries.get(str);
            if (entry != null) {
                // An entry with 2 references needs two remove calls before its bytes and metadata
                // are deleted.
                entry.references--;
                if (entry.references <= 0) {
                    this.entries.remove(str);
                    this.lruCache.remove(str);
                }
            }
        }
    }

    @Override
    public synchronized void restore() {
        if (!this.lruCache.isOpen()) {
            return;
        }
        List<Entry> read = this.journal.read();
        // A null journal leaves the map as it is. Otherwise the map is rebuilt only from entries
        // whose bytes still exist, expired ones have their bytes deleted, and references restart
        // at 0.
        if (read != null) {
            synchronized (this.entries) {
                this.entries.clear();
                for (Entry entry : read) {
                    String str = entry.url;
                    if (this.lruCache.exists(str)) {
                        if (entry.isExpired()) {
                            this.lruCache.remove(str);
                        } else {
                            entry.references = 0;
                            this.entries.put(entry.url, entry);
                        }
                    }
                }
            }
        }
    }

    @Override
    public synchronized void start() {
        if (!this.lruCache.isOpen()) {
            this.lruCache.open();
        }
    }

    @Override
    public synchronized void stop() {
        if (this.lruCache.isOpen()) {
            // The store is flushed before it is closed, and start reopens it later.
            this.lruCache.flush();
            this.lruCache.close();
        }
    }
}
