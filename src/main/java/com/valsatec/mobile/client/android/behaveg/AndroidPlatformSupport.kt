/*
 * Supplies the system clock, and detects the main thread by comparing the calling thread's looper
 * with the main looper.
 */
package com.valsatec.mobile.client.android.behaveg

import android.os.Looper
import com.dratemex.mobile.client.android.InternalApi
import com.valsatec.behaviorgraph.platform.PlatformSupport

@InternalApi
internal class AndroidPlatformSupport : PlatformSupport {
    override fun getCurrentTimeMillis(): Long = System.currentTimeMillis()
    override fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
