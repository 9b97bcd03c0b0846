/*
 * Function object that wraps an already inflated fragment view in its generated view binding. The
 * parameter name annotation keeps the name "view" on the function type.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentC2cProfileBinding

private object C2cProfileBinder :
    (@kotlin.ParameterName(name = "view") View) -> TdsFragmentC2cProfileBinding {
    override fun invoke(view: View): TdsFragmentC2cProfileBinding =
        TdsFragmentC2cProfileBinding.bind(view)
}
