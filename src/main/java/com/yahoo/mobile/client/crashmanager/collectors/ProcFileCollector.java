package com.yahoo.mobile.client.crashmanager.collectors;

import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class collects information about the current process by reading /proc/[pid]/ files.
 */
public final class ProcFileCollector {

    /**
     * A container for VmPeak, VmRSS, VmSize, in that order.
     * Note that these are all in BYTES.
     */
    public static class VmStatus {

        /** virtual memory peak */
        public final long bytesVmPeak;

        /** virtual memory in RAM */
        public final long bytesVmRSS;

        /** total virtual memory allocated (including stuff in swap) */
        public final long bytesVmSize;

        VmStatus(final long vmPeak, final long vmRSS, final long vmSize) {
            this.bytesVmPeak = vmPeak;
            this.bytesVmRSS = vmRSS;
            this.bytesVmSize = vmSize;
        }
    }


    /**
     * Each line must be exactly "VmName:", spaces or tabs, a decimal count and " kB". Other Vm*
     * lines such as VmHWM never match, so the default branch below cannot be reached.
     */
    private static final Pattern VM_STATUS_PATTERN =
            Pattern.compile("^Vm(Peak|RSS|Size):[\t ]*([0-9]+) kB$");

    private static VmStatus parseVmStatus(final BufferedReader reader) throws IOException {
        // A field whose line is absent from the file stays 0, so 0 means "not reported" as well as
        // zero bytes.
        long bytesVmPeak = 0;
        long bytesVmRSS = 0;
        long bytesVmSize = 0;

        String line;

        while ((line = reader.readLine()) != null) {
            final Matcher m = VM_STATUS_PATTERN.matcher(line);
            if (m.matches()) {
                final String name = m.group(1);
                // The file reports kB. For example, "VmRSS:   5120 kB" gives 5120 * 1024 = 5242880
                // bytes.
                final long bytes = Long.parseLong(m.group(2)) * 1024;
                switch (name) {
                    case "Peak":
                        bytesVmPeak = bytes;
                        break;

                    case "RSS":
                        bytesVmRSS = bytes;
                        break;

                    case "Size":
                        bytesVmSize = bytes;
                        break;

                    default:
                        Log.warn("ProcFileCollector.parseVmStatus: unexpected name '%s'", name);
                }
            }
        }

        return new VmStatus(bytesVmPeak, bytesVmRSS, bytesVmSize);
    }

    private static File getStatusFile() {
        // The path is resolved on each call from the calling process's own pid.
        final File procDirectory = new File("/proc/" + Integer.toString(android.os.Process.myPid()));
        return new File(procDirectory, "status");
    }

    /**
     * Collect the contents of /proc/[your pid]/status.
     *
     * @return the contents of /proc/[your pid]/status.
     */
    public static String collectStatus() {
        final File statusFile = getStatusFile();

        // The buffer starts at 1024 bytes but grows as needed, so a longer status file is not cut
        // off.
        final ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);

        try {
            // The helper takes charge of closing the FileInputStream. If opening or copying fails,
            // the error is logged and whatever was already copied is returned, possibly an empty
            // string.
            Util.copyStreamsClosing(new FileInputStream(statusFile), bos);
        } catch (IOException e) {
            Log.exception(e, "in ProcFileCollector.collectStatus");
        }

        // This decodes with the platform default charset, not an explicit UTF-8 like
        // collectVmStatus.
        return bos.toString();
    }

    /**
     * Collect memory allocation info about the running process by parsing
     * /proc/[your pid]/status.
     *
     * @return a struct containing VmPeak, VmRSS, VmSize for the running process.
     */
    public static VmStatus collectVmStatus() {
        final File statusFile = getStatusFile();
        return collectVmStatus(statusFile);
    }

    /**
     * @param statusFile The file to parse.
     * @return the parsed VmStatus object.
     */
    public static VmStatus collectVmStatus(final File statusFile) {
        FileInputStream fis = null;
        BufferedReader reader = null;

        try {
            fis = new FileInputStream(statusFile);
            reader = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8));
            return parseVmStatus(reader);
        } catch (IOException e) {
            Log.exception(e, "in ProcFileCollector.collectStatusParsed");
            // On a read failure the caller gets all zeros rather than an exception, which looks
            // the same as a file with no Vm lines.
            return new VmStatus(0, 0, 0);
        } finally {
            // The reader is closed before the stream it wraps. Closing fis again afterwards covers
            // the case where the reader was never built.
            Util.safeClose(reader);
            Util.safeClose(fis);
        }
    }
}
