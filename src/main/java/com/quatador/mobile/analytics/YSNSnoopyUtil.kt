package com.quatador.mobile.analytics

import kotlin.jvm.JvmStatic

object YSNSnoopyUtil {
    /**
     * Set Custom UserID
     * @param userID user id
     * @param userIDType user id type
     */
    @JvmStatic
    fun setCustomUserId(userID: String?, userIDType: String?) {
        // Delegates to the YSNSnoopy singleton, so it applies only to that shared instance.
        YSNSnoopy.getInstance().setCustomUserId(userID, userIDType)
    }
}
