/*
 * Suspend extension on MyTabViewModel that forwards to getPromoBannerList and returns its list
 * unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab

import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PromoBannerViewModel

internal suspend fun MyTabViewModel.fetchPromoBannerList(): List<PromoBannerViewModel> {
    return getPromoBannerList()
}
