/*
 * Suspend extension that returns getPointData's nullable KimochiData result unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab

import com.yahoo.mobile.client.android.abu.membership.api.KimochiData

internal suspend fun MyTabViewModel.fetchKimochi(): KimochiData? {
    return getPointData()
}
