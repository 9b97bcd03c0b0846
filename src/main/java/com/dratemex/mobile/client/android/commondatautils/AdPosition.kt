/*
 * Ad placement positions; preroll, with its attribute string, is the only one.
 */
package com.dratemex.mobile.client.android.commondatautils

enum class AdPosition(val attributeName: String) {
    PREROLL("preroll")
}
