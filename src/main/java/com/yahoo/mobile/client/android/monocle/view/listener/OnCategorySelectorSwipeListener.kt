/*
 * Callback that receives the category selector view that was swiped.
 */
package com.yahoo.mobile.client.android.monocle.view.listener

import android.view.View

interface OnCategorySelectorSwipeListener {
    fun onCategorySelectorSwiped(selector: View)
}
