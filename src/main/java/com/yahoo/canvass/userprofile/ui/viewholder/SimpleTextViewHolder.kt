/*
 * Wraps a bare TextView as a RecyclerView row, without binding logic.
 */
package com.yahoo.canvass.userprofile.ui.viewholder

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class SimpleTextViewHolder(textView: TextView) : RecyclerView.ViewHolder(textView)
