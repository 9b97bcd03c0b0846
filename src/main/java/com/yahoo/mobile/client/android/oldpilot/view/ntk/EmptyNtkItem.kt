/*
 * Shared singleton placeholder item with EMPTY_NTK_ITEM_ID and a blank title and url.
 */
package com.yahoo.mobile.client.android.oldpilot.view.ntk

object EmptyNtkItem : NtkItem(
    id = EMPTY_NTK_ITEM_ID,
    title = "",
    url = "",
)
