package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi
import kotlinx.parcelize.Parcelize

/**
 * Models the timing data of an ad break.
 * @param adBreakDurationMs Duration of the ad break in milliseconds.
 * @param adBreakRemainingMs Time remaining in the ad break.
 * @param segmentType The segment type.
 * @param totalPlayableAds The total number of ads in the ad break.
 * @param adRemainingMs Time remaining in the individual ad.
 * @param adIndex The index of the ad within the ad break.
 * @param currentAdSource The current ad source.
 */
@InternalApi
@Parcelize
data class TimingData(
	val adBreakDurationMs: Long = 0L,
	val adBreakRemainingMs: Long = 0L,
	val segmentType: String = "",
	val totalPlayableAds: Int = 0,
	val adRemainingMs: Long = 0L,
	val adIndex: Int = 0,
	val currentAdSource: String = ""
) : Parcelable
