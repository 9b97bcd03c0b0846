/*
 * Logs a product-card click as an "ec_product_click" event carrying the screen name, title,
 * content id, entity id and product id.
 */
package com.yahoo.mobile.client.android.apactv.common.view.ec

import android.text.TextUtils

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil

class LogECProductCardEvent(
        private val spaceId: Long?,
        private val screenName: String?,
        private val title: String?,
        private val contentId: String,
        private val entityId: String?
) {
    fun logRatingEvent(productId: String) {
        // No event is sent when screenName is null or empty.
        if (TextUtils.isEmpty(screenName)) {
            return
        }
        val params = HashMap<String, String>().apply {
            // Null optional fields are sent as empty strings.
            put(Yi13nParam.SCREEN_NAME, screenName.orEmpty())
            put(Yi13nParam.TITLE, title.orEmpty())
            put(Yi13nParam.PSTAID, contentId)
            put(Yi13nParam.P_SEC, entityId.orEmpty())
            put(Yi13nParam.PDID, productId)
        }
        // spaceId is passed through even when it is null.
        Yi13nUtil.logEvent("ec_product_click", spaceId, params)
    }
}
