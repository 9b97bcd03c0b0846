/*
 * Lets Kotlin callers build a CreateChannelRequest by chaining Builder setters, each of which
 * returns the same builder. Calling build then passes the builder to the private constructor.
 */
package com.syvatix.sdk.im.special

import com.syvatix.sdk.im.channels.CreateChannelRequest
import com.syvatix.sdk.im.channels.LTChannelType
import com.syvatix.sdk.im.message.LTMemberModel

/**
 * A create-channel request made with a Kotlin-style Builder; build() copies the builder's fields.
 */
class CreateChannelRequestKT() : CreateChannelRequest() {
    /**
     * Assigns each field by reference, so the request shares the builder's userObjects set. Fields
     * that were never set stay null.
     */
    private constructor(builder: Builder) : this() {
        transID = builder.transID
        chID = builder.chID
        chType = builder.chType
        subject = builder.subject
        userObjects = builder.userObjects
    }

    class Builder {
        internal var transID: String? = null
        internal var chID: String? = null
        internal var chType: LTChannelType? = null
        internal var subject: String? = null
        internal var userObjects: Set<LTMemberModel>? = null

        fun setTransID(transID: String) = apply { this.transID = transID }
        fun setChID(chID: String) = apply { this.chID = chID }
        fun setChType(chType: LTChannelType) = apply { this.chType = chType }
        fun setSubject(subject: String) = apply { this.subject = subject }
        fun setUserObjects(userObjects: Set<LTMemberModel>) = apply { this.userObjects = userObjects }

        /**
         * Does no validation and can be called more than once; each call makes a new request from
         * the builder's current values.
         */
        fun build(): CreateChannelRequestKT {
            val ktObj = CreateChannelRequestKT(this)
            return ktObj
        }
    }
}
