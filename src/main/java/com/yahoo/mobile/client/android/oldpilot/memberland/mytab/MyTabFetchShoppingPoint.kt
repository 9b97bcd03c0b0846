/*
 * Suspend extension that returns getShoppingPoint's nullable ShoppingPoint result without change.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab

import com.yahoo.mobile.client.android.abu.membership.model.ShoppingPoint

internal suspend fun MyTabViewModel.fetchShoppingPoint(): ShoppingPoint? {
    return getShoppingPoint()
}
