// Stand-in for the Embrace SDK (crash and performance reporting): marks the start and end of
// Application.onCreate; only the times are kept.
package io.embrace.android.embracesdk.internal.instrumentation.bytecode;

public final class ApplicationInitTimeBytecodeEntrypoint {

    private static volatile long startMs;

    private static volatile long endMs;

    private ApplicationInitTimeBytecodeEntrypoint() {
    }

    public static void applicationInitStart() {
        startMs = System.currentTimeMillis();
    }

    public static void applicationInitEnd() {
        endMs = System.currentTimeMillis();
    }
}
