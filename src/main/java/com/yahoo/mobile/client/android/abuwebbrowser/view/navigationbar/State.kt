/*
 * Bookmark status values, including an in-between LOADING value.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar

enum class State {
    LOADING,
    ADDED,
    NOT_ADDED
}
