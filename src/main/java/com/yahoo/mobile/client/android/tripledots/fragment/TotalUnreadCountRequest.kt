/*
 * Asks the internal core service's partner service to request the total unread count; invoke
 * itself returns nothing.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager

internal class TotalUnreadCountRequest {

    suspend operator fun invoke() {
        TDSCoreServiceManager.getInternalCoreService().partnerService.requestTotalUnreadCount()
    }
}
