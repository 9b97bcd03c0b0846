package com.syvatix.sdk.im.special

import com.syvatix.sdk.im.channels.SetChannelPreferenceRequest

/**
 * Subclass exposing a Kotlin-style Builder; build ignores fields set on the builder and returns a
 * default request.
 */
class SetChannelPreferenceRequestKT() : SetChannelPreferenceRequest() {
    private constructor(builder: Builder) : this()

    class Builder : SetChannelPreferenceRequest() {

        fun build(): SetChannelPreferenceRequestKT {
            return SetChannelPreferenceRequestKT(this)
        }
    }
}
