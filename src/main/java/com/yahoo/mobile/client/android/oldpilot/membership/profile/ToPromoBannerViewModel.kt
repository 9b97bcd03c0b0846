/*
 * Stateless function object wrapping the promo banner to view model conversion, usable directly as
 * a lambda argument such as list.map(ToPromoBannerViewModel).
 */
package com.yahoo.mobile.client.android.oldpilot.membership.profile

import com.yahoo.mobile.client.android.abu.membership.model.PromoBanner
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PromoBannerViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.toPromoBannerViewModel

private object ToPromoBannerViewModel : (PromoBanner) -> PromoBannerViewModel {
    override fun invoke(promoBanner: PromoBanner): PromoBannerViewModel {
        return promoBanner.toPromoBannerViewModel()
    }

}
