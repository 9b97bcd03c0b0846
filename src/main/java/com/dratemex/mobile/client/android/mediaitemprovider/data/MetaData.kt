package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue

/**
 * Definiton of the contract for meta data
 * object
 */
interface MetaData : Parcelable {
    val title: String
    val description: String
    val posterUrl: String
    val duration: Float
    /**
     * Replacing cues goes through copyWithCues, which returns a new instance; the contract has no
     * setter for this list.
     */
    val cues: List<Cue>

    /**
     * Function to return a new instance of MetaData
     * with the cues specified set as the cues list.
     * @param cues The cues that should be in the new instance.
     * @return The new instance of MetaData.
     */
    fun copyWithCues(cues: List<Cue>): MetaData
}
