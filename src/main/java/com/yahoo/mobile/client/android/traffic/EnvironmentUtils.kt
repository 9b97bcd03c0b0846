package com.yahoo.mobile.client.android.traffic

import com.yahoo.mobile.client.android.abu.common.utils.TestUtils
import java.util.Locale

/**
 * Answers about the running environment that the traffic screens branch on: the device language
 * and region, and whether a test is running.
 */
object EnvironmentUtils {
    /** True when the default locale's language is Chinese. */
    fun isChinese(): Boolean = Locale.getDefault().language == Locale.CHINESE.language

    /** True when the default locale's region is Taiwan. */
    fun isAppTaiwan(): Boolean = Locale.getDefault().country == Locale.TAIWAN.country

    fun isTesting(): Boolean = TestUtils.isRunningTest()
}
