/*
 * Builds a text dump of every live thread's stack, with the crashing thread, or the calling thread
 * when none is given, marked on its state line. collect copies a snapshot from
 * Thread.getAllStackTraces into a TreeMap ordered by thread id, then writes a name line, a state
 * line and any frames for each thread, all prefixed with "Thread N".
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class ThreadCollector {

    private ThreadCollector() {}

    public static String collect(final Thread crashingThread) {
        Thread t;
        String crashString = "";

        // A null argument means the dump was asked for rather than caused by a crash, so the
        // current thread gets the " (requesting)" marker instead.
        if (null == crashingThread) {
            crashString = " (requesting)";
            t = Thread.currentThread();
        } else {
            crashString = " (crashed)";
            t = crashingThread;
        }

        final Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        final StringBuilder sb = new StringBuilder();
        int idx = 0;
        // sort keys
        final TreeMap<Thread, StackTraceElement[]> map = new TreeMap<Thread, StackTraceElement[]>(
                new Comparator<Thread>() {
                    @Override
                    public int compare(Thread t1, Thread t2) {
                            // Sorting by id gives a stable order, e.g. ids 1, 5 and 12 are written
                            // as Thread 0, 1 and 2, so the header number is a position and not the
                            // id; equal ids compare as 0 and share one map entry.
                            long id1 = t1.getId();
                            long id2 = t2.getId();
                        if (id1 == id2) {
                            return 0;
                        } else if (id1 < id2) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                }
        );
        map.putAll(allStackTraces);

        final Set<Map.Entry<Thread, StackTraceElement[]>> entrySet = map.entrySet();
        for (final Map.Entry<Thread, StackTraceElement[]> entry : entrySet) {
            // A blank line separates thread blocks, with none before the first.
            if (idx > 0) {
                sb.append("\n");
            }
            final Thread key = entry.getKey();

            final String header = "Thread " + idx + " ";

            sb.append(header)
            .append("name: ")
            .append(key.getName());
            final ThreadGroup group = key.getThreadGroup();
            if (null != group) {
                sb.append(" (")
                .append(group.getName())
                .append(")");
            }
            sb.append("\n");

            sb.append(header)
            .append("state: ")
            .append(key.getState().name());

            // The marker is appended to the state line of the thread chosen above, before that
            // line's newline.
            if (key.equals(t)) {
                sb.append(crashString);
            }
            sb.append("\n");

            final StackTraceElement[] value = entry.getValue();
            // A thread with no frames gets only its name and state lines, with no stacktrace
            // heading.
            if (value.length > 0) {
                sb.append(header)
                .append("stacktrace:")
                .append("\n");

                int depth = 0;
                for (final StackTraceElement element : value) {
                    // "%-3d " pads the frame depth to a fixed column, e.g. depth 7 becomes "7   ",
                    // so frames stay aligned up to 999.
                    sb.append(String.format(Locale.US, "%-3d ", depth++))
                    .append(element.getClassName())
                    .append(".")
                    .append(element.getMethodName())
                    .append("(")
                    .append(element.getFileName())
                    .append(":")
                    .append(element.getLineNumber())
                    .append(")")
                    .append("\n");
                }
            }
            idx++;
        }

        return sb.toString();
    }

}
