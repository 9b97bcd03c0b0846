/*
 * Reports disk and memory figures in bytes: free and total space of the data partition via StatFs,
 * the heap limit of the VM, and the process's total PSS. Each method reads fresh values, and none
 * keep state.
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class UsageCollector {

    @SuppressWarnings("deprecation")
    public static long getDiskBytesFree() {
        final File path = Environment.getDataDirectory();
        final StatFs stat = new StatFs(path.getPath());

        // Block size and counts are held as long before multiplying, e.g. 4096-byte blocks times
        // 1,000,000 gives 4,096,000,000, which is beyond the int range.
        final long blockSize = stat.getBlockSize();
        final long availableBlocks = stat.getAvailableBlocks();

        return availableBlocks * blockSize;
    }

    @SuppressWarnings("deprecation")
    public static long getDiskBytesTotal() {
        final File path = Environment.getDataDirectory();
        final StatFs stat = new StatFs(path.getPath());

        final long blockSize = stat.getBlockSize();
        final long totalBlocks = stat.getBlockCount();

        return totalBlocks * blockSize;
    }

    public static long getMemoryBytesTotal() {
        final Runtime rt = Runtime.getRuntime();
        // maxMemory is the most heap the VM will try to use, not the device's RAM.
        return rt.maxMemory();
    }

    public static long getMemoryBytesUsed() {
        final Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        return memoryInfo.getTotalPss() * 1024L; // getTotalPss() is in kB
    }

}
