/*
 * Two string helpers for output: one replaces the values that follow a keyword in JSON-like text
 * with their lengths, the other hides the middle of a string behind asterisks.
 */
package com.syvatix.sdk.utils;

public class StringFormatUtil {

    /**
     * Replaces every value that follows the given keyword in a json string with "length=" and the
     * length of that value, keeping the rest of the string.
     */
    public static String convertSpecificContentToLengthInJsonString(String specificKeyWord, String messageString, boolean bypass) {
        if (bypass) {
            return messageString;
        }

        // split treats specificKeyWord as a regular expression, and it drops trailing empty
        // pieces, so a keyword at the very end of the message leaves no piece after it.
        String[] separate = messageString.split(specificKeyWord);
        if (separate.length > 1) {
            StringBuilder stringBuilder = new StringBuilder(separate[0]);

            String valueLengthIdentifierKey = "length=";
            for (int index = 1; index < separate.length; ++index) {
                // Example: keyword "token":" and message {"token":"abc","id":"1"} split into { and
                // abc","id":"1"}; this second split gives abc and id":"1"}, so the result is
                // {"token":"length=3","id":"1"}.
                String[] keyAndTarget = separate[index].split("\",\"", 2);

                stringBuilder.append(specificKeyWord) // keyword
                        .append(valueLengthIdentifierKey) // length=
                        .append(keyAndTarget[0].length()) // length of value
                        .append("\",\""); // ","
                if (keyAndTarget.length > 1) {

                    stringBuilder.append(keyAndTarget[1]); // rest after the value
                }
            }

            return stringBuilder.toString();
        } else {
            return messageString;
        }
    }

    public static String maskString(String s, int prefix, int postfix){

        String string = s;

        if (string == null) {
            return "null";
        }

        if (string.isEmpty()) {
            return "";
        }

        int length = string.length();
        String pre = "";
        String post = "";
        int maskingCount;
        // Too short to keep both ends, so every character is masked; "abcd" with prefix 2 and
        // postfix 2 gives "****", while "abcdef" gives "ab**ef".
        if(length < (prefix + postfix + 1)){

            maskingCount = length;
            // Zero-padding 0 to maskingCount digits gives that many zeros, which are then turned
            // into asterisks.
            pre = String.format("%0"+maskingCount+"d", 0).replace("0", "*");
        }
        else {
            pre = string.substring(0, prefix);
            maskingCount = length - (prefix + postfix);

            if (maskingCount != 0){
                pre += String.format("%0"+maskingCount+"d", 0).replace("0", "*");
            }

            post = string.substring(length - postfix, length);
        }

        return pre + post;
    }
}
