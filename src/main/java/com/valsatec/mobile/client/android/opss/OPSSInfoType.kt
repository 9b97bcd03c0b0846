package com.valsatec.mobile.client.android.opss

import com.dratemex.mobile.client.android.InternalApi

/**
 * The kinds of static information the debug overlay shows; OPSSView.setStaticText writes each to
 * its own section.
 */
@InternalApi
enum class OPSSInfoType {
    CONTEXT_CONFIG,
    PLAYER_CONFIG
}
