/*
 * Adds a numbered error category and a message, both derived from an internal error code, to a map
 * of analytics parameters.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class ErrorInfoUtils {

    /**
     * Maps -20 through -25 to log codes 1 through 6, each with a fixed message. Any other code,
     * including zero or a positive one, maps to 7 with "General error". For example, -24 gives
     * error_code 5 and p_e_msg "Network error".
     */
    @NonNull
    public static Map<String, Object> addErrorDetails(@Nullable Map<String,Object> params, int errorCode) {
        int errorCodeLog;
        String errorMsg;

        // Maps the internal error code to a logging code and message
        if (-20 == errorCode) {
            errorCodeLog = 1;
            errorMsg = "Invalid request";
        } else if (-21 == errorCode) {
            errorCodeLog = 2;
            errorMsg = "Reauthorize user";

        } else if (-22 == errorCode) {
            errorCodeLog = 3;
            errorMsg = "Unauthorized client";

        } else if (-23 == errorCode) {
            errorCodeLog = 4;
            errorMsg = "Invalid Scope";

        } else if (-24 == errorCode) {
            errorCodeLog = 5;
            errorMsg = "Network error";

        } else if (-25 == errorCode) {
            errorCodeLog = 6;
            errorMsg = "Server error";

            // Shows general error.
        } else {
            errorCodeLog = 7;
            errorMsg = "General error";
        }

        // A given map is changed in place and returned, overwriting any existing error_code or
        // p_e_msg entry. For null, a new HashMap is created instead.
        if (params != null) {
            params.put("error_code", errorCodeLog);
            params.put("p_e_msg", errorMsg);
        } else {
            params = new HashMap<>();
            params.put("error_code", errorCodeLog);
            params.put("p_e_msg", errorMsg);
        }
        return params;
    }
}
