/*
 * Exposes the position of a module as an integer.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.yi13n

interface IndexedModule {
    val moduleIndex: Int
}
