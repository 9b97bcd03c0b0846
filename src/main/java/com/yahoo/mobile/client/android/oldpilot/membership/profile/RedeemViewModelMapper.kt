/*
 * Converts an indexed redeem model to its view model with the held context, fitting calls such as
 * mapIndexed.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.profile

import android.content.Context
import com.yahoo.mobile.client.android.abu.membership.model.Redeem
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.RedeemViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.toRedeemViewModel

private class RedeemViewModelMapper(val context: Context) : (Int, Redeem) -> RedeemViewModel {
    override fun invoke(index: Int, redeem: Redeem): RedeemViewModel {
        // The index is shifted by one, so index 0 becomes 1.
        return redeem.toRedeemViewModel(context, index + 1)
    }

}
