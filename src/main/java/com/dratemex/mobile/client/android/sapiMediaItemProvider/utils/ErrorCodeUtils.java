package com.dratemex.mobile.client.android.sapiMediaItemProvider.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Used for generating canonical error codes.
 */
public class ErrorCodeUtils {

    /**
     * Subcategory annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Subcategory {
    }

    /**
     * When invalid video id is received in single video api request.
     */
    public static final String SUBCATEGORY_SINGLE_VID_DECODE_FAILED = "20";

    /**
     * When the server responds with no video data for the requested video id.
     */
    public static final String SUBCATEGORY_SINGLE_VID_NO_RESULT = "21";

    /**
     * When parsing single video api response fails.
     */
    public static final String SUBCATEGORY_SINGLE_VID_PARSE_FAILED = "22";

    // Subcategory error strings.
    public static final String SUBCATEGORY_NONCE_STRING_INIT_FAILED = "904";
    /**
     * The 90x values form a separate range from the 2x single video codes.
     */
    public static final String SUBCATEGORY_OM_INIT_FAILED = "905";
    public static final String SUBCATEGORY_OM_INIT_VERIFICATION_SCRIPT_EXCEPTION = "906";

    /**
     * Creates a string containing error class name and message.
     *
     * @param e Error to generate the string from.
     * @return error string.
     */
    public static String createErrorString(Error e) {
        // Example: an OutOfMemoryError with message "x" gives "OutOfMemoryError: x", and a null
        // message gives the text "null".
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }

    /**
     * Creates a string containing throwable class name and message.
     *
     * @param t Throwable to generate the string from.
     * @return error string.
     */
    public static String createErrorString(Throwable t) {
        // This overload is chosen for exceptions. Because Error is also a Throwable, passing an
        // Error picks the more specific overload above.
        return t.getClass().getSimpleName() + ": " + t.getMessage();
    }
}
