package com.flurry.android.impl.ads.cache;

import androidx.annotation.NonNull;

import com.flurry.android.impl.ads.core.serializer.Serializer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The type Cache.
 */
public interface Cache {

    /**
     * Initializes internal structures.
     */
    void initialize();

    /**
     * Starts the cache layer.
     */
    void start();

    /**
     * Stops the cache layer.
     */
    void stop();

    /**
     * Clears the cache.
     */
    void clear();

    /**
     * Check that cache operations can be performed.
     *
     * @return whether cache operations can be performed
     */
    boolean canProcess();

    /**
     * Restore journal file.
     */
    void restore();

    /**
     * Persist journal file.
     */
    void persist();

    /**
     * Put.
     *
     * @param url   the url
     * @param entry the entry
     */
    void put(String url, Entry entry);

    /**
     * Gets.
     *
     * @param url the url
     * @return the entry
     */
    Entry get(String url);

    /**
     * Exists boolean.
     *
     * @param url the url
     * @return the boolean
     */
    boolean exists(String url);

    /**
     * Remove.
     *
     * @param url the url
     */
    void remove(String url);

    /**
     * StatusCallback of cache status.
     */
    interface StatusCallback {

        /**
         * On status changed.
         *
         * @param url    the url
         * @param status the status
         */
        void onStatusChanged(String url, CacheEntryStatus status);
    }

    /**
     * Cache entry class for holding all required information.
     */
    class Entry implements Comparable<Entry> {
        /**
         * The Url.
         */
        public String url;

        /**
         * The Created at.
         */
        public long createdAt;
        /**
         * The Expire at.
         */
        public long expireAt;
        /**
         * The Type.
         */
        public CacheEntryType type;
        /**
         * The Size.
         */
        public long size;
        /**
         * The References.
         */
        public int references;
        /**
         * The Status.
         */
        public CacheEntryStatus status;
        /**
         * The Stream.
         */
        public ByteArrayInputStream stream;
        /**
         * The File.
         */
        public File file;
        /**
         * The Status callbacks.
         */
        public final ArrayList<StatusCallback> statusCallbacks = new ArrayList<StatusCallback>(1);

        /**
         * Instantiates a new Entry.
         */
        public Entry() {
        }

        /**
         * Is expired boolean.
         *
         * @return the boolean
         */
        public final boolean isExpired() {
            // An expireAt of 0 or below means the entry never expires.
            return ((expireAt > 0) && (System.currentTimeMillis() > expireAt));
        }

        /**
         * Copy with file entry.
         *
         * @param file the file
         * @return the entry
         */
        public final Entry copyWithFile(File file) {
            // The status callbacks are not carried over, so the copy starts with an empty callback
            // list.
            Entry entry = new Entry();

            entry.url = url;
            entry.type = type;
            entry.status = status;
            entry.size = size;
            entry.createdAt = createdAt;
            entry.expireAt = expireAt;
            entry.references = references;
            entry.file = file;
            entry.stream = stream;

            return entry;
        }

        @Override
        public boolean equals(Object obj) {
            // Identity rests on the url alone. A null url throws here, in hashCode and in
            // compareTo. It also sets the PriorityBlockingQueue order, so entries are processed in
            // url order.
            return (obj instanceof Entry) && url.equals(((Entry) obj).url);
        }

        @Override
        public int compareTo(@NonNull Entry entry) {
            return url.compareTo(entry.url);
        }

        @Override
        public int hashCode() {
            return url.hashCode();
        }

        /**
         * Sets status.
         *
         * @param status the status
         */
        public void setStatus(CacheEntryStatus status) {
            this.status = status;

            // Only terminal statuses notify listeners. QUEUED and IN_PROGRESS are stored silently.
            if (status == CacheEntryStatus.COMPLETE || status == CacheEntryStatus.ERROR) {
                if (statusCallbacks != null && !statusCallbacks.isEmpty()) {
                    for (Iterator it = statusCallbacks.iterator(); it.hasNext(); ) {
                        StatusCallback callback = (StatusCallback) it.next();
                        if (callback != null) {
                            callback.onStatusChanged(url, status);

                            // On COMPLETE a callback is told once and then dropped. On ERROR it
                            // stays registered and is notified again on the next terminal status.
                            if (status == CacheEntryStatus.COMPLETE) {
                                it.remove();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Cache entry import/export serializer.
         */
        public static class EntrySerializer implements Serializer<Entry> {

            /**
             * Instantiates a new Entry serializer.
             */
            public EntrySerializer() {
            }

            @Override
            public void serialize(OutputStream out, Entry entry)
                    throws IOException {
                if ((out == null) || (entry == null)) {
                    return;
                }

                // The wrapper's close() does nothing, so the caller keeps ownership of out.
                EntrySerializerOutputStream dataOut = new EntrySerializerOutputStream(out);
                dataOut.writeUTF(entry.url);
                // Enums are stored by ordinal, so reordering CacheEntryType or CacheEntryStatus
                // corrupts previously persisted entries.
                dataOut.writeInt(entry.type.ordinal());
                dataOut.writeLong(entry.size);
                dataOut.writeLong(entry.createdAt);
                dataOut.writeLong(entry.expireAt);
                dataOut.writeInt(entry.references);
                dataOut.writeInt(entry.status.ordinal());
                // The field order here must match deserialize exactly: url, type, size, createdAt,
                // expireAt, references, status.
                dataOut.flush();
            }

            @Override
            public Entry deserialize(InputStream in)
                    throws IOException {
                if (in == null) {
                    return null;
                }

                EntrySerializerInputStream dataInput = new EntrySerializerInputStream(in);

                // The file and stream are not serialized, so a restored entry has neither set.
                Entry entry = new Entry();
                entry.url = dataInput.readUTF();
                entry.type = CacheEntryType.fromValue(dataInput.readInt());
                entry.size = dataInput.readLong();
                entry.createdAt = dataInput.readLong();
                entry.expireAt = dataInput.readLong();
                entry.references = dataInput.readInt();
                entry.status = CacheEntryStatus.fromValue(dataInput.readInt());

                return entry;
            }
        }
    }
}
