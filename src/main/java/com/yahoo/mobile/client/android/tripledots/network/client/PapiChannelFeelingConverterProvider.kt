/*
 * A function object that builds a new PapiChannelFeelingConverter on every invoke, so it can be
 * passed wherever a () -> PapiChannelFeelingConverter factory is expected.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.network.converter.PapiChannelFeelingConverter

internal object PapiChannelFeelingConverterProvider : () -> PapiChannelFeelingConverter {

    override fun invoke(): PapiChannelFeelingConverter {
        return PapiChannelFeelingConverter()
    }
}
