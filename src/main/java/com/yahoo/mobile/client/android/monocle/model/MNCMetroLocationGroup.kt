package com.yahoo.mobile.client.android.monocle.model

/**
 * The model provides a unified view of locations for Metroboxes
 */
data class MNCMetroLocationGroup(
    var name: String?,
    var locations: List<MNCMetroLocation>?
)
