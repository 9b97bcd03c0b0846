package com.yahoo.mobile.client.android.mcs.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.mcs.core.R

/**
 * [MCSEmptyView] is view that shows an icon, a description and an action when the view has no content.
 */
@StabilityInferred(parameters = 0)
class MCSEmptyView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val descriptionView: TextView
    private val actionButton: Button

    init {
        // Inflating with this as root attaches the layout's children directly to this
        // ConstraintLayout, so the ids below must exist in it.
        View.inflate(context, R.layout.mcs_view_empty_view, this)

        iconView = findViewById(R.id.mcs_icon)
        descriptionView = findViewById(R.id.mcs_description)
        actionButton = findViewById(R.id.mcs_action)
    }

    /**
     * Updates the current non-null action listener.
     */
    fun setActionListener(listener: View.OnClickListener) {
        // Replaces any previously set listener on the action button.
        actionButton.setOnClickListener(listener)
    }

    /**
     * Updates the current description text to display.
     */
    fun setDescription(text: String) {
        descriptionView.text = text
    }

    /**
     * Updates the current icon drawable to display.
     */
    fun setIcon(@DrawableRes resId: Int) {
        iconView.setImageResource(resId)
    }
}
