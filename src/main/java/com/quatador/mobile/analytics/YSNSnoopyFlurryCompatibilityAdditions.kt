/*
 * Declares extra setters that a Snoopy implementation can expose to mirror Flurry's user,
 * location, session and version settings.
 */
package com.quatador.mobile.analytics

import android.location.Criteria

interface YSNSnoopyFlurryCompatibilityAdditions {
    fun setUserId(userId: String)
    fun setLocation(lat: Float, lng: Float)
    fun setContinueSessionMillis(millis: Long)
    fun setLocationCriteria(criteria: Criteria)
    fun setVersionName(versionName: String)
}
