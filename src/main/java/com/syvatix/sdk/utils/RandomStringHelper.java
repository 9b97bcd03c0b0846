/*
 * Produces fixed-length random strings by picking each character independently from a symbol set.
 * By default it uses 62 alphanumeric characters, SecureRandom and length 21. The char buffer is
 * reused on every call, and each result is copied into a new String.
 */
package com.syvatix.sdk.utils;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;


public class RandomStringHelper {
    public static final String alphanum;
    public static final String digits = "0123456789";
    public static final String lower;
    public static final String upper = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final char[] buf;
    private final Random random;
    private final char[] symbols;

    static {
        String upperCase = upper;
        String lowerCase = upperCase.toLowerCase(Locale.ROOT);
        lower = lowerCase;
        // 26 uppercase + 26 lowercase + 10 digits = 62 symbols.
        alphanum = upperCase + lowerCase + digits;
    }

    /**
     * Length must be at least 1 and the symbol set at least 2 characters, or it throws
     * IllegalArgumentException; a null Random throws NullPointerException.
     */
    public RandomStringHelper(int length, Random random, String symbolSet) {
        if (length < 1) {
            throw new IllegalArgumentException();
        } else if (symbolSet.length() >= 2) {
            Objects.requireNonNull(random);
            this.random = random;
            this.symbols = symbolSet.toCharArray();
            this.buf = new char[length];
        } else {
            throw new IllegalArgumentException();
        }
    }

    public String nextString() {
        int i = 0;
        while (true) {
            char[] buffer = this.buf;
            if (i >= buffer.length) {
                // String(char[]) copies the buffer, so later calls don't change strings already
                // returned.
                return new String(buffer);
            }
            char[] symbolChars = this.symbols;
            // nextInt(n) picks uniformly from 0..n-1 for each position.
            buffer[i] = symbolChars[this.random.nextInt(symbolChars.length)];
            i++;
        }
    }

    public RandomStringHelper(int length, Random random) {
        this(length, random, alphanum);
    }

    public RandomStringHelper(int length) {
        this(length, new SecureRandom());
    }

    public RandomStringHelper() {
        this(21);
    }
}
