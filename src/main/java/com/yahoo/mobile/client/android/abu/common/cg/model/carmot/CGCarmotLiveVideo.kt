/*
 * Wraps a single live-video status parsed from JSON by toCGCarmotLiveVideo.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.carmot

public data class CGCarmotLiveVideo(val status: CGCarmotLiveVideoStatus)
