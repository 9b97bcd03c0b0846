/*
 * Captures Android system log output by running logcat as a child process. runLogcat builds the
 * command line, merges stderr into stdout, reads until end of stream, and drops lines that do not
 * match an optional regex. Kept lines go into a BoundedLinkedList sized by the caller's line
 * limit. After a native crash, two passes for one pid are joined under headings: warnings and
 * worse, then debug and info.
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import com.yahoo.mobile.client.crashmanager.utils.BoundedLinkedList;
import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/** Various methods to collect messages from the Android system log. */
public final class LogCatCollector {

    /**
     * "-t N" dumps the last N entries and exits, "-v time" adds timestamps, and "*:D" or "*:W"
     * sets the minimum priority for every tag.
     */
    private static final String[] recentLogArgs = {"-t", "100", "-v", "time"};
    private static final String[] recentLogArgsLong = {"-t", "1000", "-v", "time"};
    private static final String[] debugLogArgs = {"-t", "10000", "-v", "time", "*:D"};
    private static final String[] warningLogArgs = {"-t", "10000", "-v", "time", "*:W"};

    /** Collect a log of recent logcat messages, filtered according to a pattern. */
    private static String runLogcat(String[] args, Pattern filterPattern, int maxLines) {
        BoundedLinkedList<String> lines = new BoundedLinkedList<>(maxLines);

        ArrayList<String> list = new ArrayList<>(args.length + 1);
        list.add("logcat");
        list.addAll(Arrays.asList(args));
        String[] command = list.toArray(new String[list.size()]);

        try {
            ProcessBuilder pb = new ProcessBuilder(command);
            // One merged stream means only one pipe must be drained, and logcat's own error
            // messages end up in the output.
            pb.redirectErrorStream(true);
            Process process = pb.start();

            BufferedReader reader =
                    new BufferedReader(
                            new InputStreamReader(process.getInputStream()), 8192);
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // find lets the pattern match anywhere in the line; with a null pattern every
                    // line is kept.
                    if (filterPattern != null && !filterPattern.matcher(line).find())
                        continue;
                    // A newline is added back because readLine strips line terminators.
                    lines.add(line + "\n");
                }
            } finally {
                Util.safeClose(reader);
            }
        } catch (IOException e) {
            Log.exception(e, "in LogCatCollector.collectLogCat");
        }
        return lines.toString();
    }

    public static String collectLogCat() {
        return runLogcat(recentLogArgs, null, 100);
    }

    /**
     * The first pattern matches a "-v time" line such as "... E/MyTag( 123): msg" for pid 123. The
     * "( 123)" form tolerates the space padding logcat puts before short pids.
     */
    public static String collectLogCatAfterNativeCrashForPid(int pid) {
        // Search for warning, error, and fatal messages from the crashed process id
        Pattern warningProcessFilter =
                Pattern.compile(" [WEF]/[^(]+\\(\\s*" + Integer.toString(pid) + "\\):");
        // Search for debug and info messages from the crashed process id
        Pattern debugProcessFilter =
                Pattern.compile(" [DI]/[^(]+\\(\\s*" + Integer.toString(pid) + "\\):");

        StringBuilder result = new StringBuilder();
        result.append("(Warning, Error and Fatal):\n");
        result.append(runLogcat(warningLogArgs, warningProcessFilter, 1000));
        result.append("\n");
        result.append("(Debug and Info):\n");
        result.append(runLogcat(debugLogArgs, debugProcessFilter, 100));
        return result.toString();
    }

    public static String collectLogCatForPid(int pid) {
        // Any priority and tag are accepted here, provided the "(pid):" marker appears in the
        // line.
        Pattern processFilter = Pattern.compile("\\(\\s*" + Integer.toString(pid) + "\\):");
        return runLogcat(recentLogArgsLong, processFilter, 100);
    }

    private LogCatCollector() {
    }

}
