package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;

import com.yahoo.mobile.client.crashmanager.utils.Log;

import java.nio.Buffer;

/* package */ class YNativeCrashManager {

    /**
     * Only the first entry is ever loaded.
     */
    private static final String[] DEFAULT_NATIVE_LIBRARIES = { "yahoo_crashmanager" };

    private static String[] sNativeLibraries = DEFAULT_NATIVE_LIBRARIES;

    /**
     * UNINITIALIZED moves to DISABLED or ENABLED exactly once; neither of those states is ever
     * left.
     */
    private enum NativeStatus {
        UNINITIALIZED,
        DISABLED,
        ENABLED,
    }

    /**
     * Read by isNativeEnabled without locking, and written only inside synchronized methods.
     */
    private static volatile NativeStatus sNativeStatus = NativeStatus.UNINITIALIZED;

    private static volatile boolean sIsNativeLoaded = false;

    /** Returns the CPU architecture reported by the native library, or null if it is not loaded. */
    public static String cpuArch() {
        // Calling the native method before the library is loaded would throw UnsatisfiedLinkError,
        // so this returns null instead.
        if (sIsNativeLoaded) {
            return nativeCpuArch();
        }
        return null;
    }

    /** Causes the native library to crash on purpose. For testing only, do not use in a running app. */
    public static void induceNativeCrashForTesting() {
        if (loadNativeForTesting()) {
            nativeInduceCrash();
        }
    }

    /**
     * Loads the native library and sets up the Breakpad engine with the report folder and the given buffers.
     */
    protected static synchronized boolean init(final Application app, final YCrashManagerConfig.FrozenConfig conf,
            final Buffer reportProps, final Buffer enableNativeFilter) {
        // Only the first call does the setup; later calls just return that first outcome, even
        // with a different config.
        if (sNativeStatus == NativeStatus.UNINITIALIZED) {
            sIsNativeLoaded = loadLibrary();
            if (sIsNativeLoaded && setUpBreakpad(conf.reportDir.getAbsolutePath(),
                    reportProps, enableNativeFilter, conf.enableNativeUnwind)) {
                sNativeStatus = NativeStatus.ENABLED;
            } else {
                // A library that loaded but failed setup also ends up DISABLED, and no later call
                // retries.
                sNativeStatus = NativeStatus.DISABLED;
            }
        }
        return sNativeStatus == NativeStatus.ENABLED;
    }

    /** Returns true if the Breakpad native engine has been enabled. */
    public static boolean isNativeEnabled() {
        return sNativeStatus == NativeStatus.ENABLED;
    }

    /** Helper method; loads the native library, logging any failure. */
    private static boolean loadLibrary() {
        try {
            System.loadLibrary(sNativeLibraries[0]);
        } catch (UnsatisfiedLinkError e) {
            Log.exception(e, "in YNativeCrashManager.loadLibrary");
            return false;
        }
        return true;
    }

    /** Helper method; loads library and disables native engine (to prevent any reports). */
    private static synchronized boolean loadNativeForTesting() {
        // Marks the engine DISABLED so a later init cannot enable Breakpad for the rest of the
        // process.
        if (sNativeStatus == NativeStatus.UNINITIALIZED) {
            sIsNativeLoaded = loadLibrary();
            sNativeStatus = NativeStatus.DISABLED;
        }
        return sIsNativeLoaded;
    }

    /** Helper method sets up Breakpad, catching any errors. */
    private static boolean setUpBreakpad(final String reportDir, final Buffer reportProps,
            final Buffer enableNativeFilter, final boolean nativeUnwind) {
        try {
            return nativeSetUpBreakpad(reportDir, reportProps, enableNativeFilter, nativeUnwind);
        } catch (LinkageError | RuntimeException e) {
            Log.exception(e, "in YNativeCrashManager.setUpBreakpad");
            return false;
        }
    }

    private static native String nativeCpuArch();

    private static native void nativeInduceCrash();

    private static native boolean nativeSetUpBreakpad(String reportDir, Buffer reportProps,
            Buffer nativeFilter, boolean nativeUnwind);
}
