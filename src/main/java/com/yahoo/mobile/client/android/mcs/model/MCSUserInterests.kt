package com.yahoo.mobile.client.android.mcs.model

/**
 * MCS API matching User Data Model
 *
 * @param propertyProfile
 *            Get user's shopping interests.
 */
data class MCSUserInterests(val propertyProfile: MCSPropertyProfile? = null)
