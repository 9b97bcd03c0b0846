package com.yahoo.mobile.client.android.abu.core.utils

class RegionUtils {
    companion object {
        /* A function to get region 
          e.g. TW
        */
        @JvmStatic
        fun getRegion(): String {
            // Always returns the fixed value "TW", whatever the device settings or the LocaleUtil
            // state.
            return "TW";
        }
    }
}
