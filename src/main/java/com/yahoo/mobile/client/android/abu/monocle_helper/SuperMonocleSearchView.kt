/*
 * Extends MNCSearchView with an optional listener that is told when the autocomplete back press
 * has been handled by the base view.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper

import android.content.Context
import android.util.AttributeSet

import com.yahoo.mobile.client.android.monocle.view.MNCSearchView

import kotlin.jvm.JvmOverloads

class SuperMonocleSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    MNCSearchView(context, attrs) {

    var onBackPressListener: ISearchViewBackPressedListener? = null

    fun interface ISearchViewBackPressedListener {
        fun onBackPressed()
    }

    override fun onAutoCompleteBackPressed() {
        super.onAutoCompleteBackPressed()
        // The listener runs only after the base handling finishes; when no listener is set,
        // nothing extra happens.
        onBackPressListener?.onBackPressed()
    }

}
