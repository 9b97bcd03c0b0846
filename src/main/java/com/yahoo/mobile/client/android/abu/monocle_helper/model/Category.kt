/*
 * Plain value that holds a category's title, image string and id.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.model

data class Category(
        val title: String,
        val image: String,
        val id: String)
