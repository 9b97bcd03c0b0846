/*
 * The version is parsed once into its parts, with trailing zero parts dropped. compareTo walks two
 * versions part by part through compareItem, padding the shorter one with "0". equals is that
 * comparison returning 0. hashCode hashes numeric parts by value and other parts in lower case, in
 * step with compareItem.
 */
package com.syvatix.sdk.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A version string such as "5.1.5.5" that compares part by part: numeric parts by value, other
 * parts as text; missing trailing parts count as 0, so "5.2" equals "5.2.0".
 */
public class ComparableVersion implements Comparable<ComparableVersion> {
    private final String value;
    private final List<String> items = new ArrayList<>();

    public ComparableVersion(String version) {
        // A null version counts as empty. Parts are split on '.' or '-', so "1.2-beta" gives 1, 2
        // and beta.
        this.value = version == null ? "" : version;
        for (String item : this.value.trim().split("[.\\-]")) {
            items.add(item);
        }
        // Dropping trailing zero or empty parts gives "5.2.0" and "5.2" the same parts, which
        // keeps their hashes equal. "0" or "" ends with no parts at all.
        while (!items.isEmpty() && isZero(items.get(items.size() - 1))) {
            items.remove(items.size() - 1);
        }
    }

    private static boolean isZero(String item) {
        return item.isEmpty() || item.matches("0+");
    }

    private static int compareItem(String a, String b) {
        boolean numA = a.matches("\\d+");
        boolean numB = b.matches("\\d+");
        if (numA && numB) {
            // BigInteger compares digit runs of any length by value, so "10" is above "9" and
            // "007" equals "7".
            return new java.math.BigInteger(a).compareTo(new java.math.BigInteger(b));
        }
        if (numA != numB) {
            // A number is newer than a qualifier such as "beta".
            return numA ? 1 : -1;
        }
        return a.compareToIgnoreCase(b);
    }

    @Override
    public int compareTo(ComparableVersion other) {
        int size = Math.max(items.size(), other.items.size());
        for (int i = 0; i < size; i++) {
            // Missing parts count as "0". For "1.2.beta" against "1.2", the third parts are beta
            // and "0". The number wins, so "1.2" is the newer version.
            String a = i < items.size() ? items.get(i) : "0";
            String b = i < other.items.size() ? other.items.get(i) : "0";
            int result = compareItem(a, b);
            if (result != 0) {
                return Integer.signum(result);
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComparableVersion && compareTo((ComparableVersion) o) == 0;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (String item : items) {
            hash = 31 * hash + (item.matches("\\d+") ? new java.math.BigInteger(item).hashCode() : item.toLowerCase().hashCode());
        }
        return hash;
    }

    @Override
    public String toString() {
        return value;
    }
}
