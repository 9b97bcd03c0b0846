/*
 * Converts a Throwable into JSON for a report and into a stack hash for grouping.
 * buildExceptionJson formats each frame as Throwable.printStackTrace does and recurses into
 * suppressed exceptions and the cause chain. collectExceptionInfo wraps it and rethrows any
 * JSONException unchecked. collectStackTraceDigest walks only the cause chain, keeping class and
 * method names, and hashes them with SHA-1.
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import android.annotation.TargetApi;

import com.yahoo.mobile.client.crashmanager.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Build information about an exception. */
public final class ExceptionCollector {
    private ExceptionCollector() {
    }

    /**
     * A null exception yields an empty object; recursion goes through both suppressed exceptions
     * and the cause.
     */
    private static JSONObject buildExceptionJson(Throwable ex) throws JSONException {
        JSONObject json = new JSONObject();
        if (ex == null)
            return json;

        json.put("name", ex.getClass().getName());
        json.put("message", ex.getMessage());

        // The stack trace
        JSONArray stacktrace = new JSONArray();
        for (StackTraceElement el: ex.getStackTrace()) {
            String className = el.getClassName();

            StringBuilder sb = new StringBuilder(80);
            sb.append(className);
            sb.append('.');
            sb.append(el.getMethodName());

            // Produces text such as "com.example.Foo.bar(Foo.java:42)". It falls back to "(Native
            // Method)", "(Unknown Source)" when no file name is known, or "(Foo.java)" when the
            // line number is negative.
            if (el.isNativeMethod())
                sb.append("(Native Method)");
            else {
                String fileName = el.getFileName();
                if (fileName == null)
                    sb.append("(Unknown Source)");
                else {
                    int lineNumber = el.getLineNumber();

                    sb.append('(');
                    sb.append(fileName);
                    if (lineNumber >= 0) {
                        sb.append(':');
                        sb.append(lineNumber);
                    }
                    sb.append(')');
                }
            }

            stacktrace.put(sb.toString());
        }
        json.put("stacktrace", stacktrace);

        // Handle exceptions that have been suppressed by this one
        JSONArray suppressedArray = new JSONArray();
        for (Throwable suppressed: ex.getSuppressed())
            suppressedArray.put(buildExceptionJson(suppressed));
        // The "suppressed" key is added only when at least one suppressed exception exists.
        if (suppressedArray.length() > 0)
            json.put("suppressed", suppressedArray);

        // Handle the exception's cause
        if (ex.getCause() != null)
            json.put("cause", buildExceptionJson(ex.getCause()));
        return json;
    }

    @TargetApi(19)
    public static JSONObject collectExceptionInfo(Throwable ex) {
        try {
            return buildExceptionJson(ex);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Leaving out file names and line numbers keeps the digest the same when only line positions
     * change. Names are concatenated with no separator, and suppressed exceptions are not
     * included. A null ex still returns a digest, computed over an empty string.
     */
    public static String collectStackTraceDigest(Throwable ex) {
        StringBuilder dump = new StringBuilder();
        while (ex != null) {
            for (StackTraceElement frame: ex.getStackTrace()) {
                dump.append(frame.getClassName());
                dump.append(frame.getMethodName());
                // line number and file name are omitted
            }
            ex = ex.getCause();
        }
        return Util.toHexString(Util.getSha1Digest(Util.toUtf8(dump.toString())));
    }
}
