/*
 * Computes a 16-byte MD5 fingerprint of data fed in pieces, either as bytes or as string
 * characters. Input is packed little-endian into 32-bit words held in messageWords, with a partial
 * word kept in pendingWord until its fourth byte arrives. Each time 16 words fill the block,
 * transformBlock mixes them into the four state words hashA to hashD. digest() pads the last block
 * with a marker bit and the bit count and writes the state out as bytes. Callers must call reset()
 * before hashing another message.
 */
package com.yahoo.mobile.client.share.util;

/**
 * This class implements a MD5 Digest utility.
 *
 */
public final class MD5Digest {
    /* MD5 constants for transformation */
    private static final int S11 = 7;
    private static final int S12 = 12;
    private static final int S13 = 17;
    private static final int S14 = 22;
    private static final int S21 = 5;
    private static final int S22 = 9;
    private static final int S23 = 14;
    private static final int S24 = 20;
    private static final int S31 = 4;
    private static final int S32 = 11;
    private static final int S33 = 16;
    private static final int S34 = 23;
    private static final int S41 = 6;
    private static final int S42 = 10;
    private static final int S43 = 15;
    private static final int S44 = 21;
    /* MD5 constants for message buffer & state */
    private static final int HASH_BLOCK_SIZE = 16;
    /**
     * Output length in bytes: the four 32-bit state words give 4 x 4 = 16 bytes.
     */
    private static final int FINGERPRINT_SIZE = 16;

    /**
     * digest() fills and returns this same array on every call, so a later digest() call
     * overwrites the bytes a caller still holds.
     */
    public final byte[] digestBytes;
    /**
     * One 64-byte message block as 16 little-endian words; blockWordIndex is the next slot to
     * fill, 0 to 15.
     */
    public final int[] messageWords;
    /**
     * Chaining state that transformBlock updates once per full block and digest() writes out in
     * the order A, B, C, D.
     */
    public int hashA;
    public int hashB;
    public int hashC;
    public int hashD;

    /**
     * Count of bytes fed so far, counted only when a byte or whole word is accepted; digest()
     * turns it into a bit count.
     */
    public int totalBytes;
    /**
     * Bytes of the current unfinished word, already shifted into their lanes; pendingByteCount (0
     * to 3) says how many it holds.
     */
    public int pendingWord;
    public int pendingByteCount;
    public int blockWordIndex;

    public MD5Digest() {
        digestBytes = new byte[FINGERPRINT_SIZE];
        messageWords = new int[HASH_BLOCK_SIZE];
        hashA = 0x67452301;
        hashB = 0xefcdab89;
        hashC = 0x98badcfe;
        hashD = 0x10325476;

        pendingWord = 0;
        pendingByteCount = 0;
        blockWordIndex = 0;
        totalBytes = 0;
    }

    /**
     * Restores the constructor's start state; digest() changes the hash state and adds padding
     * words, so this is needed before hashing a second message.
     */
    public final void reset() {
        hashA = 0x67452301;
        hashB = 0xefcdab89;
        hashC = 0x98badcfe;
        hashD = 0x10325476;

        pendingWord = 0;
        pendingByteCount = 0;
        blockWordIndex = 0;
        totalBytes = 0;
    }

    public final void updateBytes(byte[] values) {
        // Hashes the whole array; a null array throws NullPointerException at values.length.
        updateBytes(values, 0, values.length);
    }

    /**
     * first is the start index and past the exclusive end.
     */
    public final void updateBytes(byte[] values, int first, int past) {
        // The fast path packs four bytes at once only when no partial word is pending; otherwise
        // every byte goes through updateByte so lanes stay aligned.
        if (pendingByteCount == 0) {
            while (past - first >= 4) {
                final int wordIndex = blockWordIndex++;
                final int c0 = ((int) values[first] & 0xff);
                final int c1 = ((int) values[++first] & 0xff);
                final int c2 = ((int) values[++first] & 0xff);
                final int c3 = ((int) values[++first] & 0xff);
                ++first;

                // Little-endian packing: bytes 0x01, 0x02, 0x03, 0x04 become the word 0x04030201.
                messageWords[wordIndex] = c0 | c1 << 8 | c2 << 16 | c3 << 24;
                // A full block of 16 words is mixed into the state at once, and the slot index
                // restarts at 0.
                if (blockWordIndex == (hashBlockSize() / 4)) {
                    transformBlock();
                    blockWordIndex = 0;
                }
                totalBytes += 4;
            }
        }

        // Leftover bytes (fewer than four, or all of them when a word was pending) go one at a
        // time into the pending word.
        while (first < past) {
            updateByte(values[first++] & 0xff);
        }
    }

    public final void updateString(String text) {
        final int length = text.length();
        int i = 0;
        // Same word-packing path as updateBytes, using each character's numeric value as one byte
        // lane.
        if (pendingByteCount == 0) {
            while (length - i >= 4) {
                final int wordIndex = blockWordIndex++;
                final int c0 = ((int) text.charAt(i));
                final int c1 = ((int) text.charAt(++i));
                final int c2 = ((int) text.charAt(++i));
                final int c3 = ((int) text.charAt(++i));
                ++i;

                messageWords[wordIndex] = c0 | c1 << 8 | c2 << 16 | c3 << 24;
                if (blockWordIndex == (hashBlockSize() / 4)) {
                    transformBlock();
                    blockWordIndex = 0;
                }
                totalBytes += 4;
            }
        }

        while (i < length) {
            updateByte(text.charAt(i++));
        }
    }

    // Adds two values by summing their low 31 bits and folding both sign
    // bits in with XOR, which gives the wrapped 32-bit sum.
    private static int combineSum(int first, int second) {
        final int x0 = first & 0x7fffffff;
        final int x1 = second & 0x7fffffff;
        final int h0 = first & 0x80000000;
        final int h1 = second & 0x80000000;
        // Any carry out of the low 31 bits lands in bit 31, and XOR with both sign bits gives the
        // sum mod 2^32; for example 0x80000000 + 0x80000000 gives 0 + 0, then 0 ^ h0 ^ h1 = 0, the
        // wrapped result.
        return (x0 + x1) ^ h0 ^ h1;
    }

    private static int generateRound(
            int round1, int round2, int transform, int rotateBits) {
        final int sum = combineSum(round1, transform);
        // Rotates the sum left by rotateBits, which ranges from 4 to 23 here, so the right shift
        // stays inside 1 to 31; round2 is then added.
        return combineSum(sum << rotateBits | sum >>> (32 - rotateBits), round2);
    }

    public static final int roundF(
            int round0, int round1, int round2, int round3,
            int wordValue, int rotateBits, int transformMagic) {
        // Takes each bit from round2 where round1 has a 1 and from round3 where it has a 0; the
        // result, the constant and the word are added to round0 before the rotation.
        final int tfm = (round1 & round2) | (~round1 & round3);
        return generateRound(round0, round1,
                combineSum(combineSum(tfm, transformMagic), wordValue), rotateBits);
    }

    public static final int roundG(
            int round0, int round1, int round2, int round3,
            int wordValue, int rotateBits, int transformMagic) {
        // Takes each bit from round1 where round3 has a 1 and from round2 where it has a 0.
        final int tfm = (round1 & round3) | (round2 & ~round3);
        return generateRound(round0, round1,
                combineSum(combineSum(tfm, transformMagic), wordValue), rotateBits);
    }

    public static final int roundH(
            int round0, int round1, int round2, int round3,
            int wordValue, int rotateBits, int transformMagic) {
        // Bitwise parity of the three inputs.
        final int tfm = round1 ^ round2 ^ round3;
        return generateRound(round0, round1,
                combineSum(combineSum(tfm, transformMagic), wordValue), rotateBits);
    }

    public static final int roundI(
            int round0, int round1, int round2, int round3,
            int wordValue, int rotateBits, int transformMagic) {
        // round2 XOR (round1 OR NOT round3), the mix used by the last pass.
        final int tfm = round2 ^ (round1 | ~round3);
        return generateRound(round0, round1,
                combineSum(combineSum(tfm, transformMagic), wordValue), rotateBits);
    }

    public final byte[] digest() {
        int wordIndex = blockWordIndex;
        final int llen = totalBytes;
        final int shift = pendingByteCount << 3;
        // The 0x80 marker goes in the byte lane after the pending bytes; with five bytes fed,
        // pendingByteCount is 1, shift is 8, and the word at slot 1 becomes pendingWord | 0x8000.
        int word = pendingWord | (0x80 << shift);  // append 1 bit
        messageWords[wordIndex++] = word;
        while (wordIndex < hashBlockSize() / 4) {  // pad with 0 bits
            messageWords[wordIndex++] = 0;
        }

        // The bit count goes in word 14, so it fits only when the marker word landed at slot 13 or
        // lower; for five bytes, slot 1 fits, and word 14 becomes 5 << 3 = 40, while word 15 stays
        // 0.
        if (blockWordIndex + 1 <= ((hashBlockSize() / 4) - 2)) {
            // put little-endian bit count
            messageWords[(hashBlockSize() / 4) - 2] = llen << 3;
        }
        else {
            // The marker landed at slot 14 or 15, so this block is mixed as it stands and the
            // count goes into a new block that is all zero apart from word 14.
            transformBlock();  // cycle out message block
            // prepare to append a fresh block
            for (wordIndex = 0; wordIndex < hashBlockSize() / 4; ++wordIndex) {
                messageWords[wordIndex] = 0; // zero-out message block
            }
            // put little-endian bit count
            messageWords[(hashBlockSize() / 4) - 2] = llen << 3;
        }
        // Mixes the last block, which holds the bit count, into the state.
        transformBlock();  // cycle out message block

        word = hashA;
        // Each state word is written low byte first, so hashA = 0x12345678 yields bytes 0x78,
        // 0x56, 0x34, 0x12.
        digestBytes[0] = (byte)(word & 0xff);
        digestBytes[1] = (byte)((word >>> 8) & 0xff);
        digestBytes[2] = (byte)((word >>> 16) & 0xff);
        digestBytes[3] = (byte)(word >>> 24);

        word = hashB;
        digestBytes[4] = (byte)(word & 0xff);
        digestBytes[5] = (byte)((word >>> 8) & 0xff);
        digestBytes[6] = (byte)((word >>> 16) & 0xff);
        digestBytes[7] = (byte)(word >>> 24);

        word = hashC;
        digestBytes[8] = (byte)(word & 0xff);
        digestBytes[9] = (byte)((word >>> 8) & 0xff);
        digestBytes[10] = (byte)((word >>> 16) & 0xff);
        digestBytes[11] = (byte)(word >>> 24);

        word = hashD;
        digestBytes[12] = (byte)(word & 0xff);
        digestBytes[13] = (byte)((word >>> 8) & 0xff);
        digestBytes[14] = (byte)((word >>> 16) & 0xff);
        digestBytes[15] = (byte)(word >>> 24);

        return digestBytes;
    }

    public final void updateByte(int value) {
        // value must lie in 0 to 255; it is shifted into the next lane, so with two bytes pending
        // the value 0xAB is ORed in as 0x00AB0000.
        final int word = pendingWord | (value << (pendingByteCount << 3));
        ++totalBytes;
        // The fourth byte completes the word, which is stored in the block just as the fast path
        // stores it.
        if (pendingByteCount == 3) {
            final int wordIndex = blockWordIndex++;

            messageWords[wordIndex] = word;
            if (blockWordIndex == (hashBlockSize() / 4)) {
                transformBlock();
                blockWordIndex = 0;
            }
            // Clearing the pending word lets the next update take the four-byte fast path again.
            pendingWord = 0;
            pendingByteCount = 0;
        }
        else {
            pendingByteCount++;
            pendingWord = word;
        }
    }

    // block size in bytes: HASH_BLOCK_SIZE words of 4 bytes each
    private int hashBlockSize() {
        return HASH_BLOCK_SIZE * 4;
    }

    public final void transformBlock() {
        // Works on local copies so the state words receive the block's result only once, at the
        // end.
        int a = hashA, b = hashB, c = hashC, d = hashD;

        // round 1
        a = roundF(a, b, c, d, messageWords[0], S11, 0xd76aa478);
        // Each step updates one variable and rotates the roles a, d, c, b, so every variable
        // changes four times per pass.
        d = roundF(d, a, b, c, messageWords[1], S12, 0xe8c7b756);
        c = roundF(c, d, a, b, messageWords[2], S13, 0x242070db);
        b = roundF(b, c, d, a, messageWords[3], S14, 0xc1bdceee);
        a = roundF(a, b, c, d, messageWords[4], S11, 0xf57c0faf);
        d = roundF(d, a, b, c, messageWords[5], S12, 0x4787c62a);
        c = roundF(c, d, a, b, messageWords[6], S13, 0xa8304613);
        b = roundF(b, c, d, a, messageWords[7], S14, 0xfd469501);
        a = roundF(a, b, c, d, messageWords[8], S11, 0x698098d8);
        d = roundF(d, a, b, c, messageWords[9], S12, 0x8b44f7af);
        c = roundF(c, d, a, b, messageWords[10], S13, 0xffff5bb1);
        b = roundF(b, c, d, a, messageWords[11], S14, 0x895cd7be);
        a = roundF(a, b, c, d, messageWords[12], S11, 0x6b901122);
        d = roundF(d, a, b, c, messageWords[13], S12, 0xfd987193);
        c = roundF(c, d, a, b, messageWords[14], S13, 0xa679438e);
        b = roundF(b, c, d, a, messageWords[15], S14, 0x49b40821);

        // round 2
        a = roundG(a, b, c, d, messageWords[1], S21, 0xf61e2562);
        // This pass reads the words in a different order from the others (1, 6, 11, 0, ...), as do
        // the third and fourth passes.
        d = roundG(d, a, b, c, messageWords[6], S22, 0xc040b340);
        c = roundG(c, d, a, b, messageWords[11], S23, 0x265e5a51);
        b = roundG(b, c, d, a, messageWords[0], S24, 0xe9b6c7aa);
        a = roundG(a, b, c, d, messageWords[5], S21, 0xd62f105d);
        d = roundG(d, a, b, c, messageWords[10], S22,  0x2441453);
        c = roundG(c, d, a, b, messageWords[15], S23, 0xd8a1e681);
        b = roundG(b, c, d, a, messageWords[4], S24, 0xe7d3fbc8);
        a = roundG(a, b, c, d, messageWords[9], S21, 0x21e1cde6);
        d = roundG(d, a, b, c, messageWords[14], S22, 0xc33707d6);
        c = roundG(c, d, a, b, messageWords[3], S23, 0xf4d50d87);
        b = roundG(b, c, d, a, messageWords[8], S24, 0x455a14ed);
        a = roundG(a, b, c, d, messageWords[13], S21, 0xa9e3e905);
        d = roundG(d, a, b, c, messageWords[2], S22, 0xfcefa3f8);
        c = roundG(c, d, a, b, messageWords[7], S23, 0x676f02d9);
        b = roundG(b, c, d, a, messageWords[12], S24, 0x8d2a4c8a);

        // round 3
        a = roundH(a, b, c, d, messageWords[5], S31, 0xfffa3942);
        d = roundH(d, a, b, c, messageWords[8], S32, 0x8771f681);
        c = roundH(c, d, a, b, messageWords[11], S33, 0x6d9d6122);
        b = roundH(b, c, d, a, messageWords[14], S34, 0xfde5380c);
        a = roundH(a, b, c, d, messageWords[1], S31, 0xa4beea44);
        d = roundH(d, a, b, c, messageWords[4], S32, 0x4bdecfa9);
        c = roundH(c, d, a, b, messageWords[7], S33, 0xf6bb4b60);
        b = roundH(b, c, d, a, messageWords[10], S34, 0xbebfbc70);
        a = roundH(a, b, c, d, messageWords[13], S31, 0x289b7ec6);
        d = roundH(d, a, b, c, messageWords[0], S32, 0xeaa127fa);
        c = roundH(c, d, a, b, messageWords[3], S33, 0xd4ef3085);
        b = roundH(b, c, d, a, messageWords[6], S34,  0x4881d05);
        a = roundH(a, b, c, d, messageWords[9], S31, 0xd9d4d039);
        d = roundH(d, a, b, c, messageWords[12], S32, 0xe6db99e5);
        c = roundH(c, d, a, b, messageWords[15], S33, 0x1fa27cf8);
        b = roundH(b, c, d, a, messageWords[2], S34, 0xc4ac5665);

        // round 4
        a = roundI(a, b, c, d, messageWords[0], S41, 0xf4292244);
        // Rotation amounts cycle through S41 to S44, just as each earlier pass cycles through its
        // own four.
        d = roundI(d, a, b, c, messageWords[7], S42, 0x432aff97);
        c = roundI(c, d, a, b, messageWords[14], S43, 0xab9423a7);
        b = roundI(b, c, d, a, messageWords[5], S44, 0xfc93a039);
        a = roundI(a, b, c, d, messageWords[12], S41, 0x655b59c3);
        d = roundI(d, a, b, c, messageWords[3], S42, 0x8f0ccc92);
        c = roundI(c, d, a, b, messageWords[10], S43, 0xffeff47d);
        b = roundI(b, c, d, a, messageWords[1], S44, 0x85845dd1);
        a = roundI(a, b, c, d, messageWords[8], S41, 0x6fa87e4f);
        d = roundI(d, a, b, c, messageWords[15], S42, 0xfe2ce6e0);
        c = roundI(c, d, a, b, messageWords[6], S43, 0xa3014314);
        b = roundI(b, c, d, a, messageWords[13], S44, 0x4e0811a1);
        a = roundI(a, b, c, d, messageWords[4], S41, 0xf7537e82);
        d = roundI(d, a, b, c, messageWords[11], S42, 0xbd3af235);
        c = roundI(c, d, a, b, messageWords[2], S43, 0x2ad7d2bb);
        b = roundI(b, c, d, a, messageWords[9], S44, 0xeb86d391);

        // Adds the mixed values into the chaining state, wrapping mod 2^32.
        hashA = combineSum(hashA, a);
        hashB = combineSum(hashB, b);
        hashC = combineSum(hashC, c);
        hashD = combineSum(hashD, d);
    }
}
