package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.mainstream

/** Represents an item in the API response i.e. data.main.stream[0].carmotHits */
internal data class CGLicensedAsset(
    /** The CarMOT data contained within the licensed asset. */
    val carmotData: CGCarmotData,
)
