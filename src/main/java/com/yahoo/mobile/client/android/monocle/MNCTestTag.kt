/*
 * Holds tags for the SRP empty view's main and alternate message and action texts; each value
 * equals its constant name.
 */
package com.yahoo.mobile.client.android.monocle

object MNCTestTag {

    const val SRP_EMPTY_VIEW_MESSAGE = "SRP_EMPTY_VIEW_MESSAGE"
    const val SRP_EMPTY_VIEW_ACTION_TEXT = "SRP_EMPTY_VIEW_ACTION_TEXT"
    const val SRP_EMPTY_VIEW_ALT_MESSAGE = "SRP_EMPTY_VIEW_ALT_MESSAGE"
    const val SRP_EMPTY_VIEW_ALT_ACTION_TEXT = "SRP_EMPTY_VIEW_ALT_ACTION_TEXT"
}
