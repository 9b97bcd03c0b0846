/*
 * Supplies a manager wrapper whose nonce requests and ad reports do nothing.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.pal

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
class NoOpLoaderWrapper: PalLoaderWrapper {

    override fun createManagerWrapper(): PalManagerWrapper {
        return NoOpManagerWrapper()
    }

}
