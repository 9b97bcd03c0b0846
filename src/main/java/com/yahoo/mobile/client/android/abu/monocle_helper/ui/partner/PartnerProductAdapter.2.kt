package com.yahoo.mobile.client.android.abu.monocle_helper.ui.partner

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct

// View types: 0 = plain product, 1 = price chart, 2 = product with a dynamic coupon, -1 = unsupported
internal fun MNCPriceCompareProduct.itemType(accountHelper: AccountHelper): Int {
  // Campaign items share the plain product view; a null product never gets the coupon view.
  val prod = this
  fun product() = prod.ecProduct

  // Any type not listed maps to -1, which callers treat as unsupported.
  return when (prod.type) {
    MNCPriceCompareProduct.Type.General ->
      if (accountHelper.isUserLoggedIn && product()?.hasDynamicCoupon() == true) {
        2
      } else {
        0
      }
    MNCPriceCompareProduct.Type.Chart -> 1
    MNCPriceCompareProduct.Type.Campaign -> 0
    else -> -1
  }
}
