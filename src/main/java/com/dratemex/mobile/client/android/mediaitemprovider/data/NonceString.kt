/*
 * Wraps a nonce string; equality follows the wrapped text.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import com.dratemex.mobile.client.android.InternalApi

/**
 * PAL nonce string.
 */

@InternalApi
data class NonceString(val nonceString: String) {
    companion object {
        /**
         * Shared placeholder for when no nonce exists.
         */
        val Not_Available: NonceString = NonceString(nonceString = "")
        /**
         * Mutable, process-wide setting, REAL_OP until reassigned.
         */
        var palManagerWrapperType: WrapperType =  WrapperType.REAL_OP
    }

}
