package com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * The first two tabs get a tinted one-based prefix, for example index 0 shows "1. " before the
 * name, and later tabs show only the name.
 */
internal fun TabEditorItem.Tab.getDisplayName(context: Context): CharSequence =
    SpannableStringBuilder().apply {
        if (index < 2) {
            append("${index + 1}. ", ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_text_tertiary_color)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        append(name)
    }
