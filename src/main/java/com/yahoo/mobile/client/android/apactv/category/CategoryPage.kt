/*
 * Pages a category navigator can show; NotSupported stands for any entry with an unrecognised
 * type.
 */
package com.yahoo.mobile.client.android.apactv.category

sealed class CategoryPage {
    class Stream(val id: String, val name: String, val spaceId: Long) : CategoryPage()
    class Widget(val id: String, val name: String, val spaceId: Long) : CategoryPage()
    object NotSupported : CategoryPage()
}
