/*
 * Data binding adapters that set an image resource ID and toggle TextView visibility.
 */
package com.yahoo.mobile.client.android.abu.core

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter

@BindingAdapter("android:src")
fun loadImage(imageView: ImageView, src: Int) {
    imageView.setImageResource(src)
}

@BindingAdapter("android:visibility")
fun setVisibility(textView: TextView, isVisible: Boolean) {
    // False maps to GONE, not INVISIBLE, so the view takes no layout space.
    textView.visibility = if (isVisible) View.VISIBLE else View.GONE
}
