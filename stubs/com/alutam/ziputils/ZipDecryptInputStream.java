// Replacement for alutam ziputils (not served by a registry): ZipDecryptInputStream, which turns a zip stream encrypted with the traditional PKWARE cipher into a plain zip stream.
package com.alutam.ziputils;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a zip file whose entries are encrypted with the traditional PKWARE (ZipCrypto) cipher and
 * gives the same zip with the entries decrypted, for {@link java.util.zip.ZipInputStream}. The
 * local entries are rewritten (encryption flag cleared, compressed size less the 12-byte
 * encryption header); everything after them (the central directory) passes unchanged.
 */
public class ZipDecryptInputStream extends InputStream {
    private static final int LFH_SIGNATURE = 0x04034b50;
    private static final int[] CRC_TABLE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int r = i;
            for (int j = 0; j < 8; j++) {
                r = (r & 1) != 0 ? (r >>> 1) ^ 0xedb88320 : r >>> 1;
            }
            CRC_TABLE[i] = r;
        }
    }

    private final InputStream delegate;
    private final byte[] password;
    private final int[] keys = new int[3];

    private byte[] pending = new byte[0];
    private int pendingPos;
    /** Bytes of entry data left to pass on, and whether they are decrypted. */
    private long dataLeft;
    private boolean decrypting;
    private boolean passThrough;

    public ZipDecryptInputStream(InputStream stream, String password) {
        this.delegate = stream;
        this.password = password.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Override
    public int read() throws IOException {
        while (true) {
            if (pendingPos < pending.length) {
                return pending[pendingPos++] & 0xff;
            }
            if (passThrough) {
                return delegate.read();
            }
            if (dataLeft > 0) {
                int b = delegate.read();
                if (b < 0) throw new EOFException("Unexpected end of zip entry data");
                dataLeft--;
                return decrypting ? decryptByte(b) : b;
            }
            if (!readLocalHeader()) {
                return -1;
            }
        }
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    /** Reads the next local file header into the pending bytes; false at the end of the stream. */
    private boolean readLocalHeader() throws IOException {
        byte[] signature = new byte[4];
        int n = readFully(signature, 0, 4, true);
        if (n == 0) return false;
        if (n < 4 || le32(signature, 0) != LFH_SIGNATURE) {
            // the central directory or other trailing data: passed on as it is
            pending = java.util.Arrays.copyOf(signature, n);
            pendingPos = 0;
            passThrough = true;
            return true;
        }
        byte[] header = new byte[26];
        readFully(header, 0, 26, false);
        int flags = le16(header, 2);
        long compressedSize = le32(header, 14) & 0xffffffffL;
        int nameLength = le16(header, 22);
        int extraLength = le16(header, 24);
        boolean encrypted = (flags & 1) != 0;
        if ((flags & 8) != 0 && compressedSize == 0) {
            throw new IOException("Zip entries without their size in the local header are not supported");
        }
        int crcHigh = (flags & 8) != 0 ? (header[7] & 0xff) : (header[13] & 0xff);
        if (encrypted) {
            put16(header, 2, flags & ~1);
            put32(header, 14, compressedSize - 12);
        }
        byte[] names = new byte[nameLength + extraLength];
        readFully(names, 0, names.length, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream(30 + names.length);
        out.write(signature);
        out.write(header);
        out.write(names);
        decrypting = encrypted;
        dataLeft = encrypted ? compressedSize - 12 : compressedSize;
        if (encrypted) {
            initKeys();
            byte[] encryptionHeader = new byte[12];
            readFully(encryptionHeader, 0, 12, false);
            int last = 0;
            for (byte b : encryptionHeader) last = decryptByte(b & 0xff);
            if (last != crcHigh) {
                throw new IOException("Wrong password");
            }
        }
        if ((flags & 8) == 0) {
            pending = out.toByteArray();
            pendingPos = 0;
            return true;
        }
        // Sizes and CRC follow the data in a data descriptor: the entry is read whole, and its
        // header takes them so that no descriptor is left (a stored entry may not have one).
        byte[] data = new byte[(int) dataLeft];
        for (int i = 0; i < data.length; i++) {
            int b = delegate.read();
            if (b < 0) throw new EOFException("Unexpected end of zip entry data");
            data[i] = (byte) (decrypting ? decryptByte(b) : b);
        }
        dataLeft = 0;
        byte[] descriptor = new byte[16];
        readFully(descriptor, 0, 4, false);
        int offset = le32(descriptor, 0) == 0x08074b50 ? 4 : 0;
        readFully(descriptor, 4, offset == 4 ? 12 : 8, false);
        byte[] rewritten = out.toByteArray();
        put16(rewritten, 6, le16(rewritten, 6) & ~8);
        System.arraycopy(descriptor, offset, rewritten, 14, 4);
        put32(rewritten, 18, data.length);
        System.arraycopy(descriptor, offset + 8, rewritten, 22, 4);
        ByteArrayOutputStream entry = new ByteArrayOutputStream(rewritten.length + data.length);
        entry.write(rewritten);
        entry.write(data);
        pending = entry.toByteArray();
        pendingPos = 0;
        return true;
    }

    private int readFully(byte[] buffer, int offset, int length, boolean eofAllowed) throws IOException {
        int total = 0;
        while (total < length) {
            int n = delegate.read(buffer, offset + total, length - total);
            if (n < 0) {
                if (eofAllowed) return total;
                throw new EOFException("Unexpected end of zip stream");
            }
            total += n;
        }
        return total;
    }

    private void initKeys() {
        keys[0] = 0x12345678;
        keys[1] = 0x23456789;
        keys[2] = 0x34567890;
        for (byte b : password) updateKeys(b & 0xff);
    }

    private void updateKeys(int c) {
        keys[0] = crc32(keys[0], c);
        keys[1] += keys[0] & 0xff;
        keys[1] = keys[1] * 134775813 + 1;
        keys[2] = crc32(keys[2], keys[1] >>> 24);
    }

    private int decryptByte(int c) {
        int temp = (keys[2] | 2) & 0xffff;
        int plain = (c ^ ((temp * (temp ^ 1)) >>> 8)) & 0xff;
        updateKeys(plain);
        return plain;
    }

    private static int crc32(int crc, int b) {
        return CRC_TABLE[(crc ^ b) & 0xff] ^ (crc >>> 8);
    }

    private static int le16(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
    }

    private static int le32(byte[] b, int i) {
        return le16(b, i) | le16(b, i + 2) << 16;
    }

    private static void put16(byte[] b, int i, int v) {
        b[i] = (byte) v;
        b[i + 1] = (byte) (v >>> 8);
    }

    private static void put32(byte[] b, int i, long v) {
        put16(b, i, (int) v);
        put16(b, i + 2, (int) (v >>> 16));
    }
}
