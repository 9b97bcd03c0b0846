/*
 * Keeps crash-report context (installer, process, app state, device, disk, memory, network,
 * username and tags) in one fixed-layout ByteBuffer of 3600 bytes that begins with four marker
 * chars, so a saved copy can be read back by the File constructor. The live constructor fills
 * every slot with defaults and registers a YCrashContextHelper whose callbacks feed the static
 * update methods, while the public setters write username, release name and tags. The update
 * methods, setters and snapshot() synchronize on the instance because string slots are read and
 * written through the buffer's shared position. snapshot() decodes the bytes into an immutable
 * ContextInfo, and a failed file load leaves the buffer null.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.res.Configuration;
import android.net.NetworkInfo;

import com.yahoo.mobile.client.crashmanager.collectors.GooglePlayServicesCollector;
import com.yahoo.mobile.client.crashmanager.collectors.PackageManagerCollector;
import com.yahoo.mobile.client.crashmanager.collectors.ProcFileCollector;
import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide runtime state. Individual fields can be set from potentially multiple threads.
 *
 * <p>App state is tracked by counting activity lifecycle events. If these don't balance, state will
 * erroneously be active, inactive, or background.</p>
 *
 * <p>An internal {@code ByteBuffer} holds the fields; {@link #snapshot()} copies them out.</p>
 */
class YCrashContext {
    /**
     * Marker written as the first four UTF-16 chars (bytes 0..7) of every buffer and compared when
     * a file is loaded.
     */
    private static final char[] magicChars = { 'Y', 'C', 'T', 'X' };
    private static final String magicString = new String(magicChars);

    /**
     * Layout of one tag slot: a name capped at 20 chars, then a value capped at 100, each an int
     * length plus a fixed char area, so the value starts at 4 + 40 = 44 and a slot takes 44 + 4 +
     * 200 = 248 bytes.
     */
    private static final class Tag {
        private static final int field1Length = 20;
        private static final int field2Length = 100;

        // the name string (length prefix + UTF-16 chars) precedes the value string
        private static final int field2Offset = Integer.BYTES + field1Length * Character.BYTES;
        private static final int size = field2Offset + Integer.BYTES + field2Length * Character.BYTES;
    }
    /**
     * Start offset of each of the ten tag slots, filled by the static block once the fixed fields
     * are placed; its length is the tag capacity that setTags enforces.
     */
    private static final int[] tagOffsets = new int[10];
    private static final int maxStringLength = 100;

    /**
     * Running byte offset used only during class initialization, starting at 8 to skip the marker;
     * each offset below is the cursor after adding the size of the field before it. Static
     * initializers run in textual order, so moving or resizing a declaration shifts every later
     * offset and the file layout.
     */
    private static int cursor = magicChars.length * 2;

    // each string slot is an int length followed by up to maxStringLength UTF-16 chars
    private static final int installerNameOffset = cursor;
    /**
     * Adding 204 (an int length plus 100 chars) reserves the installer-name slot at bytes 8..211,
     * so this int lands at 212 and the process id at 216.
     */
    private static final int appIsInstantOffset = (cursor += maxStringLength * Character.BYTES + Integer.BYTES);
    private static final int appProcessIdOffset = (cursor += Integer.BYTES);

    private static final int releaseNameOffset = (cursor += Integer.BYTES);

    /**
     * The release-name slot starts at 220, so after its 204 bytes the start-time long sits at 424,
     * the app-state int at 432 and the version code at 436.
     */
    private static final int appStartTimeOffset = (cursor += maxStringLength * Character.BYTES + Integer.BYTES);
    private static final int appStateOffset = (cursor += Long.BYTES);

    private static final int appVersionCodeOffset = (cursor += Integer.BYTES);

    private static final int carrierNameOffset = (cursor += Integer.BYTES);
    private static final int localeNameOffset = (cursor += maxStringLength * Character.BYTES + Integer.BYTES);

    private static final int orientationOffset = (cursor += maxStringLength * Character.BYTES + Integer.BYTES);

    /**
     * Orientation is an int at 848, so free disk space starts at 852 and each long after it takes
     * 8 bytes, up to the VmSize value at 900.
     */
    private static final int diskBytesFreeOffset = (cursor += Integer.BYTES);
    private static final int diskBytesTotalOffset = (cursor += Long.BYTES);

    private static final int memoryBytesTotalOffset = (cursor += Long.BYTES);
    private static final int memoryBytesUsedOffset = (cursor += Long.BYTES);
    private static final int memoryBytesVmPeakOffset = (cursor += Long.BYTES);
    private static final int memoryBytesVmRSSOffset = (cursor += Long.BYTES);
    private static final int memoryBytesVmSizeOffset = (cursor += Long.BYTES);

    private static final int netStateOffset = (cursor += Long.BYTES);
    private static final int netTypeOffset = (cursor += Integer.BYTES);

    /**
     * With the network ints at 908 and 912, the username slot starts at 916.
     */
    private static final int usernameOffset = (cursor += Integer.BYTES);

    static {
        // Closes the username slot (916 + 204 = 1120) before the tags are placed, giving tag slots
        // at 1120, 1368, and so on up to 3352.
        cursor += maxStringLength * Character.BYTES + Integer.BYTES;

        for (int i = 0; i < tagOffsets.length; ++i) {
            tagOffsets[i] = cursor;
            cursor += Tag.size;
        }
    }
    /**
     * Must follow the static block so the size includes the tag slots: 1120 + 10 × 248 = 3600,
     * which is also the only file length the File constructor accepts.
     */
    private static final int bufferSize = cursor;

    /**
     * Stored in the buffer by ordinal, so reordering the constants changes the meaning of saved
     * values; UNKNOWN maps to a null string in snapshots and is never written by this class.
     */
    private enum AppState {
        BACKGROUND("background"),
        INACTIVE("inactive"),
        ACTIVE("active"),
        UNKNOWN(null);

        private final String value;

        AppState(String value) {
            this.value = value;
        }
    }

    /**
     * Activities started but not stopped, and resumed but not paused; changed only under the
     * instance lock in updateAppState, and neither goes below zero.
     */
    private int startedCount = 0;
    private int resumedCount = 0;

    /**
     * Overwritten from the config in the constructor; when false, the matching update method
     * leaves that string slot empty.
     */
    private boolean includeCarrierName = true;
    private boolean includeLocaleName = true;

    /**
     * Backing store for every field: direct and writable for a live context, heap-allocated for
     * one loaded from a file, and null when loading failed.
     */
    private final ByteBuffer buffer;

    /**
     * Immutable copy of every field, built under the context's lock by snapshot(), with the stored
     * codes for app state, orientation and network turned into strings.
     */
    public static final class ContextInfo {
        public final String appInstallerName;
        public final int appIsInstant;
        public final int appProcessId;
        public final String appReleaseName;
        public final long appStartTime;
        public final String appState;
        public final int appVersionCode;
        public final String devCarrierName;
        public final String devLocaleName;
        public final String devOrientation;
        public final long diskBytesFree;
        public final long diskBytesTotal;
        public final long memoryBytesTotal;
        public final long memoryBytesUsed;
        public final long memoryBytesVmPeak;
        public final long memoryBytesVmRSS;
        public final long memoryBytesVmSize;
        public final String netState;
        public final String netType;
        public final String username;
        public final Map<String, String> tags;

        ContextInfo(YCrashContext context) {
            appInstallerName = getAppInstallerName(context);
            appIsInstant = getAppIsInstant(context);
            appProcessId = getAppProcessId(context);
            appReleaseName = getAppReleaseName(context);
            appStartTime = getAppStartTime(context);
            appState = getAppState(context).value;
            appVersionCode = getAppVersionCode(context);

            devCarrierName = getDevCarrierName(context);

            devLocaleName = getDevLocaleName(context);
            // Known Configuration orientations become words and undefined becomes an empty string;
            // any other value is kept as its decimal text, so 7 becomes "7".
            int orientation = getDevOrientation(context);
            switch (orientation) {
                case Configuration.ORIENTATION_UNDEFINED:
                    devOrientation = "";
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    devOrientation = "portrait";
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    devOrientation = "landscape";
                    break;
                case Configuration.ORIENTATION_SQUARE:
                    devOrientation = "square";
                    break;
                default:
                    devOrientation = Integer.toString(orientation);
                    break;
            }

            diskBytesFree = getDiskBytesFree(context);
            diskBytesTotal = getDiskBytesTotal(context);

            memoryBytesTotal = getMemoryBytesTotal(context);
            memoryBytesUsed = getMemoryBytesUsed(context);
            memoryBytesVmPeak = getMemoryBytesVmPeak(context);
            memoryBytesVmRSS = getMemoryBytesVmRSS(context);
            memoryBytesVmSize = getMemoryBytesVmSize(context);

            // -2 is the initial value before any connectivity callback and -1 means no network;
            // other values are NetworkInfo.State ordinals, so 1 becomes "CONNECTED", while an
            // out-of-range value such as 40 is kept as "40".
            int netStateValue = getNetState(context);
            NetworkInfo.State[] netStates = NetworkInfo.State.values();
            switch (netStateValue) {
                case -2:
                    netState = "unknown";
                    break;
                case -1:
                    netState = "offline";
                    break;
                default:
                    if (netStateValue >= 0 && netStateValue < netStates.length) {
                        netState = netStates[netStateValue].name();
                    } else {
                        netState = Integer.toString(netStateValue);
                    }
                    break;
            }

            int netTypeValue = getNetType(context);
            switch (netTypeValue) {
                case -2:
                    netType = "unknown";
                    break;
                case -1:
                    netType = "offline";
                    break;
                default:
                    // Network type codes are named through the helper's lookup table, and a code
                    // with no entry falls back to its decimal text.
                    String networkType = (String) YCrashContextHelper.NetworkTypesHolder.networkTypeNames
                            .get(netTypeValue);
                    if (null != networkType) {
                        netType = networkType;
                    } else {
                        netType = Integer.toString(netTypeValue);
                    }
                    break;
            }

            // Both calls synchronize on the same context; snapshot() already holds that monitor,
            // and the re-entrant lock lets them proceed.
            username = context.getUsername();
            tags = context.readTags();
        }
    }

    /**
     * Reads a length-prefixed string: the int at offset gives the char count, and a char view
     * starting just after it is limited to that count, so a length of 3 stored at 440 returns the
     * chars in bytes 444..449. It moves the buffer's shared position, so callers must hold the
     * instance lock.
     */
    private String readString(int offset) {
        int length;

        ((Buffer) buffer).position(offset);
        length = buffer.getInt();

        // The view starts at the position getInt left behind, and its own position is 0, so
        // toString returns exactly the first length chars.
        return length == 0 ? "" : ((Buffer) buffer.asCharBuffer()).limit(length).toString();
    }

    /**
     * Writes the length, then up to maxLength chars. Null or empty input stores length 0, and
     * chars left over from an earlier, longer value stay in place but are ignored because the
     * length prefix bounds every read; a 130-char username is cut to 100.
     */
    private void writeString(int offset, int maxLength, String value) {
        int length;

        value = Util.trimString(value, maxLength);

        ((Buffer) buffer).position(offset);
        length = Math.min(value == null ? 0 : value.length(), maxLength);
        buffer.putInt(length);
        if (length > 0) {
            // putInt has advanced the position by 4, so the char view begins right after the
            // length prefix.
            buffer.asCharBuffer().put(value, 0, length);
        }
    }

    /**
     * Create a new read-write object. Initial state is captured. Lifecycle and connectivity
     * callbacks are routed to the static update functions.
     * @param application main application
     */
    YCrashContext(
            Application application,
            YCrashManagerConfig.FrozenConfig config,
            long appStartTime,
            int appVersionCode) {
        Log.debug("YCrashContext BUFFER_SIZE=%d", bufferSize);

        // Allocates the full 3600 bytes; the char view taken at position 0 writes the marker into
        // bytes 0..7.
        buffer = ByteBuffer.allocateDirect(YCrashContext.bufferSize);
        buffer.asCharBuffer().put(magicChars);

        String installerName = PackageManagerCollector.getInstallerPackageName(application);
        writeString(installerNameOffset, maxStringLength, installerName);

        int appIsInstant = GooglePlayServicesCollector.collectInstantAppStatus(application);
        buffer.putInt(appIsInstantOffset, appIsInstant);
        int appProcessId = android.os.Process.myPid();
        buffer.putInt(appProcessIdOffset, appProcessId);

        // Release name, carrier, locale and username start empty, and only later calls fill them.
        writeString(releaseNameOffset, maxStringLength, null);

        buffer.putLong(appStartTimeOffset, appStartTime);
        // Starts as background with both counts at zero, which is what updateAppState computes
        // when nothing is started.
        AppState appState = AppState.BACKGROUND;
        buffer.putInt(appStateOffset, appState.ordinal());

        buffer.putInt(appVersionCodeOffset, appVersionCode);

        writeString(carrierNameOffset, maxStringLength, null);
        writeString(localeNameOffset, maxStringLength, null);

        // An undefined orientation shows as an empty string in snapshots; disk and memory figures
        // stay zero until a callback reports them.
        buffer.putInt(orientationOffset, Configuration.ORIENTATION_UNDEFINED);

        buffer.putLong(diskBytesFreeOffset, 0);
        buffer.putLong(diskBytesTotalOffset, 0);

        buffer.putLong(memoryBytesTotalOffset, 0);
        buffer.putLong(memoryBytesUsedOffset, 0);
        buffer.putLong(memoryBytesVmPeakOffset, 0);
        buffer.putLong(memoryBytesVmRSSOffset, 0);
        buffer.putLong(memoryBytesVmSizeOffset, 0);

        // -2 marks that no connectivity callback has arrived yet, and updateConnectivity writes -1
        // for no network, so snapshots can tell "unknown" from "offline".
        buffer.putInt(netStateOffset, -2);
        buffer.putInt(YCrashContext.netTypeOffset, -2);

        writeString(usernameOffset, maxStringLength, null);
        // Writes zero lengths into all ten tag slots, so readTags returns an empty map until
        // setTags stores something.
        for (int offset : tagOffsets) {
            writeString(offset, Tag.field1Length, null);
            writeString(offset + Tag.field2Offset, Tag.field2Length, null);
        }

        // The flags are assigned before the helper is created, so any callback from it sees the
        // configured values; the carrier flag is also passed to the helper.
        includeCarrierName = config.includeCarrierName;
        includeLocaleName = config.includeLocaleName;

        new YCrashContextHelper(
                application,
                new YCrashContextHelper.Callback() {
                    // Each callback forwards to the static update method for this instance, which
                    // takes the instance lock before touching the buffer.
                    @Override
                    public final void activityLifecycleUpdated(
                            YCrashContextHelper.LifecycleEvent event) {

                        updateAppState(YCrashContext.this, event);
                    }

                    @Override
                    public final void configurationUpdated(Configuration newConfig) {
                        updateConfiguration(YCrashContext.this, newConfig);
                    }

                    @Override
                    public final void connectivityUpdated(NetworkInfo networkInfo) {
                        updateConnectivity(YCrashContext.this, networkInfo);
                    }

                    @Override
                    public final void diskUsageUpdated(long bytesFree, long bytesTotal) {
                        updateDiskUsage(YCrashContext.this, bytesFree, bytesTotal);
                    }

                    @Override
                    public final void memoryUsageUpdated(long bytesUsed, long bytesTotal) {
                        updateMemoryUsage(YCrashContext.this, bytesUsed, bytesTotal);
                    }

                    @Override
                    public final void operatorNameUpdated(String operatorName) {
                        updateOperatorName(YCrashContext.this, operatorName);
                    }

                    @Override
                    public final void vmStatusUpdated(ProcFileCollector.VmStatus vmStatus) {
                        updateVmStatus(YCrashContext.this, vmStatus);
                    }
                },
                this.includeCarrierName);
    }

    /**
     * Static call to update app state.
     *
     * @param context YCrashContext to update
     * @param event activity lifecycle event to apply
     */
    static void updateAppState(YCrashContext context, YCrashContextHelper.LifecycleEvent event) {
        AppState state;

        // The counts and the stored state change together under the lock, so concurrent lifecycle
        // events cannot interleave.
        synchronized (context) {
            switch (event) {
                case STARTED:
                    ++context.startedCount;
                    break;
                case RESUMED:
                    ++context.resumedCount;
                    break;
                case PAUSED:
                    // An unbalanced PAUSED or STOPPED is logged and ignored rather than driving a
                    // count negative.
                    if (context.resumedCount > 0) {
                        --context.resumedCount;
                    } else {
                        Log.warn("YCrashContext.updateAppState PAUSED not expected");
                    }
                    break;
                case STOPPED:
                    if (context.startedCount > 0) {
                        --context.startedCount;
                    } else {
                        Log.warn("YCrashContext.updateAppState STOPPED not expected");
                    }
                    break;
            }

            // Resumed takes priority over started. With activity A started and resumed, and then B
            // started, the state is ACTIVE; when A pauses, resumed is 0 and started is 2, giving
            // INACTIVE; when B resumes it is ACTIVE again; once both stop it is BACKGROUND.
            if (context.resumedCount > 0) {
                state = AppState.ACTIVE;
            } else if (context.startedCount > 0) {
                state = AppState.INACTIVE;
            } else {
                state = AppState.BACKGROUND;
            }

            context.buffer.putInt(appStateOffset, state.ordinal());
        }
    }

    /**
     * Static call to update locale and orientation from global {@code Configuration}.
     *
     * @param context YCrashContext to update
     * @param configuration global {@code Configuration}
     */
    static void updateConfiguration(YCrashContext context, Configuration configuration) {
        String locale;

        synchronized (context) {
            // The locale is written only when the config allows it, so with the flag off the slot
            // keeps its empty initial value; orientation is always stored.
            if (context.includeLocaleName) {
                locale = configuration.locale.toString();
                context.writeString(localeNameOffset, maxStringLength, locale);
            }
            context.buffer.putInt(orientationOffset, configuration.orientation);
        }
    }

    /**
     * Static call to get release name.
     *
     * @param context YCrashContext to query
     * @return release name in context
     */
    static String getAppReleaseName(YCrashContext context) {
        // Called from ContextInfo under snapshot()'s lock, which keeps readString's position
        // changes from interleaving with writers.
        return context.readString(releaseNameOffset);
    }

    /**
     * Static call to get stored device field.
     *
     * @param context YCrashContext to query
     * @return app start time in context
     */
    static long getAppStartTime(YCrashContext context) {
        return context.buffer.getLong(appStartTimeOffset);
    }

    /**
     * Static call to get stored device field.
     *
     * @param context YCrashContext to query
     * @return app state in context
     */
    static AppState getAppState(YCrashContext context) {
        // Maps the stored ordinal back to the enum: 0 is BACKGROUND, 1 INACTIVE and 2 ACTIVE.
        return AppState.values()[context.buffer.getInt(appStateOffset)];
    }

    /**
     * Static call to get stored device field.
     *
     * @param context YCrashContext to query
     * @return app version code in context
     */
    static int getAppVersionCode(YCrashContext context) {
        return context.buffer.getInt(appVersionCodeOffset);
    }

    /**
     * Static call to get stored device field.
     *
     * @param context YCrashContext to query
     * @return device carrier name in context
     */
    static String getDevCarrierName(YCrashContext context) {
        return context.readString(carrierNameOffset);
    }

    /**
     * Static call to get stored device field.
     *
     * @param context YCrashContext to query
     * @return device locale name in context
     */
    static String getDevLocaleName(YCrashContext context) {
        return context.readString(localeNameOffset);
    }

    /**
     * Static call to get stored device field.
     *
     * @param context YCrashContext to query
     * @return device orientation in context
     */
    static int getDevOrientation(YCrashContext context) {
        return context.buffer.getInt(orientationOffset);
    }

    /**
     * Static call to get stored device field.
     *
     * @param context YCrashContext to query
     * @return free disk bytes in context
     */
    static long getDiskBytesFree(YCrashContext context) {
        return context.buffer.getLong(diskBytesFreeOffset);
    }

    /**
     * Static call to update connected network details.
     *
     * @param context YCrashContext to update
     * @param networkInfo details of most-recently connected network
     */
    static void updateConnectivity(YCrashContext context, NetworkInfo networkInfo) {
        int netState;
        int netType;

        synchronized (context) {
            // A null NetworkInfo is stored as -1 for both values, which snapshots show as
            // "offline"; otherwise the state enum's ordinal and the raw type int are kept.
            if (networkInfo != null) {
                netState = networkInfo.getState().ordinal();
                netType = networkInfo.getType();
            } else {
                netState = -1;
                netType = -1;
            }
            context.buffer.putInt(YCrashContext.netStateOffset, netState);
            context.buffer.putInt(YCrashContext.netTypeOffset, netType);
        }
    }

    static long getDiskBytesTotal(YCrashContext context) {
        return context.buffer.getLong(diskBytesTotalOffset);
    }

    static long getMemoryBytesTotal(YCrashContext context) {
        return context.buffer.getLong(memoryBytesTotalOffset);
    }

    static long getMemoryBytesUsed(YCrashContext context) {
        return context.buffer.getLong(memoryBytesUsedOffset);
    }

    static long getMemoryBytesVmPeak(YCrashContext context) {
        return context.buffer.getLong(memoryBytesVmPeakOffset);
    }

    static long getMemoryBytesVmRSS(YCrashContext context) {
        return context.buffer.getLong(memoryBytesVmRSSOffset);
    }

    static long getMemoryBytesVmSize(YCrashContext context) {
        return context.buffer.getLong(memoryBytesVmSizeOffset);
    }

    static int getNetState(YCrashContext context) {
        return context.buffer.getInt(YCrashContext.netStateOffset);
    }

    static int getNetType(YCrashContext context) {
        return context.buffer.getInt(YCrashContext.netTypeOffset);
    }

    /**
     * Static call to update available disk.
     *
     * @param context YCrashContext to update
     * @param bytesFree free disk bytes
     * @param bytesTotal total disk bytes (available or not)
     */
    static void updateDiskUsage(YCrashContext context, long bytesFree, long bytesTotal) {
        synchronized (context) {
            context.buffer.putLong(diskBytesFreeOffset, bytesFree);
            context.buffer.putLong(diskBytesTotalOffset, bytesTotal);
        }
    }

    /**
     * Static call to update memory details.
     *
     * @param context YCrashContext to update
     * @param bytesUsed bytes of memory in use
     * @param bytesTotal total bytes of memory (available or not)
     */
    static void updateMemoryUsage(YCrashContext context, long bytesUsed, long bytesTotal) {
        synchronized (context) {
            // Used and total memory are written under the same lock snapshot() takes, so a
            // snapshot never pairs a new used value with an old total.
            context.buffer.putLong(YCrashContext.memoryBytesUsedOffset, bytesUsed);
            context.buffer.putLong(YCrashContext.memoryBytesTotalOffset, bytesTotal);
        }
    }

    /**
     * Static call to update VmPeak, VmRSS and VmSize details.
     *
     * @param context YCrashContext to update
     * @param vmStatus VM status from {@code ProcFileCollector}
     */
    static void updateVmStatus(YCrashContext context, ProcFileCollector.VmStatus vmStatus) {
        synchronized (context) {
            context.buffer.putLong(YCrashContext.memoryBytesVmPeakOffset, vmStatus.bytesVmPeak);
            context.buffer.putLong(YCrashContext.memoryBytesVmRSSOffset, vmStatus.bytesVmRSS);
            context.buffer.putLong(YCrashContext.memoryBytesVmSizeOffset, vmStatus.bytesVmSize);
        }
    }

    /**
     * Static call to update network carrier name.
     *
     * @param context YCrashContext to update
     * @param operatorName updated carrier name
     */
    static void updateOperatorName(YCrashContext context, String operatorName) {
        synchronized (context) {
            // With carrier names disabled by config, the slot stays empty whatever the helper
            // reports.
            if (context.includeCarrierName) {
                context.writeString(carrierNameOffset, maxStringLength, operatorName);
            }
        }
    }

    static String getAppInstallerName(YCrashContext context) {
        return context.readString(installerNameOffset);
    }

    static int getAppIsInstant(YCrashContext context) {
        return context.buffer.getInt(appIsInstantOffset);
    }

    static int getAppProcessId(YCrashContext context) {
        return context.buffer.getInt(appProcessIdOffset);
    }

    /**
     * Backing buffer.
     *
     * @return buffer allocation, potentially null for read-only
     */
    final ByteBuffer getBuffer() {
        return buffer;
    }

    /**
     * Get a snapshot of accessor values.
     *
     * @return public accessor object
     */
    final synchronized ContextInfo snapshot() {
        // When the buffer is null after a failed file load, no snapshot is produced. The lock
        // keeps the whole copy consistent with concurrent updates.
        return buffer == null ? null : new ContextInfo(this);
    }

    /**
     * Replaces the tags in the context.
     *
     * @param tags new tags; if {@code tags} to this method is null or empty, this empties the list
     *             of tags.
     */
    public final synchronized void setTags(Map<String, String> tags) {
        if (buffer == null) {
            throw new IllegalStateException("setTags called on read-only context");
        }

        String name;
        String value;
        int idx = 0;

        if (tags != null) {
            for (Map.Entry<String, String> tag : tags.entrySet()) {
                name = tag.getKey();
                value = tag.getValue();
                // Entries with an empty name or value are skipped without using a slot. Only the
                // first ten usable entries in the map's iteration order are stored, and the rest
                // are dropped; names are cut to 20 chars and values to 100.
                if (!Util.isEmpty(name) && !Util.isEmpty(value) && idx < tagOffsets.length) {
                    int startOffset = tagOffsets[idx];
                    idx++;
                    writeString(startOffset, Tag.field1Length, name);
                    writeString(startOffset + Tag.field2Offset, Tag.field2Length, value);
                }
            }
        }

        // Zeroes every slot after the last one written, so a call with three usable tags clears
        // slots 3..9 left over from an earlier, larger set, and null or empty input clears all
        // ten.
        for (; idx < tagOffsets.length; ++idx) {
            int startOffset = tagOffsets[idx];
            writeString(startOffset, Tag.field1Length, null);
            writeString(startOffset + Tag.field2Offset, Tag.field2Length, null);
        }
    }

    /**
     * Stored tags.
     *
     * @return tags collected from context
     */
    public final synchronized HashMap<String, String> readTags() {
        // Slots with an empty name or value are skipped. Two names that differ only after their
        // 20th char are stored identically, so here the later slot's value replaces the earlier
        // one.
        HashMap<String, String> map = new HashMap<>(tagOffsets.length);
        String name;
        String value;

        for (int startOffset : tagOffsets) {
            name = readString(startOffset);

            value = readString(startOffset + Tag.field2Offset);

            if (!Util.isEmpty(name) && !Util.isEmpty(value)) {
                map.put(name, value);
            }
        }

        return map;
    }

    /**
     * Stored username.
     *
     * @return username collected from context
     */
    public final synchronized String getUsername() {
        return readString(usernameOffset);
    }

    /**
     * Update stored username.
     *
     * @param username username for future reports
     */
    public final synchronized void setUsername(String username) {
        if (buffer == null) {
            throw new IllegalStateException("setUsername called on read-only context");
        }

        // A name longer than 100 chars is cut, and null stores an empty string.
        writeString(usernameOffset, maxStringLength, username);
    }

    /**
     * Update stored release name.
     *
     * @param release release name for future reports
     */
    public final synchronized void setReleaseName(String release) {
        if (buffer == null) {
            throw new IllegalStateException("setReleaseName called on read-only context");
        }

        writeString(releaseNameOffset, maxStringLength, release);
    }

    /**
     * Create object from persisted buffer.
     *
     * @param file context file to import as {@code ByteBuffer}
     */
    YCrashContext(File file) throws FileNotFoundException {
        int actualLength;

        Log.debug("YCrashContext from %s", file);
        // A heap buffer of exactly the live layout's size; the file's length must match it, so a
        // file with any other length is rejected before reading.
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        if (file.length() != buffer.capacity()) {
            Log.error("YCrashContext invalid file length %s != %s", file.length(), buffer.capacity());
            this.buffer = null;
            return;
        }

        // A missing file throws FileNotFoundException here, before any field is set.
        FileInputStream inputStream = new FileInputStream(file);
        FileChannel channel = inputStream.getChannel();
        try {
            // This is a single read call; a short read, or an IOException counted as 0 bytes,
            // fails the size check below.
            actualLength = channel.read(buffer);
        } catch (IOException e) {
            Log.exception(e, "while reading context");
            actualLength = 0;
        }
        // The channel and stream are closed on both the success and the error path, before the
        // result is checked.
        Util.safeClose(channel);
        Util.safeClose(inputStream);

        if (actualLength != buffer.capacity()) {
            Log.error("YCrashContext unexpected read size %s != %s", actualLength,
                    buffer.capacity());
            this.buffer = null;
            return;
        }

        ((Buffer) buffer).position(0);
        String magicString = ((Buffer) buffer.asCharBuffer()).limit(magicChars.length).toString();
        if (!magicString.equals(YCrashContext.magicString)) {
            Log.error("YCrashContext invalid magic: '%s'", magicString);
            this.buffer = null;
            return;
        }

        // A buffer is kept only when it passes the length, read-size and marker checks. Every
        // failure path sets the field to null, which getBuffer and snapshot() pass on and the
        // setters reject.
        this.buffer = buffer;
    }
}
