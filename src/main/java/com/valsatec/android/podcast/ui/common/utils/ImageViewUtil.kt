/*
 * Replaces the ImageView's current content with the core error drawable, loaded through the view's
 * own context resources.
 */
package com.valsatec.android.podcast.ui.common.utils

import android.widget.ImageView

import com.valsatec.android.podcast.core.R

fun ImageView.showErrorImage(){
    this.setImageDrawable(
        this.context.resources.getDrawable(
            R.drawable.pct_core_ic_error
        )
    )
}
