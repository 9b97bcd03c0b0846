/*
 * Reports the default locale's language tag and a region code. The region comes from the telephony
 * network country first, then the SIM country, then the default locale's country.
 */
package com.dratemex.mobile.client.android.videoconfig.util

import android.content.Context
import android.telephony.TelephonyManager
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import java.util.Locale

@InternalApi
object LocaleUtil {
    private val logTag = LocaleUtil::class.java.simpleName

    /** The language tag of the user's current locale, e.g. "en-US". */
    @JvmStatic
    fun getLanguageTag(): String = Locale.getDefault().toLanguageTag()
    
    /**
     * Returns an uppercase two-letter code from telephony when one is found. A null context or any
     * exception thrown while querying telephony falls through to the locale country, which may be
     * empty.
     */
    @JvmStatic
    fun getRegion(applicationContext: Context?): String {
        
        if (applicationContext != null) {
            try {
                val telephonyManager =
                    applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                var countryCode: String? = telephonyManager.networkCountryIso
                // Only a value of exactly two characters is accepted, so an empty network country
                // moves on to the SIM country.
                if (countryCode != null && countryCode.length == 2) {
                    return countryCode.uppercase(Locale.getDefault())
                }
                countryCode = telephonyManager?.simCountryIso
                if (countryCode != null && countryCode.length == 2) {
                    return countryCode.uppercase(Locale.getDefault())
                }
            }
            catch (e: Exception) {
                TinyLoggerBase.logE(logTag, "Exception on using TelephonyManager", e)
            }
        }
        
        // Notice: do not count on shared context, which can be null
        return Locale.getDefault().country
    }
}
