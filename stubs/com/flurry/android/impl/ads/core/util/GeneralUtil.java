// Stand-in for the ad SDK's general helpers: stream copy, quiet close, 64-bit hash, decimal truncation.
package com.flurry.android.impl.ads.core.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

public final class GeneralUtil {

    private GeneralUtil() {
    }

    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    /** FNV-1a over the bytes. */
    public static long hash64(byte[] data) {
        long hash = 0xcbf29ce484222325L;
        if (data != null) {
            for (byte b : data) {
                hash ^= (b & 0xff);
                hash *= 0x100000001b3L;
            }
        }
        return hash;
    }

    public static long hash64(String str) {
        return hash64(str == null ? null : str.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static double truncate(double value, int placesAfterDecimal) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(value).setScale(placesAfterDecimal, RoundingMode.DOWN).doubleValue();
    }
}
