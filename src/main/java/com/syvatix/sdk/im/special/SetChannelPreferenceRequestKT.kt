/*
 * Builds a SetChannelPreferenceRequest through a chained Builder whose setters each store one
 * value and return the builder itself. build passes the builder to a private constructor that
 * copies all seven values onto the request, so each build takes the values the builder holds at
 * that moment.
 */
package com.syvatix.sdk.im.special

import com.syvatix.sdk.im.channels.SetChannelPreferenceRequest

/**
 * Subclass exposing a Kotlin-style Builder; build copies the fields set on the builder, and
 * fields never set stay null and are left out of the request.
 */
class SetChannelPreferenceRequestKT() : SetChannelPreferenceRequest() {
    /**
     * Runs the no-arg constructor first, then overwrites the inherited fields, so those fields
     * must accept the nulls of builder values that were never set.
     */
    private constructor(builder: Builder) : this() {
        transID = builder.transID
        chID = builder.chID
        memo = builder.memo
        userSetting = builder.userSetting
        userAttr = builder.userAttr
        userAttrBit = builder.userAttrBit
        clrUserAttrBit = builder.clrUserAttrBit
    }

    class Builder {
        internal var transID: String? = null
        internal var chID: String? = null
        internal var memo: String? = null
        internal var userSetting: Long? = null
        internal var userAttr: Long? = null
        internal var userAttrBit: Int? = null
        internal var clrUserAttrBit: Int? = null

        /**
         * Whether or not a setter's name starts with "set", it only assigns its value and returns
         * this for chaining.
         */
        fun setTransID(transID: String) = apply { this.transID = transID }
        fun chID(chID: String) = apply { this.chID = chID }
        fun memo(memo: String) = apply { this.memo = memo }
        fun userSetting(userSetting: Long) = apply { this.userSetting = userSetting }
        fun userAttr(userAttr: Long) = apply { this.userAttr = userAttr }
        fun setUserAttrBit(bit: Int) = apply { this.userAttrBit = bit }
        fun setClrUserAttrBit(bit: Int) = apply { this.clrUserAttrBit = bit }

        fun build(): SetChannelPreferenceRequestKT {
            return SetChannelPreferenceRequestKT(this)
        }
    }
}
