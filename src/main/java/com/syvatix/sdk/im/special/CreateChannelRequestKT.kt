package com.syvatix.sdk.im.special

import com.syvatix.sdk.im.channels.CreateChannelRequest

/**
 * The builder passed to the private constructor is not read, so build() yields a request with
 * default fields.
 */
class CreateChannelRequestKT() : CreateChannelRequest() {
    private constructor(builder: Builder) : this()

    class Builder : CreateChannelRequest() {
        fun build(): CreateChannelRequestKT{
            val ktObj = CreateChannelRequestKT(this)
            return ktObj
        }
    }
}
