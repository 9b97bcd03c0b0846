package com.dratemex.mobile.client.android.mediaitemprovider.data

import kotlinx.parcelize.Parcelize

/**
 * @param videoReqType the video request type
 */
@Parcelize
data class DefaultMediaItemInstrumentation(
        override val videoReqType: String? = null) : MediaItemInstrumentation
