package com.yahoo.mobile.client.share.logging;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.share.util.ByteRingBuffer;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A thread safe FIFO buffer to store multiple log records.
 *
 * <p>Buffer provides functionality to read/write logs or binary data to the queue.</p>
 */
public class LoggingFIFOBuffer {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d MMM yyyy HH:mm:ss Z", Locale.US);

    /** Minimal size of buffer used to store the logs */
    public static final int MIN_LOG_SIZE = 1024;
    /** Maximum size of buffer allowed to store the logs */
    public static final int MAX_LOG_SIZE = MIN_LOG_SIZE * 1024;
    /** Default size of the buffer */
    public static final int DEFAULT_LOG_SIZE = MAX_LOG_SIZE / 4;

    /**
     * Underlying ring buffer.
     */
    @NonNull
    public final ByteRingBuffer ringBuffer;

    /**
     * Initializes a new instance of LoggingFIFOBuffer with default size of {@link #DEFAULT_LOG_SIZE}.
     */
    public LoggingFIFOBuffer() {
        ringBuffer = new ByteRingBuffer(DEFAULT_LOG_SIZE);
    }

    /**
     * Initializes a new instance of LoggingFIFOBuffer with desired size.
     * If the size is less than {@link #MIN_LOG_SIZE} the default size is used;
     * if it is {@link #MAX_LOG_SIZE} or more, {@link #MAX_LOG_SIZE} is used.
     *
     * @param desiredSize the desired size of buffer where logs should be
     */
    public LoggingFIFOBuffer(@IntRange(from = 0) final int desiredSize) {
        int adjustedSize = desiredSize;
        if (adjustedSize < MIN_LOG_SIZE) {
            adjustedSize = DEFAULT_LOG_SIZE;
        } else if (adjustedSize >= MAX_LOG_SIZE) {
            adjustedSize = MAX_LOG_SIZE;
        }
        ringBuffer = new ByteRingBuffer(adjustedSize);
    }

    /**
     * Adds log record to the buffer.
     *
     * <p>This method builds the record string from the current thread, the process id,
     * {@code level}, {@code tag} and {@code message} and stores it together with {@code time}.
     *
     * <p>"[ threadId/threadName -- pid ] level/tag: message".
     *
     * @param time the record time in milliseconds
     * @param level the level
     * @param tag tag of the message
     * @param message message
     */
    public void addLogRecord(@IntRange(from = 0) final long time, final char level, @NonNull final String tag,
                              @NonNull final String message) {
        final String record = new StringBuilder(1024) // capacity big enough for most lines
                .append("[ ")
                .append(Thread.currentThread().getId())
                .append("/")
                .append(Thread.currentThread().getName())
                .append(" -- ")
                .append(android.os.Process.myPid())
                .append(" ] ")
                .append(level)
                .append("/")
                .append(tag)
                .append(": ")
                .append(message).toString();

        /*
         * Construct a binary record as follows:
         *     [binaryTime][binaryRecord][NUL]
         */
        final byte[] binaryTime = new byte[Long.SIZE / Byte.SIZE];
        long tmpLong = time;
        // Writes the time big-endian, last byte first: index 7 gets the low byte, index 0 the high
        // one. For example 0x0102 ends as ...01 02, and readLogs rebuilds it by shifting left in
        // the same order.
        for (int index = binaryTime.length-1; index > 0; index--) {
            binaryTime[index] = (byte)tmpLong;
            tmpLong >>>= Byte.SIZE;
        }
        binaryTime[0] = (byte)tmpLong;

        // Room left for text once the 8-byte time and the NUL terminator are counted. The default
        // 262144-byte buffer leaves 262135 bytes.
        final int binaryRecordLength = ringBuffer.capacity() /* capacity - time - NUL */
                                       - binaryTime.length - (Byte.SIZE / Byte.SIZE);
        String recordCopy = record;

        /* truncate record representation such that binary record fits into the ring buffer */
        if (record.length() > binaryRecordLength /* quick length check */) {
            recordCopy = record.substring(0, binaryRecordLength);
        }

        byte[] binaryRecord = recordCopy.getBytes(StandardCharsets.UTF_8);

        // Multi-byte characters can still push the UTF-8 form past the limit, so the cut is made
        // again on bytes.
        if (binaryRecord.length > binaryRecordLength /* probable record copy is still too long */) {
            int index = binaryRecordLength; /* make sure binary record fits in available space */

            /* adjust index to point past multi-byte UTF-8 sequence completion */
            while (index > 0 && (binaryRecord[index] & 0b11_000000) == 0b10_000000) {
                --index;
            }

            byte[] record2 = new byte[index];

            System.arraycopy(binaryRecord, 0, record2, 0, index);

            binaryRecord = record2;
        }

        // The record takes time, text and NUL. It never exceeds capacity, so the discard loop
        // below can always make room.
        final int recordSize = binaryRecord.length + binaryTime.length + (Byte.SIZE / Byte.SIZE);

        // Discarding and putting under one lock keeps the records whole, because readLogs copies
        // under the same monitor.
        synchronized (LoggingFIFOBuffer.this) {
            /* discard old records until space is available to store this record */
            while (ringBuffer.space() < recordSize) {
                // Drops the oldest record whole: its 8 time bytes, then up to and including its
                // NUL. Stored text never holds a NUL unless the message itself has one.
                ringBuffer
                /* discard binary time */
                .discard(binaryTime.length)
                /* discard till NUL */
                .discardUntil((byte) 0);
            }

            ringBuffer
            .put(binaryTime)
            .put(binaryRecord)
            .put((byte) 0);
        }
    }

    /**
     * Returns contents of all saved logs as byte array.
     *
     * @return log as byte array
     */
    @NonNull
    public byte[] readLogBytes() {
        return readLogs().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Returns contents of all saved logs as String object
     */
    @NonNull
    public String readLogs() {
        // Leaves about 20% extra over the byte count for the date prefix added to each record.
        final StringBuilder log = new StringBuilder((int)(ringBuffer.capacity() * 1.2));
        final byte[] binaryTime = new byte[8];
        final CharBuffer decodedRecord = CharBuffer.allocate(1024);
        final ByteBuffer bareRecord = ByteBuffer.allocate(1024);
        final CharsetDecoder utf8Decoder = StandardCharsets.UTF_8.newDecoder();

        utf8Decoder.onMalformedInput(CodingErrorAction.REPLACE);
        utf8Decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);

        /* copy of log to avoid manipulation of actual ringBuffer
         *    uses better than a read lock */
        synchronized (LoggingFIFOBuffer.this) {
            // Reads from a copy, so the live buffer keeps its records and writers are blocked only
            // for as long as the copy takes.
            ByteRingBuffer ringBufferCopy = new ByteRingBuffer(ringBuffer);

            while (ringBufferCopy.count() > 0) {
                ringBufferCopy.get(binaryTime);

                long time = 0;

                for (final byte part : binaryTime) {
                    time <<= Byte.SIZE;
                    time |= (long)part & 0xFF;
                }

                /* part 1: log time prefix string */
                synchronized (DATE_FORMAT) {
                    log.append(DATE_FORMAT.format(new Date(time)));
                }

                /* part 2: log text */
                /* write a known state */
                log.append(' ');

                boolean recordComplete = false;

                while (! recordComplete) {
                    /* copy as many bytes available */
                    while (bareRecord.remaining() > 0) {
                        byte b = ringBufferCopy.get();

                        if (b != 0) {
                            bareRecord.put(b);
                        } else {
                            recordComplete = true;
                            break;
                        }
                    }

                    bareRecord.flip();

                    /* process as much as we can */
                    utf8Decoder.decode(bareRecord, decodedRecord, recordComplete);

                    log.append(decodedRecord.flip());

                    decodedRecord.clear();
                    // compact keeps any undecoded tail bytes at the front for the next chunk.
                    bareRecord.compact();
                }

                utf8Decoder.flush(decodedRecord);

                log.append(decodedRecord.flip()).append("\n");

                /* reset for next record */
                decodedRecord.clear();
                bareRecord.clear();
                // Resets the decoder so that state from one record never carries into the next.
                utf8Decoder.reset();
            }
        }

        return log.toString();
    }

    /**
     * Returns the fixed size of the buffer
     */
    @IntRange(from = 0)
    public int size() {
        return ringBuffer.capacity();
    }

    /**
     *  Default interface for formatting the log message.
     */
    public interface LogStringFormatter {

    }

    /**
     * Interface for formatting the date.
     */
    public interface DateFormatter {

    }

    /**
     * Default implementation of {@link DateFormatter}.
     */
    public class DefaultDateFormatter implements DateFormatter {

    }

    /**
     * Default implementation of {@link LogStringFormatter}.
     */
    public class DefaultLogStringFormatter implements LogStringFormatter {


    }
}
