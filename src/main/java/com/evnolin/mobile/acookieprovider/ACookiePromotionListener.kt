package com.evnolin.mobile.acookieprovider

/**
 * Single-method interface, so a lambda can be passed.
 */
fun interface ACookiePromotionListener {
/**
 * This method is called when an ACookie is promoted.
 * @param promotionType The type of promotion.
 * @param aCookieData The [ACookieData] object that represents the promoted ACookie, or `null`.
 */
fun onACookiePromoted(promotionType: ACookiePromotionType, aCookieData: ACookieData?)
}
