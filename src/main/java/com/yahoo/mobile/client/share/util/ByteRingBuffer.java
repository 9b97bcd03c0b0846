package com.yahoo.mobile.client.share.util;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;

/**
 * Fixed size byte ring buffer.
 * The buffer keeps track of its head and count and, therefore, it only implements Get and Put
 * for simplicity. Due to the circular nature of the underlying array, Put and Get operations
 * have complexity constrained to O(N) in the worst case, where N is the number of bytes to
 * process. Simpler operations such as Clear, Count, and Discard have O(1) complexity.
 *
 */
public class ByteRingBuffer {
    /**
     * Underlying storage array
     */
    public final byte[] buffer;
    
    /**
     * Current offset of the head
     */
    public int head;
    
    /**
     * Number of items in the buffer
     */
    public int count;

    /**
     * Constructs a new ring buffer of byte with the specified capacity.
     * 
     * @param capacity Buffer capacity
     */
    public ByteRingBuffer(@IntRange(from = 0) final int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException();
        }

        buffer = new byte[capacity];
        count = 0;
        head = 0;
    }
    
    /**
     * Constructs a shallow copy of an existing ring buffer storing a reference to the underlying
     * buffer and copying its state.
     *
     * @param other the buffer to copy
     */
    public ByteRingBuffer(@NonNull final ByteRingBuffer other) {
        // The copy shares the byte array, so writes through either object affect the other's
        // contents while head and count are tracked separately.
        buffer = other.buffer;
        head = other.head;
        count = other.count;
    }
    
    /**
     * Principal getter. The ring buffer is read and the specified length of bytes (len) is
     * transferred to array.  If the length of the requested data is larger than what the buffer
     * currently contains, a {@link BufferUnderflowException} will be thrown and the buffer will
     * stay unchanged.
     *
     * @param array the array where to copy data
     * @param offset the offset in the array where the first byte will be copied
     * @param length the number of bytes to transfer
     * @return the buffer object to allow method chaining
     */
    @NonNull
    public ByteRingBuffer get(@NonNull final byte[] array,
                              @IntRange(from = 0) final int offset,
                              @IntRange(from = 0) final int length) {
        if (offset < 0 || length < 0) {
            throw new IndexOutOfBoundsException();
        }

        if (count < length) {
            throw new BufferUnderflowException();
        }

        // Update buffer head in a safe way since we need its current value
        final int currentOffset = advanceHead(length);
        // Bytes from currentOffset to the array end; a shortfall means the data wraps to index 0.
        final int lengthToEnd = buffer.length - currentOffset;
        // No wrapping: only one copy needed
        if (lengthToEnd >= length) {
            System.arraycopy(buffer, currentOffset, array, offset, length);
            return this;
        }
        // Wrapping: two copies needed
        System.arraycopy(buffer, currentOffset, array, offset, lengthToEnd);
        System.arraycopy(buffer, 0, array, offset + lengthToEnd, length - lengthToEnd);
        return this;
    }

    /**
     * Convenience operator. Read and transfer an entire byte array.
     *
     * @param array the array where to copy data
     * @return the buffer object to allow method chaining
     */
    @NonNull
    public ByteRingBuffer get(@NonNull final byte[] array) {
        return get(array, 0, array.length);
    }

    /**
     * Convenience operator. Read a byte from the buffer.
     *
     * @return the byte read from the head of the buffer
     */
    public byte get() {
        if (count < 1) {
            throw new BufferUnderflowException();
        }

        // advanceHead returns the old head, which is the index of the byte being read.
        return buffer[advanceHead(1)];
    }

    /**
     * Convenience operator. Write an entire byte array.
     *
     * @param array the source array data should be copied from
     * @return the buffer object to allow method chaining
     */
    @NonNull
    public ByteRingBuffer put(@NonNull final byte[] array) {
        return put(array, 0, array.length);
    }

    /**
     * Principal setter. The ring buffer is written and the specified length of bytes (len)
     * is filled with bytes from array.  If the length of the array to transfer is larger than
     * the currently available space, a {@link BufferOverflowException} will be thrown and
     * the buffer will stay untouched.
     *
     * @param array the source array where data should be copied from
     * @param offset the offset in the source array from where bytes should be copied
     * @param length the number of bytes to transfer
     * @return the buffer object to allow method chaining
     */
    @NonNull
    public ByteRingBuffer put(@NonNull final byte[] array,
                              @IntRange(from = 0) final int offset,
                              @IntRange(from = 0) final int length) {
        if (offset < 0 || length < 0) {
            throw new IndexOutOfBoundsException();
        }

        // Bounds of the source array are not checked here; a bad offset or length throws from
        // System.arraycopy after count has already grown.
        if (space() < length) {
            throw new BufferOverflowException();
        }

        int writePos = head + count;
        // A single subtraction is enough because head is below capacity and count is at most
        // capacity.
        if (writePos >= buffer.length) {
            writePos -= buffer.length;
        }
        count += length;
        final int lengthToEnd = buffer.length - writePos;
        // No wrapping: only one copy needed
        if (lengthToEnd >= length) {
            System.arraycopy(array, offset, buffer, writePos, length);
            return this;
        }

        // Wrapping: two copies needed
        System.arraycopy(array, offset, buffer, writePos, lengthToEnd);
        System.arraycopy(array, offset + lengthToEnd, buffer, 0, length - lengthToEnd);
        return this;
    }

    /**
     * Convenience operator. Write a byte to the buffer.
     *
     * @param b the source byte to be buffered
     * @return the buffer object to allow method chaining
     */
    @NonNull
    public ByteRingBuffer put(final byte b) {
        if (space() < 1) {
            throw new BufferOverflowException();
        }

        final int pos = head + count;
        final int wrap_pos = pos >= buffer.length ? pos - buffer.length : pos;
        count++;
        buffer[wrap_pos] = b;
        return this;
    }

    /**
     * Advances the internal read pointer and updates the internal state for discard and get
     * operations.
     *
     * @param amount the number of bytes to skip
     * @return the head offset in buffer
     */
    @IntRange(from = 0)
    public final int advanceHead(@IntRange(from = 0) final int amount) {
        final int currentOffset = head;
        // Wrap uses one subtraction, so amount must not exceed capacity; callers check it against
        // count first.
        head += amount;
        if(head >= buffer.length) {
            head -= buffer.length;
        }

        // No check here; a public caller passing more than count drives count negative.
        count -= amount;
        return currentOffset;
    }

    /**
     * Returns the capacity (i.e. the size of the underlying buffer).
     *
     * @return the maximum number of elements in the buffer
     */
    @IntRange(from = 0)
    public int capacity() {
        return buffer.length;
    }

    /**
     * Resets the buffer as if it were empty.
     *
     * @return the buffer object to allow method chaining
     */
    @NonNull
    public ByteRingBuffer clear() {
        count = 0;
        head = 0;
        return this;
    }

    /**
     * Returns the current number of elements in the buffer.
     *
     * @return the number of bytes currently in the buffer
     */
    @IntRange(from = 0)
    public int count() {
        return count;
    }

    /**
     * Call to discard bytes if space is needed for a new incoming buffer.
     *
     * @param length the number of bytes to discard
     * @return the buffer object to allow method chaining
     */
    @NonNull
    public ByteRingBuffer discard(@IntRange(from = 0) final int length) {
        if (length < 0) {
            throw new IndexOutOfBoundsException();
        }

        if (count < length) {
            throw new BufferUnderflowException();
        }

        advanceHead(length);
        return this;
    }

    /**
     * Discards all bytes from the beginning of the buffer up to and including the target token or
     * until it meets the end of the buffer.
     *
     * @param token the target token
     * @return true if the token was found in the buffer, false otherwise (in this case the buffer
     * will be empty)
     */
    public boolean discardUntil(final byte token) {
        while (count > 0) {
            // The matching token is consumed too, so the next read starts just after it.
            if (buffer[advanceHead(1)] == token) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the number of free bytes in the buffer.
     *
     * @return the number of free bytes in the buffer
     */
    @IntRange(from = 0)
    public int space() {
        return buffer.length - count;
    }
}
