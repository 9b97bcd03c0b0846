package com.quatador.mobile.ads.yahooaxidmanager.utils

import android.os.Build

/**
 * The device facts the AXID SDK stamps on its log events; open so tests can replace them.
 */
open class SystemInfoProvider {

    open fun androidVersionInt(): Int = Build.VERSION.SDK_INT

    open fun androidVersionString(): String = Build.VERSION.RELEASE ?: ""

    open fun deviceManufacturer(): String = Build.MANUFACTURER ?: ""

    open fun deviceModelIdentifier(): String = Build.MODEL ?: ""
}
