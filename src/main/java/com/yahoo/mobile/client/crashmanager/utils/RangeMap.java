package com.yahoo.mobile.client.crashmanager.utils;

import java.math.BigInteger;
import java.util.Map;
import java.util.TreeMap;

/**
 * Maps address ranges [base, base + size) to entries, and finds the range holding an address.
 * A later range with the same base replaces the earlier one.
 */
public class RangeMap<T> {

    /** One range and its entry. */
    public static final class Range<T> {
        private final BigInteger base;
        private final BigInteger size;
        private final T entry;

        public Range(BigInteger base, BigInteger size, T entry) {
            this.base = base;
            this.size = size;
            this.entry = entry;
        }

        public BigInteger base() {
            return base;
        }

        public BigInteger size() {
            return size;
        }

        public T entry() {
            return entry;
        }

        public boolean contains(BigInteger address) {
            return address.compareTo(base) >= 0 && address.compareTo(base.add(size)) < 0;
        }
    }

    private final TreeMap<BigInteger, Range<T>> ranges = new TreeMap<>();

    public void putRange(BigInteger base, BigInteger size, T entry) {
        ranges.put(base, new Range<>(base, size, entry));
    }

    /** The range that holds the address, or null. */
    public Range<T> getRange(BigInteger address) {
        Map.Entry<BigInteger, Range<T>> floor = ranges.floorEntry(address);
        if (floor != null && floor.getValue().contains(address)) {
            return floor.getValue();
        }
        return null;
    }
}
