/*
 * Reads a multipart/form-data crash upload and renders it as readable text. The constructor takes
 * the boundary from the content type, then reads the parts named meta, raw and log in that order,
 * skipping any other parts between them. The meta JSON's raw_format value decides how the raw part
 * is read. The three results are joined by prettyString, and any malformed or missing piece makes
 * the constructor throw.
 */
package com.yahoo.mobile.client.share.crashmanager;

import _COROUTINE.a_2;

import android.support.v4.media.j_2;

import com.yahoo.mobile.client.crashmanager.utils.MultipartStream;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class YCrashReportParser {
    private static final Pattern CONTENT_TYPE_PATTERN = Pattern.compile("^multipart/form-data; boundary=(.+)$");
    /**
     * DOTALL lets the trailing .* cover the rest of the header block, so matches() still succeeds
     * when more header lines follow.
     */
    private static final Pattern CONTENT_DISPOSITION_PATTERN =
            Pattern.compile("^Content-Disposition: form-data; name=\"([^\"]+)\".*", Pattern.MULTILINE | Pattern.DOTALL);

    private final String prettyMeta;
    private final String rawReport;
    private final String logReport;

    public YCrashReportParser(final InputStream in, final String contentType)
            throws IOException {
        final Matcher m = CONTENT_TYPE_PATTERN.matcher(contentType);
        if (!m.matches()) {
            throw new IllegalArgumentException(a_2.i("Invalid contentType: ", contentType));
        }

        final String boundary = m.group(1);
        final MultipartStream multipartStream = new MultipartStream(in, Util.toUtf8(boundary));
        multipartStream.setHeaderEncoding(StandardCharsets.UTF_8.name());

        if (!multipartStream.skipPreamble()) {
            throw new IOException("Form has no parts");
        }

        // The stream only moves forward, so the parts must arrive as meta, raw, log; one placed
        // earlier than expected is never found.
        skipToPart(multipartStream, "meta");
        final JSONObject meta;
        try {
            meta = new JSONObject(readPart(multipartStream));
        } catch (final JSONException e) {
            throw new IOException(e);
        }
        final String rawReportFormat = meta.optString("raw_format");
        prettyMeta = Util.toPrettyJsonString(meta);

        skipToPart(multipartStream, "raw");
        // A missing raw_format reads as an empty string and ends in the invalid-format exception
        // below.
        if ("java_stacktrace_v2".equals(rawReportFormat)) {
            final JSONObject exceptionInfo;
            try {
                exceptionInfo = new JSONObject(readPart(multipartStream));
            } catch (final JSONException e) {
                throw new IOException(e);
            }
            rawReport = Util.toPrettyJsonString(exceptionInfo);
        } else if ("microdump".equals(rawReportFormat)) {
            rawReport = readPart(multipartStream);
        } else if ("minidump".equals(rawReportFormat)) {
            rawReport = "(minidump binary report)";
            // The binary body is dropped and replaced by a placeholder, and the boundary is still
            // consumed so the stream sits at the next part as it would after readPart.
            multipartStream.discardBodyData();
            multipartStream.readBoundary();
        } else {
            throw new IOException(a_2.i("Invalid raw_format: ", rawReportFormat));
        }

        skipToPart(multipartStream, "log");
        logReport = readPart(multipartStream);
    }

    /**
     * Reads one body, consumes the boundary after it so the stream sits at the next part's
     * headers, inflates gzip data, and decodes the bytes as UTF-8.
     */
    private static String readPart(final MultipartStream multipartStream)
            throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
        multipartStream.readBodyData(out);
        multipartStream.readBoundary();
        byte[] output = out.toByteArray();
        if (Util.isGzipData(output)) {
            output = Util.gzipInflate(output);
        }
        return new String(output, StandardCharsets.UTF_8);
    }

    /**
     * Returns with the stream positioned at the matching part's body; each non-matching part's
     * body is discarded, and reaching the last boundary without a match throws.
     */
    private static void skipToPart(final MultipartStream multipartStream, final String partName)
            throws IOException {
        while (true) {
            final String headers = multipartStream.readHeaders();
            final Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(headers);
            if (m.matches() && m.group(1).equals(partName)) {
                break;
            }
            multipartStream.discardBodyData();
            if (!multipartStream.readBoundary()) {
                throw new IOException(j_2.f("Form part '", partName, "' not found"));
            }
        }
    }

    /**
     * Separates meta, raw and log with a blank line each.
     */
    public String prettyString() {
        return prettyMeta + "\n\n" + rawReport + "\n\n" + logReport + "\n";
    }
}
