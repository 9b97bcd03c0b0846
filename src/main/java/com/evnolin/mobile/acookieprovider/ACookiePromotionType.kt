/*
 * Single-constant enum; PROMOTE_V0_TO_V1 is the only promotion type defined.
 */
package com.evnolin.mobile.acookieprovider

enum class ACookiePromotionType {

    PROMOTE_V0_TO_V1

}
