/*
 * The common shape of every row the save list adapter can display.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave.adapter

interface MySaveAdapterItem {
    val adapterViewType: MySaveListAdapter.MySaveListViewType
    val uuid: String
    val title: String
    val link: String
    var isSaved: Boolean
}
