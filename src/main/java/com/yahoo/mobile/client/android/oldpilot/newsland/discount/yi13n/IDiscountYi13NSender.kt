/*
 * Declares the discount-screen analytics events a sender must log. Tap methods take position
 * arguments, while the swipe and screen-view methods take none.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n

interface IDiscountYi13NSender {

    fun logDiscountScreenView()

    fun logBigSignTap(mpos: Int, cpos: Int)

    fun logBigSignSwipe()

    fun logHotClick(sec: String, slk: String, mpos: Int, cpos: Int)

    fun logTopicClick(sec: String, slk: String, mpos: Int, cpos: Int)

    fun logBannerEntryClick(sec: String, slk: String, mpos: Int)

    fun logBrandWallTap(slk: String, mpos: Int, cpos: Int)

    fun logBrandWallSwipe()
}
