/*
 * Shows hours, minutes and seconds in three TextViews inflated from its own layout; setUp
 * overwrites all three each time it is called.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.oldpilot.R
import java.util.Locale

class RushBuyCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val hhTextView: TextView
    private val mmTextView: TextView
    private val ssTextView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_disneyland_rushbuy_count_down, this)

        hhTextView = findViewById(R.id.view_disneyland_rushbuy_count_down_hh_textview)
        mmTextView = findViewById(R.id.view_disneyland_rushbuy_count_down_mm_textview)
        ssTextView = findViewById(R.id.view_disneyland_rushbuy_count_down_ss_textview)
    }

    /**
     * Pads to at least two digits, with ASCII numerals from Locale.US: 5 gives "05", and 123 stays
     * "123".
     */
    private fun format(value: Long): String = String.format(Locale.US, "%02d", value)

    /**
     * Values are shown as given, with no carry between fields, so 75 seconds displays as "75".
     */
    fun setUp(hh: Long, mm: Long, ss: Long) {
        hhTextView.text = format(hh)
        mmTextView.text = format(mm)
        ssTextView.text = format(ss)
    }
}
