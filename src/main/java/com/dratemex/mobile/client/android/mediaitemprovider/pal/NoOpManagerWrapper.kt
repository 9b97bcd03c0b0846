/*
 * Implements the manager contract without doing any work: nonce requests succeed at once, on the
 * calling thread, and impression and click reports are ignored.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.pal

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.NonceString
import com.dratemex.mobile.client.android.mediaitemprovider.data.WrapperType

@InternalApi
class NoOpManagerWrapper: PalManagerWrapper {

    override fun createNonceString(
        params: PalRequestBuilderParams,
        onSuccess: (NonceString) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        // Set before the callback so that code inside onSuccess that reads this shared field sees
        // NO_OP.
        NonceString.palManagerWrapperType = WrapperType.NO_OP

        // params are unused and onFailure is never called.
        onSuccess(NonceString.Not_Available)
    }

    override fun sendAdImpression() {

    }

    override fun sendAdClick() {

    }

}
