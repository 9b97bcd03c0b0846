package com.yahoo.mobile.client.share.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;


import com.yahoo.mobile.client.share.apps.BinaryConfig;
import com.yahoo.mobile.client.share.logging.Log;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.Scanner;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 		Collection for utility function that are statically defined and accessible. It is intentionally final.
 */
public final class Util {

    /** GS (Group Separator). ASCII decimal value of 29. */
    public static final char GROUP_SEPARATOR = 29;
    /** RS (Record Separator). ASCII decimal value of 30. */
    public static final char RECORD_SEPARATOR = 30;
    /** US (Unit Separator). ASCII decimal value of 31. */
    public static final char UNIT_SEPARATOR = 31;

    /** Encoding scheme String */
    public final static String UTF8_ENCODING = "UTF-8";
    /** Encoding scheme String */
    public final static String ENC_UTF_8 = "UTF-8";

    /** Email validation regular expression */
    public final static Pattern EMAIL_ADDRESS = Pattern
            .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\/\\'\\!\\#\\$\\&\\*\\=\\?\\^\\`\\{\\}\\|\\~\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    /** Lower case hexadecimal digits used for hex and URL encoding */
    public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Convenience to encode a string to x-www-form-urlencoded representation
     * of the argument string. Invokes {@code appendURLEncode(buffer,value,true)}.
     * Note that while it is safe to pass null strings into {@code value}, it is
     * not safe to pass null in for the {@code buffer} argument.
     * @param buffer The buffer to write the encoding into.
     * @param value The string to encode. If @null then nothing is encoded.
     * */
    public static final void appendURLEncode(final StringBuffer buffer,
                                             final String value) {
        appendURLEncode(buffer, value, true);
    }

    /**
     * Appends a URL encoded String onto a StringBuffer without having to create any additional
     * temporary objects. This version requires a StringBuffer parameter, which will
     * contain the result. Spaces become "+" when {@code escapeSpaces} is true, else "%20".
     */
    public static final void appendURLEncode(final StringBuffer buffer,
                                             final String value, final boolean escapeSpaces) {
        if (value != null) {
            final int length = value.length();

            for (int i = 0; i < length; i++) {
                final char c = value.charAt(i);

                // RFC 3986 unreserved characters pass through as they are.
                if (((c >= 'a') && (c <= 'z')) || ((c >= '0') && (c <= '9'))
                        || ((c >= 'A') && (c <= 'Z')) || ((c == '-'))
                        || ((c == '_')) || ((c == '.')) || ((c == '~'))) {
                    buffer.append(c);
                } else if (c == ' ') {
                    buffer.append(escapeSpaces ? "+" : "%20");
                } else if (c <= 0x007F) {
                    // a'ight, this is a one-character code
                    encodeHex(buffer, c);
                } else if (c <= 0x07FF) {
                    // encode as two characters
                    encodeHex(buffer, 0xC0 | (c >> 6));
                    // Example: 'é' (0xE9) gives 0xC3 then 0xA9, which is "%C3%A9" in lower-case
                    // hex, "%c3%a9".
                    encodeHex(buffer, 0x80 | (c & 0x3F));
                } else {
                    // encode as 3 characters
                    encodeHex(buffer, 0xE0 | (c >> 12));
                    encodeHex(buffer, 0x80 | ((c >> 6) & 0x3F));
                    encodeHex(buffer, 0x80 | (c & 0x3F));
                }
            }
        }
    }

    /**
     * Writes only the low 8 bits of c as '%' plus two lower-case hex digits. Example: 0x2F gives
     * "%2f".
     */
    public static final void encodeHex(final StringBuffer buffer, final int c) {
        buffer.append('%');
        buffer.append(HEX_DIGITS[(c >> 4) & 0xF]);
        buffer.append(HEX_DIGITS[c & 0xF]);
    }

    /**
     * Public facing method to build strings. This provides simple string
     * formatting. "%s" is replaced by the next arg in order, "%1" to "%9"
     * by the arg at that position, and "%%" by a single '%'. A '%' followed by
     * any other character is dropped. Null args are written as "&lt;null&gt;".
     *
     * @param format String to be formatted.
     * @param args args to append into the format string.
     * @return A formatted string.
     */
    public static final String buildString(final String format,
                                           final Object[] args) {
        if (format == null) {
            return "";
        }

        if (args == null) {
            return format;
        }

        final int len = format.length();
        // The initial capacity only sizes the buffer, so output is correct whatever value it has.
        final StringBuffer buf = new StringBuffer(
                args.length * 16 + len + 16);
        int beginIndex = 0;
        int percentIndex = 0;
        int argNum = 0;
        while (true) {
            percentIndex = format.indexOf('%', percentIndex);

            if (percentIndex == -1) {
                break;
            }
            // Copies the literal text between the end of the previous escape and this '%'.
            buf.append(format.substring(beginIndex, percentIndex));

            beginIndex = percentIndex + 1;
            // A '%' as the very last character has no escape letter; it is dropped and the loop
            // stops.
            if (beginIndex == len) {
                // a trailing '%' is dropped
                break;
            }

            final int escapeChar = format.charAt(beginIndex);
            if (escapeChar >= '1' && escapeChar <= '9') {
                // "%1" maps to args[0], "%9" to args[8]. A position beyond args.length writes
                // nothing, and "%0" is not a positional escape.
                final int argIndex = escapeChar - '1';
                if (argIndex < args.length) {
                    if (args[argIndex] == null) {
                        buf.append("<null>");
                    } else {
                        buf.append(args[argIndex]);
                    }
                }
            } else if (escapeChar == 's') {
                if (argNum < args.length) {
                    if (args[argNum] == null) {
                        buf.append("<null>");
                    } else {
                        buf.append(args[argNum]);
                    }
                }
                // argNum advances even when no argument was left, so each later "%s" also writes
                // nothing.
                argNum++;
            } else if (escapeChar == '%') {
                // "%%": the second '%' is kept as a literal
                percentIndex += 2;
                // beginIndex is already at the second '%', so the next copy starts with that '%'
                // and it stays in the output as a literal. For "a%%b" the output is "a%b".
                continue;
            } else {
                // unknown escape: the '%' is dropped, the character is kept
                percentIndex = beginIndex;
                // The scan resumes at the character after '%'. beginIndex points at that character
                // too, so only the '%' is lost. For "5%x" the output is "5x".
                continue;
            }
            // Skips the '%' and its escape letter, e.g. "%s", so the next copy starts after them.
            beginIndex = percentIndex + 2;
            percentIndex = percentIndex + 1;
        }
        // Appends whatever follows the last escape; with no '%' at all this is the whole format.
        return buf.append(format.substring(beginIndex)).toString();
    }

    /**
     * Special function for those who don't want to use varargs version. This calls
     * {@code buildString(String, Object[])} with arg as a single element array.
     *
     * @param format String to be formatted
     * @param arg arg to append into the format string
     * @return A formatted string
     */
    public static final String buildString(final String format, final Object arg) {
        // A null arg becomes a one-element array holding null, so "%s" prints "<null>" instead of
        // the format being returned unchanged.
        return buildString(format, new Object[] { arg });
    }
    /**
     * A way to get current configuration file name used with this library
     *
     * @return The config file name for the shared preferences
     * */
    public static String getConfigAppId(final String configIdHint, final Context context) {
        // isEmpty treats blank text and "null" as empty, so a hint of "null" falls back to the
        // plain package name.
        if (isEmpty(configIdHint))
            return getSharedPrefsId(context);

        return getSharedPrefsId(context) + "." + configIdHint;
    }

    public static String getConfigAppId(final Context context) {
        return getSharedPrefsId(context);
    }

    /**
     * Returns the name of the shared preferences file used by this library, which is the package name.
     *
     * @param context
     * @return The config file name for the shared preferences
     */
    public static String getSharedPrefsId(final Context context) {
        return context.getPackageName();
    }

    /**
     * Takes a String and converts it to a byte array where each char is
     * converted to a byte with its low order 8 bits set. This function
     * accepts 8-bit strings created by getStringFromBytes().
     * WARNING: This does NOT convert Strings into UTF-8!!! This is virtually an identity
     * that accepts Strings generated by getStringFromBytes().
     *
     * @param input
     *            The String to convert.
     *
     * @return A byte array from the String.
     */
    public static final byte[] getBytesFromString(final String input) {
        final int len = input.length();
        final byte[] bytes = new byte[len];

        for (int i = 0; i < len; i++) {
            // Keeps only the low 8 bits of each char. Any char above 0xFF loses data, so the round
            // trip only holds for strings made by getStringFromBytes.
            bytes[i] = (byte) (input.charAt(i) & 0xFF);

        }
        return bytes;
    }

    /**
     * Allows a string to contain bytes that are > 127. That is, each char is
     * converted into a byte by chopping off the high order 8 bits. This
     * allows something like an image to be easily base 64-encoded.
     * WARNING: This does NOT convert Strings into UTF-8!!! If
     * you're planning on encoded a UTF-8 string, then get it via
     * getUTF8String()
     *
     * @param bytes
     *            The byte array to convert.
     *
     * @return The new String.
     */
    public static final String getStringFromBytes(final byte[] bytes) {
        return getStringFromBytes(bytes, 0, bytes.length);
    }

    /**
     * Allows a string to contain bytes that are > 127. That is, each char is
     * converted into a byte by chopping off the high order 8 bits. This
     * allows something like an image to be easily base 64-encoded.
     * Like {@code getStringFromBytes}, this does NOT convert Strings into
     * UTF-8!!!
     *
     * This variant parses a subset of a byte array.
     *
     * @param bytes
     *            The byte array to convert.
     * @param offset
     *            The offset in {@code bytes} that we should start reading
     *            bytes from.
     * @param length
     *            The number of bytes to read from {@code bytes}, starting at
     *            {@code offset}.
     *
     * @return The new String.
     */
    public static final String getStringFromBytes(final byte[] bytes,
                                                  final int offset,
                                                  final int length) {
        final char[] chars = new char[length];

        for (int i = 0; i < length; i++) {
            // "& 0xFF" stops the sign from extending, so byte -1 becomes char 0xFF rather than
            // 0xFFFF.
            chars[i] = (char) (bytes[i + offset] & 0xFF);
        }
        return new String(chars);
    }

    /**
     * Checks a string for content. Whitespace-only strings and the text "null"
     * (ignoring case and surrounding whitespace) count as empty.
     *
     * @param str String to check. If null, method will auto return true.
     * @return true if the incoming parameter is null, blank or "null"
     */
    public static boolean isEmpty(final String str) {
        // The literal text "null" counts as empty here, unlike in the CharSequence and whitespace
        // overloads.
        return str == null || str.trim().length() == 0 || str.trim().equalsIgnoreCase("null");
    }

    /**
     * Note that charSequence.toString() can give you access to a string
     * representation of the charSequence, and therefore, allows you to do
     * a {@code isEmpty(charSequence.toString())} call. However, this will involve
     * a string creation step from a charSequence, which seems to be wasteful if that
     * is all you want. This function could be a handy way to not have to create a
     * string.
     *
     * @param charSequence {@code CharSequence} to check for length with. If null, method will auto return true.
     * @return true if the incoming parameter is zero length or null
     */
    public static boolean isEmpty(final CharSequence charSequence) {
        // Whitespace and "null" are not treated as empty here, unlike isEmpty(String). A String
        // argument resolves to the String overload.
        if (charSequence == null || charSequence.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether a string is null or consists only of whitespace.
     *
     * @param str String to check. If null, method will auto return true.
     * @return true if the incoming parameter is zero length or null, or whitespace
     */
    public static boolean isEmptyOrWhiteSpace(final String str) {
        if (str == null || str.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * This method was added to keep only one version of code that had very similar or even the same logic
     * where the two objects could be equal if both are null or equal through the .equals() method. If the
     * first parameter obj1 is not null, then the method defaults to obj1.equals(obj2)
     *
     * @param obj1 First object to compare
     * @param obj2 Second object to compare
     * @return true if both objects are null or they are consider the same object, else false
     */
    public static final boolean isEqual(final Object obj1, final Object obj2) {
        if (obj1 != null) {
            // The result is only as symmetric as obj1's equals() implementation.
            return obj1.equals(obj2);
        } else {
            return obj2 == null;
        }
    }

    /**
     * Will return true if the activity is null, or if the provided activity is in the process of finishing.
     *
     * @param activity UI element to check for finishing life cycle
     * @return true if activit is null or in the process of finishing, else false.
     * */
    public static boolean isFinishing(final Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * Returns true if the passed in Cursor's query returned data
     *
     * @param cursor {@code Cursor} to check for data
     * @return true if the Cursor has valid data
     */
    public static boolean hasData(final Cursor cursor) {
        return isValid(cursor) && cursor.getCount() > 0;
    }

    /**
     * Checks to see if a cursor is not null and not closed.
     * @param cursor {@code Cursor} to check open and null state from
     */
    public static boolean isValid(final Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    public static boolean isEmpty(final SparseArray<?> object) {
        return (object == null || object.size() == 0);
    }

    public static boolean isEmpty(final SparseIntArray object) {
        return (object == null || object.size() == 0);
    }

    public static boolean isEmpty(final Bundle object) {
        return (object == null || object.size() == 0);
    }

    public static boolean isEmpty(final ContentValues object) {
        return (object == null || object.size() == 0);
    }

    /** Checks to see if given cursor is null or has no rows. */
    public static boolean isEmpty(final Cursor object) {
        // This overload does not check isClosed(); calling getCount() on a closed cursor is left
        // to the Cursor implementation.
        return (object == null || object.getCount() == 0);
    }

    /** Checks to see if given uri is null or {@link Uri#EMPTY}. */
    public static boolean isEmpty(final Uri object) {
        return (object == null || object.equals(Uri.EMPTY));
    }

    public static boolean isEmpty(final Object[] object) {
        return (object == null || object.length == 0);
    }

    /** Checks to see if given JSON object is null or has no entries. */
    public static boolean isEmpty(final JSONObject object) {
        return (object == null || object.length() == 0);
    }

    /** Checks to see if given JSON array is null or has no entries. */
    public static boolean isEmpty(final JSONArray object) {
        return (object == null || object.length() == 0);
    }

    /** Checks to see if given view group is null or has no children. */
    public static boolean isEmpty(final ViewGroup object) {
        return (object == null || object.getChildCount() == 0);
    }

    public static boolean isEmpty(final LongSparseArray object) {
        return object == null || object.size() == 0;
    }

    /** Checks to see if given queue is null or size 0. */
    public static boolean isEmpty(final Queue<?> object) {
        return (object == null || object.size() == 0);
    }

    /** Checks to see if a list object is either null or size 0. */
    public static boolean isEmpty(final List<?> object) {
        return (object == null || object.size() == 0);
    }

    /**
     * Checks to see if a collection object is either null or size 0.
     *
     * @param object {@code Collection} object to check for data
     * @return true if the object is null. or 0.
     */
    public static boolean isEmpty(final Collection<?> object) {
        return (object == null || object.size() == 0);
    }

    /**
     * Checks to see if a Map object is either null or size 0.
     *
     * @param object {@code Map} object to check for data
     * @return true if the object is null. or 0.
     */
    public static boolean isEmpty(final Map<?, ?> object) {
        return (object == null || object.size() == 0);
    }
    /** Checks to see if a byte[] object is either null or size 0. */
    public static boolean isEmpty(final byte[] array) {
        return (array == null || array.length == 0);
    }
    /** Checks to see if a boolean[] object is either null or size 0. */
    public static boolean isEmpty(final boolean[] array) {
        return (array == null || array.length == 0);
    }
    /**
     * Checks to see if an long[] object is either null or size 0.
     *
     * @param array {@code long[]} object to check for data
     * @return true if the object is null. or 0.
     */
    public static boolean isEmpty(final long[] array) {
        return (array == null || array.length == 0);
    }
    /**
     * Checks to see if an int[] object is either null or size 0.
     *
     * @param array {@code int[]} object to check for data
     * @return true if the object is null. or 0.
     */
    public static boolean isEmpty(final int[] array) {
        return (array == null || array.length == 0);
    }

    /**
     * Appends {@code value} to the buffer with exactly {@code width} characters:
     * longer values are cut, shorter ones are left-padded with '0'.
     */
    public static final void appendZeroLeading(final StringBuffer buffer, String value, final int width) {
        // A null value throws NullPointerException.
        int length = value.length();

        // Keeps the leftmost width characters. Example: "12345" with width 3 gives "123", and "7"
        // with width 3 gives "007".
        if (length > width) {
            value = value.substring(0, width);
        } else if (length < width) {
            for (; length < width; length++) {
                buffer.append('0');
            }
        }
        buffer.append(value);
    }

    /**
     * Concatenates the given byte arrays in order into one new array.
     */
    public static byte[] concat(final byte[]... arrays) {
        int totalLength = 0;

        // A null element in arrays throws NullPointerException. No overflow check is made on
        // totalLength.
        for (final byte[] array : arrays) {
            totalLength += array.length;
        }

        final byte[] result = new byte[totalLength];
        int offset = 0;

        for (final byte[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Splits the given string into an array of substrings based on the given
     * delimiter. If the delimiter is not found, the array returned contains
     * only the one element--the original string.
     *
     * @param orig
     *            The string to split.
     * @param delimiter
     *            The delimiter to split the string on.
     */
    public static final String[] split(final String orig, final char delimiter) {
        if (orig == null) {
            return null;
        }

        final int origLen = orig.length();
        int numEntries = 1;

        // The first pass only counts delimiters; tokenStart is set again before the second pass,
        // so this value is never used.
        int tokenStart = origLen;

        for (int i = origLen - 1; i >= 0; i--) {
            if (orig.charAt(i) == delimiter) {
                numEntries++;
                tokenStart = i;
            }
        }

        // A string with k delimiters always yields k+1 entries, empty ones included. Example:
        // "a,,b" gives ["a","","b"], and "," gives ["",""].
        final String ret[] = new String[numEntries];

        if (numEntries > 1) {
            tokenStart = 0;

            int tokenIndex = 0;

            for (int i = tokenStart; i < origLen; i++) {
                if (orig.charAt(i) == delimiter) {
                    ret[tokenIndex] = orig.substring(tokenStart, i);
                    tokenStart = i + 1;
                    tokenIndex++;
                    // Once every entry but the last is filled, the remainder is assigned after the
                    // loop.
                    if (tokenIndex >= numEntries - 1) {
                        break;
                    }
                }
            }
            ret[tokenIndex] = orig.substring(tokenStart);
        } else {
            ret[0] = orig;
        }
        return ret;
    }

    /**
     * Indentifies if specified string contains given token as one of its delimiter separated parts.
     *
     * @param orig
     *            The string to search.
     * @param delimiter
     *            The delimiter separating the parts of orig.
     * @param token
     *            The token that we search for in the orig.
     */
    @SuppressFBWarnings(justification = "This is intended to do a object comparison here", value = "ES_COMPARING_PARAMETER_STRING_WITH_EQ")
    public static final boolean containsToken(final String orig,
                                              final char delimiter, final String token) {
        if (orig == null || token == null) {
            return false;
        }

        // This compares references on purpose; the same instance is a match even when it holds a
        // delimiter.
        if (orig == token) {
            return true;
        }
        final int tokenLength = token.length();
        final int length = orig.length();
        // An empty token is never found, even when orig has empty parts.
        if (tokenLength == 0 || tokenLength > length) {
            return false;
        }

        boolean ret = false;

        // The loop always ends at the latest when end reaches length, via the check below
        for (int previousEnd = 0, end = 0; ; end++) {
            // Examing every character, looking for delimiter char or the end of string
            if (end != length && orig.charAt(end) != delimiter) {
                continue;
            }

            // Check if delta of the two delimiter positions, the previous index and the current index, matches the passed in token length
            // This should make sure that the two "sub strings" length are equal
            if (((end - previousEnd) == tokenLength)) {
                // Search the character match of the sub string to the passed in token
                boolean search = true;
                for (int i = tokenLength - 1; i >= 0; i--) {
                    if (token.charAt(i) != orig.charAt(previousEnd + i)) {
                        search = false;
                        break;
                    }
                }

                if (search) {
                    ret = true;
                    break;
                }
            }

            // Stop when no remaining part can be long enough to hold the token
            if (end + tokenLength >= length) {
                break;
            }

            // Update the next starting point which is currently one character past the delimiter position
            previousEnd = end + 1;
        }

        return ret;
    }

    public static final String getUTF8String(final String nonreg) {
        final byte[] inBytes = getUTF8Bytes(nonreg);

        // getUTF8Bytes returns null for empty, blank and "null" input, so such input gives null
        // here instead of an empty string.
        if (inBytes == null) {
            return null;
        }

        final char[] outChars = new char[inBytes.length];

        for (int i = inBytes.length; i-- > 0;) {
            // Each UTF-8 byte becomes one char in the range 0 to 255. The result suits
            // getBytesFromString, not display.
            outChars[i] = (char) (inBytes[i] & 0xFF);
        }

        return new String(outChars);
    }

    /**
     * Will transform passed in string to its UTF8 byte array rep.
     *
     * @param nonreg
     * @return The UTF8 representation of the input String. This function will create an intermediate byte array
     * of size 3x the length of the passed in string. If UTF8 bytes generated is smaller than the buffer that was created,
     * another smaller byte array containing only the UTF8 bytes will be created and returned.
     * */
    public static final byte[] getUTF8Bytes(final String nonreg) {
        // Blank and "null" strings yield null, not an empty array.
        if (isEmpty(nonreg)) {
            return null;
        }

        final int length = nonreg.length();
        // A char in a Java string never needs more than 3 UTF-8 bytes when surrogates are encoded
        // one at a time, so length*3 can't overflow the buffer. A surrogate pair becomes two
        // 3-byte sequences, not one 4-byte sequence.
        final int maxBufferSize = length * 3;
        final byte[] outBytes = new byte[maxBufferSize];
        int numBytes = 0;

        for (int i = 0; i < length; i++) {
            final char c = nonreg.charAt(i);

            if (c < 0x80) {
                // One-byte sequence.
                outBytes[numBytes++] = (byte) c;
            } else if (c < 0x800) {
                // Two-byte sequence.
                outBytes[numBytes++] = (byte) (0xC0 | ((c >> 6) & 0x1F));
                outBytes[numBytes++] = (byte) (0x80 | (c & 0x3F));
            } else {
                // Three-byte sequence.
                outBytes[numBytes++] = (byte) (0xE0 | ((c >> 12) & 0x0F));
                outBytes[numBytes++] = (byte) (0x80 | ((c >> 6) & 0x3F));
                outBytes[numBytes++] = (byte) (0x80 | (c & 0x3F));
            }
        }

        // The array is trimmed to the bytes actually written; the original buffer is returned only
        // when every char needed 3 bytes.
        if (numBytes < maxBufferSize) {
            final byte[] smallerOutBytes = new byte[numBytes];

            System.arraycopy(outBytes, 0, smallerOutBytes, 0, numBytes);
            return smallerOutBytes;
        } else {
            return outBytes;
        }
    }

    /**
     * Convenience method that streams a text based stream and returns the results of
     * the text stream as one string.
     *
     * @param is InputStream that represents text information
     * @return The String that has contained what was read off the input
     *         stream, or an empty string if the stream had no content
     * @see {@code streamToString(InputStream, String)}
     * */
    public static String streamToString(final InputStream is) {
        return streamToString(is, ENC_UTF_8);
    }

    /**
     * Convenience method that streams a text based stream and returns the {@code encoding}
     * specified results of the text stream as one string.
     *
     * @param is InputStream that represents text information
     * @param encoding encoding to use where an empty value will default to UTF-8
     * @return The String that has contained what was read off the input
     *         stream, or an empty string if the stream had no content
     * */
    public static String streamToString(final InputStream is,
                                        final String encoding) {
        // The "\A" delimiter makes the scanner return the whole stream as a single token
        final Scanner s = new Scanner(is, isEmpty(encoding) ? UTF8_ENCODING
                : encoding).useDelimiter("\\A");

        // An empty stream has no token, so an empty string is returned.
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Copies a file from input location to output location.
     *
     * @param in Input stream.
     * @param out Output stream that we want to store the data on.
     * @throws IOException if error occurs while copying and/or writing the information.
     */
    @Deprecated
    public static void copyFile(final InputStream in, final OutputStream out)
            throws IOException {
        final int buffer_size = 1024 * 8;
        byte[] buffer = new byte[buffer_size];
        int len;

        try {
            // Writes only len bytes, so a short read never writes stale data.
            while ((len = in.read(buffer, 0, buffer_size)) != -1) {
                out.write(buffer, 0, len);
                // A new buffer on each pass is not needed for correctness, since only len bytes
                // are ever written.
                buffer = new byte[buffer_size];
            }
            // Only NullPointerException is caught; an IOException from read, write or flush
            // reaches the caller.
            out.flush();
        } catch (final NullPointerException noe) {
            final boolean loggable =
                Log.sLogLevel <= 6;
            if (loggable) {
                Log.e("Util",
                      "Error reading file from input location/writing to file location",
                      noe);
            }
        }

    }

    /**
     * Joins the entries of the vector into one string, separated by '\u00b1'.
     *
     * @param vec The entries to join.
     * @return The joined string, or null if {@code vec} is null or empty.
     */
    public static String entryVectorToString(final Vector<String> vec) {
        // A null or empty vector gives null, not "".
        if (Util.isEmpty(vec)) {
            return null;
        }

        final StringBuilder buf = new StringBuilder(200);
        final Enumeration<String> en = vec.elements();

        while (en.hasMoreElements()) {
            buf.append(en.nextElement());
            if (en.hasMoreElements()) {
                buf.append('\u00b1'); // '+-' symbol
            }
        }

        return buf.toString();
    }

    /**
     * Splits a string made by {@code entryVectorToString} back into its entries.
     * Note if {@code entryList} is null or empty, an empty Vector<String> with a default size
     * of 5 will be returned.
     *
     * @param entryList String of entries separated by '\u00b1'
     * */
    public static Vector<String> stringToEntryVector(final String entryList) {
        if (isEmpty(entryList)) {
            return new Vector<String>(5);
        }
        // StringTokenizer skips empty tokens, so empty entries and consecutive separators are lost
        // on the way back.
        final StringTokenizer tokens = new StringTokenizer(entryList,
                Character.valueOf('\u00b1').toString());
        final Vector<String> entries = new Vector<String>(tokens.countTokens());

        while (tokens.hasMoreTokens()) {
            entries.add(tokens.nextToken());
        }
        return entries;
    }

    /**
     * Writes the map as "value\u00b2key" pairs separated by '\u00b1'.
     *
     * @param map The map to write.
     * @return The encoded string, or null if {@code map} is null.
     */
    public static String entryMapToString(final Map<String, String> map) {
        if (map == null) {
            return null;
        }
        final StringBuilder eventUserDataBuffer = new StringBuilder(500);
        final Iterator<Map.Entry<String, String>> it = map.entrySet()
                .iterator();
        while (it.hasNext()) {
            // pairs
            final Map.Entry<String, String> entry = it.next();

            // The value is written first and the key second, and stringToEntryMap reads them in
            // the same order. A null key or value is written as "null".
            eventUserDataBuffer.append(entry.getValue());
            eventUserDataBuffer.append('\u00b2'); // super two symbol
            eventUserDataBuffer.append(entry.getKey());
            if (it.hasNext()) {
                // more event user data
                eventUserDataBuffer.append('\u00b1'); // '+-' symbol
            }
        }

        return eventUserDataBuffer.toString();
    }

    /**
     * Reads a string made by {@code entryMapToString} back into a map.
     * Pairs that don't have both a value and a key are skipped.
     *
     * Note if {@code entryList} is null or empty, null will be returned.
     *
     * @param entryList "value\u00b2key" pairs separated by '\u00b1'
     * @return {@code Map<String, String>} of the decoded keys and values.
     * */
    public static HashMap<String, String> stringToEntryMap(
            final String entryList) {
        if (isEmpty(entryList)) {
            return null;
        }
        final StringTokenizer tokens = new StringTokenizer(entryList,
                Character.valueOf('\u00b1').toString());
        // key, value
        final HashMap<String, String> valueMap = new HashMap<String, String>(
                tokens.countTokens());

        while (tokens.hasMoreTokens()) {
            try {
                // A pair missing either side runs nextToken() past the end; the
                // NoSuchElementException skips only that pair.
                final StringTokenizer keyValue = new StringTokenizer(
                        tokens.nextToken(), Character.valueOf('\u00b2')
                        .toString());
                final String eventValue = keyValue.nextToken();
                final String eventKey = keyValue.nextToken();

                // A duplicate key keeps the value that appears later in the string.
                valueMap.put(eventKey, eventValue);
            } catch (final NoSuchElementException nse) {
            }
        }

        return valueMap;
    }

    /**
     * Will try to retrieve a persisted hashmap object.
     *
     * @param id identifier of which persisted hashmap we want to retrieve
     * @param prefs SharedPreference storage
     * @return Will give the hashmap represented by the id or null
     * if the storage doesn't contain a hashmap with that id
     */
    public static HashMap<?, ?> retrieveHashMap(final String id,
            final SharedPreferences prefs) {
        // The "length" key stands for the whole entry; -1 means nothing was stored under this id.
        final int hashmLen = prefs.getInt(id + "length", -1);

        if (hashmLen == -1) {
            return null;
        }

        try {
            final HashMap hm = new HashMap(hashmLen);
            final Map values = prefs.getAll();

            for (int i = 0; i < hashmLen; i++) {
                // Keys and values are stored under "%KEY%"+id+i and "%VAL%"+id+i, matching
                // storeHashMap.
                Object key = values.get("%KEY%" + id + i);
                Object val = values.get("%VAL%" + id + i);

                if (key != null) {
                    if ("###VECTOR###".equals(key)) {
                        // A nested container is stored under the child id "%KEY%"+id+i or
                        // "%VAL%"+id+i, and is read back from that child id.
                        key = retrieveVector("%KEY%" + id + i, prefs);
                    } else if ("###OBJECTARR###".equals(key)) {
                        key = retrieveObjectArray("%KEY%" + id + i, prefs);
                    } else if ("###HASHM###".equals(key)) {
                        key = retrieveHashMap("%KEY%" + id + i, prefs);
                    }
                } else {
                    key = null;
                }
                if (val != null) {
                    if ("###VECTOR###".equals(val)) {
                        val = retrieveVector("%VAL%" + id + i, prefs);
                    } else if ("###OBJECTARR###".equals(val)) {
                        val = retrieveObjectArray("%VAL%" + id + i, prefs);
                    } else if ("###HASHM###".equals(val)) {
                        val = retrieveHashMap("%VAL%" + id + i, prefs);
                    }
                } else {
                    val = null;
                }

                hm.put(key, val);
            }
            return hm;
        } catch (ClassCastException cce) {
            return null;
        }
    }

    /**
     * Retrieve objects stored in shared preferences with passed in identifier id. This method has some assumption made.
     * Only deal with storing/retrieving P.O.J.O and Objects[]
     *
     * @param id identifier of the object array we want to retrieve
     * @param prefs SharedPreference storage
     * @return Will return the Object[] represented by the id or null if none exists.
     *
     */
    public static Object[] retrieveObjectArray(final String id,
            final SharedPreferences prefs) {
        final int len = prefs.getInt(id + "length", -1);

        if (len == -1) {
            return null;
        }

        try {
            final Object[] obj = new Object[len];
            final Map map = prefs.getAll();

            for (int i = 0; i < len; i++) {
                // Element i is stored under id+i. Example: id "a" and i 1 give key "a1", which is
                // also the prefix of id "a1"'s own children.
                final Object elementObject = map.get(id + i);

                // A missing element stays null in the array, so the array keeps its length and
                // positions.
                if (elementObject != null) {
                    if ("###VECTOR###".equals(elementObject)) {
                        obj[i] = retrieveVector(id + i, prefs);
                    } else if ("###OBJECTARR###".equals(elementObject)) {
                        obj[i] = retrieveObjectArray(id + i, prefs);
                    } else if ("###HASHM###".equals(elementObject)) {
                        obj[i] = retrieveHashMap(id + i, prefs);
                    } else {
                        obj[i] = elementObject;
                    }
                }
            }

            return obj;
        } catch (ClassCastException cce) {
            return null;
        }
    }

    /**
     * Retrieve vector stored in shared preferences with passed in identifier id. This method has some assumption made.
     * Only deal with storing/retrieving P.O.J.O and Vectors
     *
     * @param id identifier of the vector we want to retrieve
     * @param prefs SharedPreference storage
     * @return Will return the Vector represented by the id or null if none exists.
     */
    public static Vector<?> retrieveVector(final String id,
                                           final SharedPreferences prefs) {
        final int vectLen = prefs.getInt(id + "length", -1);

        if (vectLen == -1) {
            return null;
        }

        try {
            final Vector v = new Vector(vectLen);
            final Map values = prefs.getAll();

            for (int i = 0; i < vectLen; i++) {
                final Object obj = values.get(id + i);

                // A missing element is skipped, so later elements move down one index and the
                // vector can come back shorter than its stored length.
                if (obj != null) {
                    if ("###VECTOR###".equals(obj)) {
                        v.addElement(retrieveVector(id + i, prefs));
                    } else if ("###OBJECTARR###".equals(obj)) {
                        v.addElement(retrieveObjectArray(id + i, prefs));
                    } else if ("###HASHM###".equals(obj)) {
                        v.addElement(retrieveHashMap(id + i, prefs));
                    } else {
                        v.addElement(obj);
                    }
                }
            }
            return v;
        } catch (ClassCastException cce) {
            return null;
        }
    }

    /**
     * Will remove a persisted HashMap.
     *
     * @param uuid identifier of the HashMap we want to get rid of
     * @param prefs SharedPreference storage
     * @param editor Editor that receives the removals
     */
    public static void removeHashMap(final String uuid,
            final SharedPreferences prefs, final Editor editor) {
        removeObject(uuid, prefs, editor);
    }

    /**
     * Will remove a persisted Object array
     *
     * @param uuid identifier of the Object array we want to get rid of
     * @param prefs SharedPreference storage
     * @param editor Editor that receives the removals
     */
    public static void removeObjectArray(final String uuid,
            final SharedPreferences prefs, final Editor editor) {
        removeObject(uuid, prefs, editor);
    }

    /**
     * Will remove a persisted Vector
     *
     * @param uuid identifier of the Vector array we want to get rid of
     * @param prefs SharedPreference storage
     * @param editor Editor that receives the removals
     */
    public static void removeVector(final String uuid,
            final SharedPreferences prefs, final Editor editor) {
        removeObject(uuid, prefs, editor);
    }

    /**
     * This method is just a generic method for removing stored temporary objects in the shared pref object.
     *
     * @param uuid
     * @param ref
     * @param editor
     */
    @SuppressWarnings("boxing")
    public static void removeObject(final String uuid,
            final SharedPreferences ref, final Editor editor) {
        final int hashmlen = ref.getInt(uuid + "length", -1);

        // The "length" key is removed even when the entry does not exist.
        editor.remove(uuid + "length");
        //Bail early if the entry doesn't exist
        if (hashmlen == -1) {
            return;
        }
        final Map values = ref.getAll();

        // Keys of the form uuid+i are removed, along with the "%KEY%" and "%VAL%" keys that
        // storeHashMap writes.
        for (int i = 0; i < hashmlen; i++) {
            // The stored marker is read before removal; a nested container is then removed
            // recursively under the child id.
            final Object remObj = values.get(uuid + i);
            //Delete the value.
            editor.remove(uuid + i);

            //Check if we need to go deeper
            if ("###VECTOR###".equals(remObj)
                    || "###OBJECTARR###".equals(remObj)
                    || "###HASHM###".equals(remObj)) {
                removeObject(uuid + i, ref, editor);
            }

            //Delete the HashMap key and value, going deeper where needed.
            final Object remKey = values.get("%KEY%" + uuid + i);
            final Object remVal = values.get("%VAL%" + uuid + i);
            editor.remove("%KEY%" + uuid + i);
            editor.remove("%VAL%" + uuid + i);
            if ("###VECTOR###".equals(remKey)
                    || "###OBJECTARR###".equals(remKey)
                    || "###HASHM###".equals(remKey)) {
                removeObject("%KEY%" + uuid + i, ref, editor);
            }
            if ("###VECTOR###".equals(remVal)
                    || "###OBJECTARR###".equals(remVal)
                    || "###HASHM###".equals(remVal)) {
                removeObject("%VAL%" + uuid + i, ref, editor);
            }
        }
    }

    /**
     * Will store an object array into shared preference.
     *
     * @param uuid identifier of the Object array we want to persist
     * @param obj Object array that we want to persist
     * @param ref The SharedPreferences.Editor object in use in the calling method.
     */
    @SuppressWarnings("boxing")
    public static void storeObjectArray(final String uuid, final Object[] obj,
            final SharedPreferences.Editor ref) {
        if (ref == null) {
            return;
        }
        // Storing an empty or null array removes only the "length" key. Old element keys stay, but
        // they are unreachable because every reader checks "length" first.
        if (isEmpty(obj)) {
            ref.remove(uuid + "length");
            return;
        }

        // The marker under uuid itself is what a parent container reads to decide to recurse.
        ref.putString(uuid, "###OBJECTARR###");
        ref.putInt(uuid + "length", obj.length);
        // Element types not listed here are silently not written, and they read back as null.
        for (int i = 0; i < obj.length; i++) {
            if (obj[i] instanceof String) {
                ref.putString(uuid + i, (String) obj[i]);
            } else if (obj[i] instanceof Boolean) {
                ref.putBoolean(uuid + i, (Boolean) obj[i]);
            } else if (obj[i] instanceof Integer) {
                ref.putInt(uuid + i, (Integer) obj[i]);
            } else if (obj[i] instanceof Long) {
                ref.putLong(uuid + i, (Long) obj[i]);
            } else if (obj[i] instanceof Float) {
                ref.putFloat(uuid + i, (Float) obj[i]);
            } else if (obj[i] instanceof Object[]) {
                storeObjectArray(uuid + i, (Object[]) obj[i], ref);
            } else if (obj[i] instanceof Vector<?>) {
                storeVector(uuid + i, (Vector<?>) obj[i], ref);
            } else if (obj[i] instanceof HashMap<?,?>) {
                storeHashMap(uuid + i, (HashMap<?,?>) obj[i], ref);
            } else if (obj[i] == null) {
                // A null element clears any old value at this position.
                ref.remove(uuid + i);
            }
        }
    }

    /**
     * Will store a vector into shared preference.
     *
     * @param uuid identifier of the Vector we want to persist
     * @param vect Vector that we want to persist
     * @param ref The SharedPreferences.Editor object in use in the calling method.
     */
    @SuppressWarnings("boxing")
    public static void storeVector(final String uuid, final Vector<?> vect,
            final SharedPreferences.Editor ref) {
        if (ref == null) {
            return;
        }

        if (isEmpty(vect)) {
            ref.remove(uuid + "length");
            return;
        }
        ref.putString(uuid, "###VECTOR###");
        ref.putInt(uuid + "length", vect.size());
        // Types not listed are not written. On read such positions are skipped, which moves later
        // elements down.
        for (int i = 0; i < vect.size(); i++) {
            if (vect.elementAt(i) instanceof String) {
                ref.putString(uuid + i, (String) vect.elementAt(i));
            } else if (vect.elementAt(i) instanceof Boolean) {
                ref.putBoolean(uuid + i, (Boolean) vect.elementAt(i));
            } else if (vect.elementAt(i) instanceof Integer) {
                ref.putInt(uuid + i, (Integer) vect.elementAt(i));
            } else if (vect.elementAt(i) instanceof Long) {
                ref.putLong(uuid + i, (Long) vect.elementAt(i));
            } else if (vect.elementAt(i) instanceof Float) {
                ref.putFloat(uuid + i, (Float) vect.elementAt(i));
            } else if (vect.elementAt(i) instanceof Vector<?>) {
                storeVector(uuid + i, (Vector<?>) vect.elementAt(i), ref);
            } else if (vect.elementAt(i) instanceof Object[]) {
                storeObjectArray(uuid + i, (Object[]) vect.elementAt(i), ref);
            } else if (vect.elementAt(i) instanceof HashMap<?,?>) {
                storeHashMap(uuid + i, (HashMap<?,?>) vect.elementAt(i), ref);
            } else if (vect.elementAt(i) == null) {
                ref.remove(uuid + i);
            }
        }
    }

    /**
     * Will store a HashMap into shared preference.
     *
     * @param uuid identifier of the HashMap we want to persist
     * @param hm HashMap that we want to persist
     * @param ref The SharedPreferences.Editor object in use in the calling method.
     */
    @SuppressWarnings("boxing")
    public static void storeHashMap(final String uuid, final HashMap<?, ?> hm,
            final SharedPreferences.Editor ref) {
        if (ref == null) {
            return;
        }
        if (isEmpty(hm)) {
            ref.remove(uuid + "length");
            return;
        }

        ref.putString(uuid, "###HASHM###");
        ref.putInt(uuid + "length", hm.size());
        final Iterator<?> it = hm.entrySet().iterator();

        // Entries are numbered by iteration order; retrieveHashMap reads back numbers 0 to size-1.
        for (int i = 0; it.hasNext(); i++) {
            final Map.Entry entry = (Map.Entry) it.next();
            final Object key = entry.getKey();
            final Object val = entry.getValue();

            if (key instanceof String) {
                ref.putString("%KEY%" + uuid + i, (String) key);
            } else if (key instanceof Boolean) {
                ref.putBoolean("%KEY%" + uuid + i, (Boolean) key);
            } else if (key instanceof Integer) {
                ref.putInt("%KEY%" + uuid + i, (Integer) key);
            } else if (key instanceof Long) {
                ref.putLong("%KEY%" + uuid + i, (Long) key);
            } else if (key instanceof Float) {
                ref.putFloat("%KEY%" + uuid + i, (Float) key);
            } else if (key instanceof HashMap<?,?>) {
                final String store = "%KEY%" + uuid + i;

                // A nested key container is written under "%KEY%"+uuid+i, where retrieveHashMap
                // looks it up.
                storeHashMap(store, (HashMap<?,?>) key, ref);
            } else if (key instanceof Vector<?>) {
                storeVector("%KEY%" + uuid + i, (Vector<?>) key, ref);
            } else if (key instanceof Object[]) {
                storeObjectArray("%KEY%" + uuid + i, (Object[]) key, ref);
            } else if (key == null) {
                ref.remove("%KEY%" + uuid + i);
            }
            if (val instanceof String) {
                ref.putString("%VAL%" + uuid + i, (String) val);
            } else if (val instanceof Boolean) {
                ref.putBoolean("%VAL%" + uuid + i, (Boolean) val);
            } else if (val instanceof Integer) {
                ref.putInt("%VAL%" + uuid + i, (Integer) val);
            } else if (val instanceof Long) {
                ref.putLong("%VAL%" + uuid + i, (Long) val);
            } else if (val instanceof Float) {
                ref.putFloat("%VAL%" + uuid + i, (Float) val);
            } else if (val instanceof HashMap<?,?>) {
                // A nested value container is written under the "%VAL%" prefix.
                storeHashMap("%VAL%" + uuid + i, (HashMap<?,?>) val, ref);
            } else if (val instanceof Object[]) {
                storeObjectArray("%VAL%" + uuid + i, (Object[]) val, ref);
            } else if (val instanceof Vector<?>) {
                storeVector("%VAL%" + uuid + i, (Vector<?>) val, ref);
            } else if (val == null) {
                ref.remove("%VAL%" + uuid + i);
            }
        }
    }

    /**
     * Returns true if the passed in iterator is null or has no more elements.
     *
     * @param iterator {@code Iterator} to check
     * @return true if the iterator is null or exhausted.
     */
    public static boolean canIterate(final Iterator<?> iterator) {
        // The result is true when there is nothing left to iterate, the reverse of what the name
        // suggests.
        if (iterator == null || !iterator.hasNext()) {
            return true;
        }
        return false;
    }

    /**
     * Upper cases the first character of the string and lower cases the rest.
     */
    public static String capitalize(final String line) {
        // Blank and "null" input come back unchanged, so "null" keeps its case.
        if (isEmpty(line)) {
            return line;
        }
        // Uses the default locale for case conversion.
        return line.substring(0, 1).toUpperCase() + line.substring(1)
                .toLowerCase();
    }

    /**
     * Compares two strings ignoring case. A null string sorts after any non-null string,
     * two null strings are equal.
     *
     * @param s1 First string object to compare
     * @param s2 Second string object to compare
     * @return 0 if equal, a negative value if s1 sorts first, a positive value otherwise
     */
    public static int compareStringsIgnoreCase(final String s1, final String s2) {
        int returnValue;

        if (s1 == null) {
            if (s2 == null) {
                returnValue = 0;
            } else {
                // A null value sorts after a non-null one, so nulls end up at the end of an
                // ascending sort.
                returnValue = 1;
            }
        } else if (s2 == null) {
            returnValue = -1;
        } else {
            returnValue = s1.compareToIgnoreCase(s2);
        }

        return returnValue;
    }

    /**
     * Compares two strings. A null string sorts after any non-null string,
     * two null strings are equal.
     *
     * @param s1 First string object to compare
     * @param s2 Second string object to compare
     * @return 0 if equal, a negative value if s1 sorts first, a positive value otherwise
     */
    public static int compareStrings(final String s1, final String s2) {
        int returnValue;

        if (s1 == null) {
            if (s2 == null) {
                returnValue = 0;
            } else {
                returnValue = 1;
            }
        } else if (s2 == null) {
            returnValue = -1;
        } else {
            returnValue = s1.compareTo(s2);
        }

        return returnValue;
    }

    /**
     * Convert from the hexadecimal character inputString to a binary byte[]. The character set is [0-9A-Fa-f].
     *
     * @param inputString hex representation of a byte[]
     * @return byte[] that is represented by inputString, or null if it is empty or of odd length
     */
    public static byte[] hexStringToByteArray(final String inputString) {

        if (isEmpty(inputString)) {
            return null;
        }

        final int inputStringLength = inputString.length();
        // An odd length can't form whole bytes, so null is returned.
        if (inputStringLength % 2 != 0) {
            return null;
        }

        final byte[] output = new byte[inputStringLength / 2];
        for (int i = 0; i < inputStringLength; i += 2) {
            // Character.digit gives -1 for a non-hex char. No error is raised; the byte produced
            // is garbage. Example: "1f" gives 1<<4 + 15 = 31.
            final int byteValue = (Character.digit(inputString.charAt(i), 16)
                    << 4) +
                    Character.digit(inputString.charAt(i + 1), 16);
            output[i / 2] = (byte) byteValue;
        }

        return output;
    }

    /**
     * Converts {@code ilen} bytes starting at {@code ioffset} into a lower case hex string.
     *
     * @return The hex representation of the bytes.
     */
    public static final String toHexString(final byte bytes[], final int ioffset, final int ilen) {
        int len = ilen;
        int offset = ioffset;
        // Each byte becomes two chars. Example: byte 0xA5 gives "a5".
        final char chars[] = new char[len * 2];
        for (int i = 0, j = len + offset; offset < j; offset++) {
            byte value = bytes[offset];
            // ">>" sign-extends, and "& 0xf" keeps only the high nibble, so negative bytes still
            // map to one digit.
            chars[i++] = HEX_DIGITS[value >> 4 & 0xf];
            chars[i++] = HEX_DIGITS[value & 0xf];
        }

        return new String(chars);
    }

    /**
     * Both branches read most-significant byte first. The isBig branch wraps indices modulo
     * b.length; the other branch throws when fewer than 8 bytes remain after off.
     */
    public static long getLongFromByte(final byte[] b, final int off, final boolean isBig) {
        if (isBig) {
            // Example: with b.length 4 and off 2, the indices read are 2,3,0,1,2,3,0,1.
            return ((b[off % b.length] & 0xFFL) << 56) |
                    ((b[(off + 1) % b.length] & 0xFFL) << 48) |
                    ((b[(off + 2) % b.length] & 0xFFL) << 40) |
                    ((b[(off + 3) % b.length] & 0xFFL) << 32) |
                    ((b[(off + 4) % b.length] & 0xFFL) << 24) |
                    ((b[(off + 5) % b.length] & 0xFFL) << 16) |
                    ((b[(off + 6) % b.length] & 0xFFL) << 8) |
                    (b[(off + 7) % b.length] & 0xFFL);
        } else {
            return ((b[off] & 0xFFL) << 56) |
                    ((b[off + 1] & 0xFFL) << 48) |
                    ((b[off + 2] & 0xFFL) << 40) |
                    ((b[off + 3] & 0xFFL) << 32) |
                    ((b[off + 4] & 0xFFL) << 24) |
                    ((b[off + 5] & 0xFFL) << 16) |
                    ((b[off + 6] & 0xFFL) << 8) |
                    (b[off + 7] & 0xFFL);
        }
    }

    /**
     * Removes and replaces a query value on the URL.
     * @param toModify The uri, existing query values of which will be modified
     * @param key The key of the query on the uri
     * @param value The value that the query parameter should be replaced with
     *
     * @return Uri with the query parameter set, appended after the other parameters
     */
    public static Uri replaceOrAddQueryParameter(final Uri toModify, final String key, final String value) {
        if (isEmpty(toModify)) {
            Log.e("Util", "no original Uri");
            return null;
        }
        if (isEmpty(key)) {
            Log.e("Util", "no param");
            return toModify;
        }
        // Only scheme, authority and path are copied, so the fragment of toModify is dropped.
        final Uri.Builder newUriBuilder = new Uri.Builder()
                .build()
                .buildUpon()
                .scheme(toModify.getScheme())
                .authority(toModify.getAuthority())
                .path(toModify.getPath());
        final Set<String> queries = toModify.getQueryParameterNames();
        // Every value of a repeated parameter collapses to its first value, as returned by
        // getQueryParameter.
        for (final String n : queries) {
            if (!key.equals(n)) {
                newUriBuilder.appendQueryParameter(n, toModify.getQueryParameter(n));
            }
        }
        // The replaced key always goes last. Empty, blank or "null" values become an empty value.
        newUriBuilder.appendQueryParameter(key, isEmpty(value) ? "" : value);
        return newUriBuilder.build();
    }

    /**
     * Returns a task that widens touchTarget's hit area by four dimension resources and installs
     * it on root. It should run after layout, because getHitRect gives the bounds at the moment it
     * runs.
     */
    public static Runnable getTouchDelegateAction(final Context context,
                                                  final View root,
                                                  final View touchTarget,
                                                  final int expandDimensionTopId,
                                                  final int expandDimensionBotId,
                                                  final int expandDimensionLeftId,
                                                  final int expandDimensionRightId) {
        return new Runnable() {
            @Override
            public final void run() {
                final Rect bounds = new Rect();

                touchTarget.getHitRect(bounds);
                final double dimensionTop = context.getResources()
                        .getDimensionPixelSize(expandDimensionTopId);
                final double dimensionBot = context.getResources()
                        .getDimensionPixelSize(expandDimensionBotId);
                final double dimensionLeft = context.getResources()
                        .getDimensionPixelSize(expandDimensionLeftId);
                final double dimensionRight = context.getResources()
                        .getDimensionPixelSize(expandDimensionRightId);

                // Negative dimensions are clamped to 0, so the area only ever grows. The compound
                // assignments narrow the double back to int.
                bounds.top -= Math.max(0, dimensionTop);
                bounds.bottom += Math.max(0, dimensionBot);
                bounds.left -= Math.max(0, dimensionLeft);
                bounds.right += Math.max(0, dimensionRight);

                final TouchDelegate touchDelegate = new TouchDelegate(bounds, touchTarget);

                // A view holds one touch delegate, so this replaces any delegate already set on
                // root.
                root.setTouchDelegate(touchDelegate);
            }
        };
    }

    /**
     * Will get a list of elements separated by a separator as a string
     * @param list A list of elements
     * @param separator The character placed between elements
     * @return String of elements separated by separator.
     *         Format will be: List<Object>[0] + separator + List<Object>[1] + separator + .. etc + List<Object>[n]
     */
    public static String listToString(final List<?> list, final char separator) {
        if (isEmpty(list)) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();

        for (final Iterator<?> iter = list.iterator(); iter.hasNext(); ) {
            // A null element throws NullPointerException.
            builder.append(iter.next().toString());

            if (iter.hasNext()) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    public static void deletePersistedBundle(final Context context,
                                             final String uuid) {
        if (context == null || Util.isEmpty(uuid)) {
            return;
        }

        final SharedPreferences prefs = context.getSharedPreferences(
                getSharedPrefsId(context), 0);
        // A missing or empty name list means nothing is stored, so nothing is removed.
        final Map<String, String> bundleNames = getBundleEntryMap(prefs, uuid);

        if (bundleNames == null) {
            return;
        }

        final Editor editor = prefs.edit();

        //Loop through all the names that correspond to the uuid of the bundle
        for (final String name : bundleNames.keySet()) {
            //The key in the shared preferences is "bund.per.UUID" + entryName
            final String fullEntryName = "bund.per." + uuid + name;

            editor.remove(fullEntryName);
        }

        //Remove the names
        editor.remove("bund.per.names." + uuid);

        // commit() is synchronous, so its result tells whether the removals were written.
        final boolean successfullyPersisted = editor.commit();

        if (Log.sLogLevel <= 2 && successfullyPersisted) {
            Log.v("Util", "Deleted persisted bundle");
        }
        if (!successfullyPersisted && Log.sLogLevel <= 6) {
            Log.e("Util",
                  "Couldn't delete persisted bundle. Commit failed");
        }
    }

    public static void deletePersistedContentValues(final Context context,
                                                    final String uuid) {
        if (context == null || Util.isEmpty(uuid)) {
            return;
        }

        final SharedPreferences prefs = context.getSharedPreferences(
                getSharedPrefsId(context), 0);
        final Map<String, String> cvNames = getContentValuesEntryMap(prefs,
                uuid);

        if (cvNames == null) {
            return;
        }

        final Editor editor = prefs.edit();

        //Loop through all the names that correspond to the uuid of the ContentValues
        for (final String name : cvNames.keySet()) {
            //The key in the shared preferences is "contentvalues.per." + uuid + entryName
            final String fullEntryName = "contentvalues.per." + uuid + name;

            editor.remove(fullEntryName);
        }

        //Remove the names
        editor.remove("contentvalues.per.contentvalues.names." + uuid);

        final boolean successfullyPersisted = editor.commit();

        if (Log.sLogLevel <= 2 && successfullyPersisted) {
            Log.v("Util", "Deleted persisted ContentValues");
        }
        if (!successfullyPersisted && Log.sLogLevel <= 6) {
            Log.e("Util",
                  "Couldn't delete persisted ContentValues. Commit failed");
        }
    }

    public static Bundle getPersistedBundle(final Context context,
                                            final String uuid) {
        if (context == null || Util.isEmpty(uuid)) {
            return null;
        }

        final SharedPreferences prefs = context.getSharedPreferences(
                getSharedPrefsId(context), 0);
        final Map<String, String> bundleNames = getBundleEntryMap(prefs, uuid);

        if (bundleNames == null) {
            return null;
        }

        // Only entries whose type code is known are restored. A missing pref reads back as the
        // default, -1 or false or null, not as absent.
        final Bundle bundle = new Bundle(bundleNames.size());

        //Loop through all the names that correspond to the uuid of the bundle
        for (final Map.Entry<String, String> nameEntry : bundleNames
                .entrySet()) {
            //Name of the entry we want to retrieve
            final String name = nameEntry.getKey();
            //String indicating the data type
            final String type = nameEntry.getValue();
            //The key in the shared preferences is "bund.per.UUID" + entryName
            final String fullEntryName = "bund.per." + uuid + name;

            if (type.equals("S")) {
                bundle.putString(name, prefs.getString(fullEntryName, null));
            } else if (type.equals("L")) {
                bundle.putLong(name, prefs.getLong(fullEntryName, -1));
            } else if (type.equals("I")) {
                bundle.putInt(name, prefs.getInt(fullEntryName, -1));
            } else if (type.equals("B")) {
                bundle.putBoolean(name, prefs.getBoolean(fullEntryName, false));
            } else if (type.equals("F")) {
                bundle.putFloat(name, prefs.getFloat(fullEntryName, -1.0f));
            }
        }
        return bundle;
    }

    public static ContentValues getPersistedContentValues(final Context context,
                                                          final String uuid) {
        if (context == null || Util.isEmpty(uuid)) {
            return null;
        }

        final SharedPreferences prefs = context.getSharedPreferences(
                getSharedPrefsId(context), 0);
        final Map<String, String> cvNames = getContentValuesEntryMap(prefs,
                uuid);

        if (cvNames == null) {
            return null;
        }

        final ContentValues cv = new ContentValues(cvNames.size());

        //Loop through all the names that correspond to the uuid of the ContentValues
        for (final Map.Entry<String, String> nameEntry : cvNames.entrySet()) {
            //Name of the entry we want to retrieve
            final String name = nameEntry.getKey();
            //String indicating the data type
            final String type = nameEntry.getValue();
            //The key in the shared preferences is "contentvalues.per." + uuid + entryName
            final String fullEntryName = "contentvalues.per." + uuid + name;

            if (type.equals("S")) {
                cv.put(name, prefs.getString(fullEntryName, null));
            } else if (type.equals("L")) {
                cv.put(name, prefs.getLong(fullEntryName, -1));
            } else if (type.equals("I")) {
                cv.put(name, prefs.getInt(fullEntryName, -1));
            } else if (type.equals("B")) {
                cv.put(name, prefs.getBoolean(fullEntryName, false));
            } else if (type.equals("F")) {
                cv.put(name, prefs.getFloat(fullEntryName, -1.0f));
            }
        }
        return cv;
    }

    public static void persistBundle(final Context context,
                                     final String uuid,
                                     final Bundle b) {
        if (context == null || Util.isEmpty(b)
                || Util.isEmpty(uuid)) {
            return;
        }

        final SharedPreferences prefs = context.getSharedPreferences(
                getSharedPrefsId(context), 0);
        // Any existing name map is merged with, not replaced by, the new keys, so entries stored
        // earlier and not in b stay listed.
        HashMap<String, String> bundleNames = getBundleEntryMap(prefs, uuid);

        //b could change at any time, so hold its lock while reading it
        synchronized (b) {
            //If this is the first time storing this bundle then there is no mapping uuid -> {mapping of names to types}
            if (bundleNames == null) {
                bundleNames = new HashMap<String, String>(b.size());
            }
            final Editor editor = prefs.edit();

            for (final String key : b.keySet()) {
                final Object obj = b.get(key);
                final String fullEntryName = "bund.per." + uuid + key;

                // A null or unsupported value leaves any earlier type entry for that key in the
                // name map.
                persistItem(editor, fullEntryName, obj, key, bundleNames);
            }
            //Remember the names and the types of data we have stored
            editor.putString("bund.per.names." + uuid,
                             entryMapToString(bundleNames));
            // apply() writes in the background, so no result is reported, unlike the delete
            // methods.
            editor.apply();
        }
    }

    public static void persistContentValues(final Context context,
                                     final String uuid,
                                     final ContentValues cv) {
        if (context == null || Util.isEmpty(cv)
                || Util.isEmpty(uuid)) {
            return;
        }

        final SharedPreferences prefs = context.getSharedPreferences(
                getSharedPrefsId(context), 0);
        HashMap<String, String> contentValuesNames = getContentValuesEntryMap(prefs,
                                                                              uuid);

        //cv could change at any time, so hold its lock while reading it
        synchronized (cv) {
            //If this is the first time storing this ContentValues then there is no mapping uuid -> {mapping of names to types}
            if (contentValuesNames == null) {
                contentValuesNames = new HashMap<String, String>(cv.size());
            }
            final Editor editor = prefs.edit();

            for (final Map.Entry<String, Object> entry : cv.valueSet()) {
                final String key = entry.getKey();
                // cv.get(key) is the same value as entry.getValue().
                final Object obj = cv.get(key);
                final String fullEntryName = "contentvalues.per." + uuid + key;

                persistItem(editor, fullEntryName, obj, key, contentValuesNames);
            }
            //Remember the names and the types of data we have stored
            editor.putString("contentvalues.per.contentvalues.names." + uuid,
                             entryMapToString(contentValuesNames));
            editor.apply();
        }
    }

    /**
     * Used by persistBundle and persistContentValues.
     *
     * If obj is a String/Long/Integer/Boolean/Float then store the value in shared prefs and store the type that obj is
     * in a hash map, where key is obj's corresponding key. A null obj removes the stored value.
     */
    public static void persistItem(final Editor editor,
            final String fullEntryName,
            final Object obj,
            final String objKey,
            final HashMap<String, String> map) {
        // Types not listed are neither stored nor recorded, so they are not restored later.
        if (obj instanceof String) {
            editor.putString(fullEntryName, (String) obj);
            map.put(objKey, "S");
        } else if (obj instanceof Long) {
            editor.putLong(fullEntryName, (Long) obj);
            map.put(objKey, "L");
        } else if (obj instanceof Integer) {
            editor.putInt(fullEntryName, (Integer) obj);
            map.put(objKey, "I");
        } else if (obj instanceof Boolean) {
            editor.putBoolean(fullEntryName, (Boolean) obj);
            map.put(objKey, "B");
        } else if (obj instanceof Float) {
            editor.putFloat(fullEntryName, (Float) obj);
            map.put(objKey, "F");
        } else if (obj == null) {
            // A null removes the value but keeps its type in map, so a read brings back the type's
            // default.
            editor.remove(fullEntryName);
        }
        if (Log.sLogLevel <= 2) {
            // This logs the value at verbose level.
            Log.v("Util", "Persisted item. Key: " + objKey + " value: " + obj);
        }
    }

    public static HashMap<String, String> getBundleEntryMap(final SharedPreferences sp,
                                                            final String uuid) {
        final String bundle = sp.getString("bund.per.names." + uuid, null);

        if (isEmpty(bundle)) {
            return null;
        }
        return stringToEntryMap(bundle);
    }

    public static HashMap<String, String> getContentValuesEntryMap(final SharedPreferences sp,
                                                                   final String uuid) {
        final String contentValues = sp.getString(
                "contentvalues.per.contentvalues.names." + uuid, null);

        if (isEmpty(contentValues)) {
            return null;
        }
        return stringToEntryMap(contentValues);
    }

    /**
     * Will do a shallow copy of a Map data structure
     */
    public static Map shallowCopy(final Map map)
            throws IllegalAccessException, InstantiationException {
        if (map == null) {
            return null;
        }

        //newMap  = HashMap or some other Map type
        final Map newMap = (Map) map.getClass().newInstance();

        //Map could change by another thread when we call putAll() on a different thread, let's sync
        synchronized (map) {
            newMap.putAll(map);
            return newMap;
        }
    }

    public static boolean isPointInRectangle(final int x,
                                             final int y,
                                             final int rectx,
                                             final int recty,
                                             final int rectWidth,
                                             final int rectHeight) {
        // the rectangle's borders count as inside
        if (x < rectx) {
            return false;
        }
        if (x > (rectx + rectWidth)) {
            return false;
        }
        if (y < recty) {
            return false;
        }
        if (y > (recty + rectHeight)) {
            return false;
        }
        return true;
    }

    public static boolean isMainProcess(final Context context) {
        final Context appContext = context.getApplicationContext();
        final long pid = android.os.Process.myPid();
        final ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, which isEmpty handles.
        final List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();

        if (!Util.isEmpty(runningProcesses)) {
            for (final ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.pid != pid) {
                    continue;
                }
                // The main process is the one whose name equals the package name; secondary
                // processes have a ":suffix".
                if (appContext.getPackageName().equals(processInfo.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the binary config's "market" property is "none".
     */
    public static boolean isNoDeepLinkBuild(final Context context) {
        String market = null;

        try {
            market = BinaryConfig.getInstance(context).getProperty("market", null);
        } catch (final SecurityException se) {
            if (Log.sLogLevel <= 6) {
                Log.e("Util", "error on getting the market property from binary config.", se);
            }
        }
        return "none".equals(market);
    }

    public static boolean isAlphaNumeric(final String s) {
        // Only ASCII letters and digits count; '0' appears twice but that has no effect. An empty
        // string gives true and a null string throws.
        final String pattern = "abcdefghijklmnopqrstuvwxyz01234567890";

        // toLowerCase uses the default locale, so in some locales letters such as 'I' become chars
        // not in this list.
        final String lower = s.toLowerCase();
        for (int i = 0; i < lower.length(); ++i) {
            if (pattern.indexOf(lower.charAt(i)) == -1) {
                return false;
            }
        }

        return true;
    }

    public static <T> int contains(final T[] hay, final T needle) {
        if (isEmpty(hay)) {
            return -1;
        }

        int index = 0;

        for (final T o : hay) {
            // Equality goes through o.equals(needle), so a null needle only matches a null
            // element.
            if ((needle == null && o == null) || (o != null && o.equals(needle))) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /** Convert dips to pixels.
     *
     * @param dip Value to convert from dip to pixel.
     * @param context A non-null context reference.
     * @return The pixel value. -1.0 if an error occurred. Precision is lost.
     */
    public static double convertDipsToPixels(final double dip, final Context context) {
        double ret = -1;
        if (context != null) {
            // Example: 16 dip at density 2.0 gives 32.0 pixels. A real -1 result can't be told
            // apart from the error value.
            ret = (dip * context.getResources().getDisplayMetrics().density);
        } else {
            Log.e("Util", "Incoming context is null in convertDipsToPixels");
        }
        return ret;
    }

    /** Convert pixels to dips.
     *
     * @param pix Value to convert from pixel to dip.
     * @param context A non-null context reference.
     * @return The dip value. -1.0 if an error occurred.
     */
    public static double convertPixelsToDips(final double pix, final Context context) {
        double ret = -1;
        if (context != null) {
            ret = (pix / context.getResources().getDisplayMetrics().density);
        } else {
            Log.e("Util", "Incoming context is null in convertPixelsToDips");
        }
        return ret;
    }
}
