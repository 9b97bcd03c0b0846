package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import android.view.View
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentPriceCompareBinding

/**
 * Binder to bind a view on the price compare fragment binding
 */
object PriceCompareBinder : (View) -> YmncFragmentPriceCompareBinding
{
    // Hands the already inflated fragment view to the generated binding; bind fails if expected
    // child views are absent.
    override fun invoke(view: View): YmncFragmentPriceCompareBinding
    {
        return YmncFragmentPriceCompareBinding.bind(view)
    }
}
