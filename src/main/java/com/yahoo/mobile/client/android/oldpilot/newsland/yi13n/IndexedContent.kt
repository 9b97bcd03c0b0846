/*
 * Exposes the position of a piece of content as an integer.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.yi13n

interface IndexedContent {
    val contentIndex: Int
}
