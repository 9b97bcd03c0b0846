/*
 * Turns local numbers that start with 02 to 09 into +886 international form, and leaves numbers
 * that already start with "+" untouched.
 */
package com.syvatix.sdk.utils;

import com.syvatix.sdk.utils.extensions.StringsKt;

public class PhoneNumberUtils {
    static final String[] PREFIX = {"02", "03", "04", "05", "06", "07", "08", "09"};

    public static String turn886FormatNumber(String number) {
        if (StringsKt.isNullOrEmpty(number)) {
            return "";
        }
        if (number.startsWith("+")) {
            return number;
        }
        int i = 0;
        while (true) {
            String[] prefixes = PREFIX;
            if (i >= prefixes.length) {
                // Numbers starting with "00", "01" or any non-zero digit come back unchanged.
                return number;
            }
            if (number.startsWith(prefixes[i])) {
                // Every matched prefix starts with "0", so the first "0" is the leading digit:
                // "0912345678" becomes "+886912345678".
                return number.replaceFirst("0", "+886");
            }
            i++;
        }
    }
}
