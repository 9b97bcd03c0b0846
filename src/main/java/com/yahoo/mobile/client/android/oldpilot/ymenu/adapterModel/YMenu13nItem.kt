/*
 * Declares the slk string that menu items expose, taken here from a title or display name.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel

interface YMenu13nItem {
    val slk: String
}
