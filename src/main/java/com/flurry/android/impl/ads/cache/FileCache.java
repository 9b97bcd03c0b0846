/*
 * Saves each entry's stream to a file in a temp folder, named by the hashed key, and keeps the
 * entries, each pointing to its file, in an in-memory map. Nothing survives a restart: initialize
 * deletes the temp folder, and persist, restore, start and stop do nothing. canProcess always
 * reports false.
 */
package com.flurry.android.impl.ads.cache;

import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.core.util.FileUtil;
import com.flurry.android.impl.ads.core.util.GeneralUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

public final class FileCache implements Cache {
    public final String cacheName;
    /**
     * Access-ordered like the disk cache, so get changes the order and is done under the lock.
     */
    public final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(16, 0.75f, true);

    public FileCache(String str) {
        this.cacheName = str;
    }

    public final void deleteTempDir() {
        try {
            FileUtil.deleteDir(CacheUtil.getTempDir(this.cacheName));
            Flog.p(3, "FileCache", "Deleting temporary cache folder");
        } catch (Exception e) {
            Flog.p(6, "FileCache", "Error deleting temporary cache folder", e);
        }
    }

    @Override
    public final boolean canProcess() {
        return false;
    }

    @Override
    public final synchronized void clear() {
        synchronized (this.entries) {
            // Deleting the folder removes every stored file at once, in step with the cleared map.
            deleteTempDir();
            this.entries.clear();
        }
    }

    @Override
    public final synchronized boolean exists(String str) {
        boolean containsKey;
        synchronized (this.entries) {
            containsKey = this.entries.containsKey(str);
        }
        return containsKey;
    }

    @Override
    public final synchronized Entry get(String str) {
        Entry entry;
        synchronized (this.entries) {
            entry = this.entries.get(str);
        }
        if (entry != null) {
            // Expiry is checked on read; an expired entry is removed through remove, file
            // included, and null is returned.
            if (entry.isExpired()) {
                Flog.p(3, "FileCache", str + " has been expired. Removing from file cache");
                remove(str);
                return null;
            }
            return entry;
        }
        Flog.p(3, "FileCache", "No cache entry found in file cache for key " + str);
        return null;
    }

    @Override
    public final void initialize() {
        deleteTempDir();
    }

    @Override
    public final void persist() {
    }

    @Override
    public final synchronized void put(String str, Entry entry) {
        // A null entry is ignored. If a file for the key already exists, its content is kept and
        // only the map entry is replaced.
        if (entry != null) {
            String encodeKey = CacheUtil.encodeKey(str);
            File file = new File(CacheUtil.getTempDir(this.cacheName), encodeKey);
            if (!file.exists()) {
                FileOutputStream fileOutputStream = null;
                try {
                    if (!FileUtil.createParentDir(file)) {
                        throw new IOException("Error creating directory for saving temporary file");
                    }
                    fileOutputStream = new FileOutputStream(file);
                    GeneralUtil.copyStream(entry.stream, fileOutputStream);
                } catch (IOException e) {
                    Flog.p(6, "FileCache", "Error saving temporary file for url " + str, e);
                    GeneralUtil.safeClose(fileOutputStream);
                    file.delete();
                    return;
                } catch (Throwable th) {
                    GeneralUtil.safeClose(fileOutputStream);
                    throw th;
                }
                GeneralUtil.safeClose(fileOutputStream);
            }
            synchronized (this.entries) {
                // The map holds the copy bound to the file, not the caller's entry, so get returns
                // that copy.
                this.entries.put(str, entry.copyWithFile(file));
            }
        }
    }

    @Override
    public final synchronized void remove(String str) {
        String encodeKey = CacheUtil.encodeKey(str);
        File file = new File(CacheUtil.getTempDir(this.cacheName), encodeKey);
        // The map entry is removed only when its file is found on disk, so an entry whose file is
        // gone stays mapped.
        if (file.exists()) {
            synchronized (this.entries) {
                file.delete();
                this.entries.remove(str);
            }
        }
    }

    @Override
    public final void restore() {
    }

    @Override
    public final void start() {
    }

    @Override
    public final void stop() {
    }
}
