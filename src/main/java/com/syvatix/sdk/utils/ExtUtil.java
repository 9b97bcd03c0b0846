/*
 * Derives a lower-case file extension from a path and maps it to a MIME type, applying a few fixed
 * overrides, then the Android MimeTypeMap, then fallbacks that end in text/plain.
 */
package com.syvatix.sdk.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.syvatix.sdk.utils.extensions.StringsKt;

import java.util.Locale;

public class ExtUtil {

    public static class LazyHolder {
        private static final ExtUtil instance = new ExtUtil();

        private LazyHolder() {
        }
    }

    public static ExtUtil getInstance() {
        return ExtUtil.LazyHolder.instance;
    }

    public static String getExtension(final String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        // With no dot, lastIndexOf gives -1 and the whole path is returned, e.g. "README" gives
        // "readme", while "photo.JPG" gives "jpg".
        return path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase(Locale.US);
    }

    public static String getMimeType(final String path) {

        String ext = getExtension(path);

        // These extensions are checked before the platform lookup, so they always map to the types
        // here, whatever MimeTypeMap reports.
        if (ext.contentEquals("con")
                || ext.contentEquals("coo")
                || ext.contentEquals("db")) {
            return "text/plain";
        }

        if (ext.contentEquals("tiff") || ext.contentEquals("tif")) {
            return "image/tiff";
        }

        String mime = MimeTypeMap
                .getSingleton()
                .getMimeTypeFromExtension(ext.toLowerCase());

        // Reached when the platform has no type for the extension; any extension not listed below
        // ends as text/plain.
        if (StringsKt.isNullOrEmpty(mime)) {
            if (ext.contentEquals("aac")) {
                mime = "audio/aac";
            } else if (ext.contentEquals("json")) {
                mime = "application/json";
            } else if (ext.contentEquals("gz")) {
                mime = "application/gzip";
            } else if (ext.contentEquals("log")) {
                mime = "text/plain";
            } else {
                mime = "text/plain";
            }
        }

        return mime;

    }


}
