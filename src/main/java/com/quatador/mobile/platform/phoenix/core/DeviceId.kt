/*
 * Builds the device identifier as Base64 once and keeps it for later calls.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.util.Base64

object DeviceId {
    /** Device identifier encoded as Base64 string */
    lateinit var deviceId: String

    fun getDeviceIdInBase64(context: Context): String {
        // It is generated only on the first call; NO_WRAP keeps the encoded text on one line.
        if (!this::deviceId.isInitialized) {
            deviceId = Base64.encodeToString(DeviceIdGenerator.generateDeviceId(context.applicationContext).toByteArray(),
                    Base64.NO_WRAP)
        }
        return deviceId
    }

}
