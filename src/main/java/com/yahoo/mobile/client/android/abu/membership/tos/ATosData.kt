package com.yahoo.mobile.client.android.abu.membership.tos

/**
 * Terms-of-service state for one member plus the dialog texts and link shown for it.
 */
data class ATosData(
    val guid: String,  // member id
    val tos: ATosStatus, // agreement status
    val agreeRegion: String,  // when agreed, what region this agreement refers to?
    val title: String,
    val btnCloseText: String,
    val btnMoreText: String,
    val description: String,
    val url: String
)
