package com.yahoo.mobile.client.android.oldpilot

/**
 * Centralized way to get info on current version.
 */
class Version private constructor() {
    companion object {
        /**
         * JvmStatic lets Java callers use Version.getVersionName() without the companion.
         */
        @JvmStatic
        val versionName: String
            get() = "4.23.1"

        @JvmStatic
        val versionCode: Int
            get() = 423115110
    }
}
