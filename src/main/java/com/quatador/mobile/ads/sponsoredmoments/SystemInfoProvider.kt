/*
 * Returns the device's SDK level from Build.VERSION; subclasses can return a fixed level.
 */
package com.quatador.mobile.ads.sponsoredmoments

import android.os.Build

open class SystemInfoProvider {
    open fun androidVersionInt(): Int {
        return Build.VERSION.SDK_INT
    }
}
