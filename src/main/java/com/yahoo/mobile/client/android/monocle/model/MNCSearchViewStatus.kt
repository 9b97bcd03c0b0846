/*
 * Enumerates three search view states: SearchStart, Editing and Title.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCSearchViewStatus {
    SearchStart,
    Editing,
    Title
}
