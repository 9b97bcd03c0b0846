/*
 * Holds the process-wide YI13N instance. initYI13NInstance creates it once from the given
 * properties and starts an asynchronous refresh, and getYI13NInstance returns it, so
 * initialization must come first.
 */
package com.quatador.mobile.analytics

import android.app.Application
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.uda.yi13n.YI13N
import com.yahoo.uda.yi13n.YI13NFactory
import java.util.Properties

internal class YSNYI13NUtil {
    companion object {
        private var yi13nInstance: YI13N? = null

        /**
         * Gets the YI13N instance
         *
         * @return YI13N instance
         */
        @JvmStatic
        fun getYI13NInstance(): YI13N {
            // Throws instead of returning null, so callers fail at once when initialization never
            // ran or failed.
            if (yi13nInstance == null) {
                throw IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized")
            }

            return yi13nInstance!!
        }

        /**
         * Initialize YI13NInstance
         * @param application The Android application object
         * @param yi13nProperties YI13N properties
         * @throws Exception
         */
        @JvmStatic
        @Throws(Exception::class)
        fun initYI13NInstance(application: Application, yi13nProperties: Properties) {
            // A second call keeps the existing instance and ignores the new properties.
            if (yi13nInstance == null) {
                yi13nInstance = YI13NFactory.getConfiguredDefault(application, yi13nProperties)
                yi13nInstance?.forceRefreshAsync(Yi13nStartLogger())
            } else {
                Log.d("YSNYI13NUtil", "YI13N instance is already initialized")
            }
        }
    }
}
