/*
 * Keeps two fixed-size rings of timestamped text messages in one byte buffer that has a fixed
 * binary layout. A new instance gets a zeroed direct buffer stamped with the magic chars. The File
 * constructor instead loads a saved copy of that buffer and checks its length, magic and both ring
 * indexes, setting the buffer to null on any mismatch. The append methods write into one ring
 * each, and toString renders both rings oldest first. Appends and rendering share the buffer's
 * position, so they are synchronized.
 */
package com.yahoo.mobile.client.share.crashmanager;

import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Stores short timestamped messages in two ring buffers of 255 entries
 * each, kept inside a single byte buffer.
 */
class YCrashBreadcrumbs {
    private static final char[] MAGIC_CHARS = { 'Y', 'C', 'M', 'B' };
    private static final String MAGIC;

    /**
     * The magic takes 8 bytes as four two-byte chars, so the ring index shorts sit at bytes 8 and
     * 10, the wrapped flags at 12 and 13, and the first data area starts at 14.
     */
    private static final int BUF1_INDEX_OFFSET = MAGIC_CHARS.length * 2;
    private static final int BUF2_INDEX_OFFSET = BUF1_INDEX_OFFSET + 2;
    private static final int BUF1_FLAG_OFFSET = BUF2_INDEX_OFFSET + 2;
    private static final int BUF2_FLAG_OFFSET = BUF1_FLAG_OFFSET + 1;
    private static final int BUF1_DATA_OFFSET = BUF2_FLAG_OFFSET + 1;
    /**
     * Each ring has 255 slots of 512 bytes, which is 130560 bytes, so the second ring starts at
     * 130574 and the whole buffer is 261134 bytes.
     */
    private static final int BUF2_DATA_OFFSET = BUF1_DATA_OFFSET + 255 * 512;
    private static final int BUFFER_SIZE = BUF2_DATA_OFFSET + 255 * 512;

    static {
        MAGIC = new String(MAGIC_CHARS);
    }

    /**
     * One ring's offsets into the shared buffer, plus in-memory copies of its next slot index and
     * wrapped flag that are mirrored into the buffer.
     */
    private static final class Breadcrumbs {
        final int indexOffset;
        final int flagOffset;
        final int dataOffset;
        short index;
        boolean wrapped;

        Breadcrumbs(int indexOffset, int flagOffset, int dataOffset) {
            this.indexOffset = indexOffset;
            this.flagOffset = flagOffset;
            this.dataOffset = dataOffset;
        }

        /**
         * Loads the index and flag from the buffer and accepts only an index from 0 to 254.
         */
        static boolean readIndex(Breadcrumbs that, ByteBuffer buf) {
            that.index = buf.getShort(that.indexOffset);
            that.wrapped = buf.get(that.flagOffset) == 1;
            return that.index >= 0 && that.index < 255;
        }

        /**
         * A slot holds an 8-byte time, a 4-byte char count, then up to 250 two-byte chars (500
         * bytes), so 512 bytes per slot always suffice.
         */
        static void write(Breadcrumbs that, ByteBuffer buf, String description) {
            final long time = System.currentTimeMillis();
            String trimmed = Util.trimString(description, 250);
            int length = Math.min(trimmed.length(), 250);

            ((Buffer) buf).position(that.index * 512 + that.dataOffset);
            buf.putLong(time).putInt(length);
            // The char view begins at the current position, slot start plus 12, and writing
            // through it leaves buf's own position unchanged.
            buf.asCharBuffer().put(trimmed, 0, length);

            // After slot 254 the index returns to 0 and wrapped stays true, so later writes
            // overwrite the oldest entries.
            if (++that.index >= 255) {
                that.index = 0;
                that.wrapped = true;
            }

            // Storing the index and flag in the buffer lets a saved copy be reloaded by the File
            // constructor.
            buf.putShort(that.indexOffset, that.index);
            buf.put(that.flagOffset, (byte)(that.wrapped ? 1 : 0));
        }

        /**
         * Oldest entries come first: with index 3 and wrapped set, slots 3 to 254 are printed,
         * then slots 0 to 2.
         */
        static void dump(Breadcrumbs that, ByteBuffer buf, SimpleDateFormat dateFormat, StringBuilder s) {
            if (that.wrapped) {
                for (int i = that.index; i < 255; ++i) {
                    that.dumpEntry(buf, i, dateFormat, s);
                }
            }
            for (int i = 0; i < that.index; ++i) {
                that.dumpEntry(buf, i, dateFormat, s);
            }
        }

        private void dumpEntry(ByteBuffer buf, int i, SimpleDateFormat dateFormat, StringBuilder s) {
            ((Buffer) buf).position(i * 512 + dataOffset);
            long time = buf.getLong();
            int nChars = buf.getInt();
            // The view starts after the time and count fields, and its limit cuts it to exactly
            // the stored number of chars.
            String msg = ((Buffer) buf.asCharBuffer()).limit(nChars).toString();

            s.append(dateFormat.format(time));
            s.append(": ");
            s.append(msg);
            s.append("\n");
        }
    }

    private Breadcrumbs first;
    private Breadcrumbs second;
    private ByteBuffer buf;

    YCrashBreadcrumbs() {
        first = new Breadcrumbs(BUF1_INDEX_OFFSET, BUF1_FLAG_OFFSET, BUF1_DATA_OFFSET);
        second = new Breadcrumbs(BUF2_INDEX_OFFSET, BUF2_FLAG_OFFSET, BUF2_DATA_OFFSET);
        // The new buffer is zero-filled, so both indexes and flags start at 0. The magic is put
        // through a view, so the position stays at 0.
        buf = ByteBuffer.allocateDirect(BUFFER_SIZE);
        Log.debug("YCrashBreadcrumbs buffer capacity=%s", buf.capacity());
        buf.asCharBuffer().put(MAGIC_CHARS);
    }

    YCrashBreadcrumbs(File file) throws FileNotFoundException {
        first = new Breadcrumbs(BUF1_INDEX_OFFSET, BUF1_FLAG_OFFSET, BUF1_DATA_OFFSET);
        second = new Breadcrumbs(BUF2_INDEX_OFFSET, BUF2_FLAG_OFFSET, BUF2_DATA_OFFSET);
        Log.debug("YCrashBreadcrumbs from %s", file);
        buf = ByteBuffer.allocate(BUFFER_SIZE);

        // Only a file of exactly the buffer size can hold the full layout, and any other size is
        // rejected before the file is opened.
        if (file.length() != buf.capacity()){
            Log.error("YCrashBreadcrumbs invalid file length %s != %s", file.length(), buf.capacity());
            buf = null;
            return;
        }

        final FileInputStream fis = new FileInputStream(file);
        final FileChannel fileChannel = fis.getChannel();
        int read = 0;
        try {
            // The whole file is expected in a single read, and a short or failed read is rejected
            // below.
            read = fileChannel.read(buf);
        } catch (IOException ignore) {
            Log.exception(ignore, "while reading breadcrumbs");
        }
        Util.safeClose(fileChannel);
        Util.safeClose(fis);

        if (read != buf.capacity()) {
            Log.error("YCrashBreadcrumbs unexpected read size %s != %s", read, buf.capacity());
            buf = null;
            return;
        }
        ((Buffer) buf).position(0);
        String magic = ((Buffer) buf.asCharBuffer()).limit(4).toString();
        if (!magic.equals(MAGIC)) {
            Log.error("YCrashBreadcrumbs invalid magic: '%s'", magic);
            buf = null;
            return;
        }
        if (!Breadcrumbs.readIndex(first, buf)) {
            Log.error("YCrashBreadcrumbs invalid index1: '%s'", first.index);
            buf = null;
            return;
        }
        if (!Breadcrumbs.readIndex(second, buf)) {
            Log.error("YCrashBreadcrumbs invalid index2: '%s'", second.index);
            buf = null;
        }
    }

    /**
     * Synchronized because a write moves the buffer position that the other append and toString
     * also use.
     */
    final synchronized void appendFirst(String description) {
        Breadcrumbs.write(first, buf, description);
    }

    final synchronized void appendSecond(String description) {
        Breadcrumbs.write(second, buf, description);
    }

    /**
     * Null when the File constructor rejected the file.
     */
    final ByteBuffer getBuffer() {
        return buf;
    }

    @Override
    public final synchronized String toString() {
        if (buf == null) {
            return null;
        }
        StringBuilder s = new StringBuilder();
        // The Z pattern prints a numeric zone offset such as +0000.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        s.append("(Buffer 1):\n");
        Breadcrumbs.dump(first, buf, dateFormat, s);
        s.append("\n(Buffer 2):\n");
        Breadcrumbs.dump(second, buf, dateFormat, s);
        return s.toString();
    }
}
