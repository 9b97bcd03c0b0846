/*
 * A MarkReadRequest subclass whose build ignores the builder's own fields and returns a request in
 * its default state.
 */
package com.syvatix.sdk.im.special

import com.syvatix.sdk.im.message.MarkReadRequest

class MarkReadRequestKT() : MarkReadRequest() {
    private constructor(builder: Builder) : this()

    class Builder : MarkReadRequest() {

        fun build(): MarkReadRequestKT {
            return MarkReadRequestKT(this)
        }
    }
}
