/*
 * Shows an empty-state panel made of an icon, a description and an optional action text, inflated
 * into this ConstraintLayout. The init block reads the three styleable attributes once and passes
 * each through the same public setters callers use later, so XML and code share one path. The
 * action view hides itself whenever its text is null or empty.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewEmptyViewBinding

/**
 * 3-dots style EmptyView (composed by 3 views <ImageView, TextView and TextView>)
 *
 * Usage sample :
 * Add below to layout
 * <EmptyView
 *   android:id="@id/empty_view"
 *   android:layout_width="match_parent"
 *   android:layout_height="match_parent"
 *   android:visibility="gone"
 *   tools:visibility="visible"
 *   app:tdsEmptyViewIcon="@drawable/ic_cup"
 *   app:tdsEmptyViewDesc="@string/you_have_seen_improvements" />
 *
 * EmptyView : <ImageView, TextView, TextView>
 *   icon : @id/tdsEmptyViewIcon / app:tdsEmptyViewIcon
 *   desc : @id/tdsEmptyViewDesc / app:tdsEmptyViewDesc
 *   action : @id/tdsEmptyViewAction / app:tdsEmptyViewAction
 *
 *
 */

class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: TdsViewEmptyViewBinding

    init {
        // Inflate with this view as parent so the binding's views are attached here; every setter
        // below writes through this binding, so it must exist before the attributes are applied.
        binding = TdsViewEmptyViewBinding.inflate(LayoutInflater.from(context), this)
        context.obtainStyledAttributes(attrs, R.styleable.EmptyView).apply {
            try {
                // Each attribute is applied only when present, so a layout without
                // tdsEmptyViewAction keeps the action's inflated visibility instead of forcing it
                // to GONE.
                if (hasValue(R.styleable.EmptyView_tdsEmptyViewIcon)) {
                    setIcon(getDrawable(R.styleable.EmptyView_tdsEmptyViewIcon))
                }
                if (hasValue(R.styleable.EmptyView_tdsEmptyViewDesc)) {
                    setDescription(getString(R.styleable.EmptyView_tdsEmptyViewDesc))
                }
                if (hasValue(R.styleable.EmptyView_tdsEmptyViewAction)) {
                    setAction(getString(R.styleable.EmptyView_tdsEmptyViewAction))
                }
            } finally {
                // Recycle in finally so the TypedArray is released even if reading a value throws.
                recycle()
            }
        }
    }

    fun setAction(text: String?) {
        binding.tdsEmptyViewAction.text = text
        // Visible only for non-null, non-empty text: "Retry" shows the action, while "" or null
        // sets it to GONE so it takes no space.
        setActionIsVisible(text?.isEmpty() == false)
    }

    fun setActionIsActivated(isActivated: Boolean) {
        binding.tdsEmptyViewAction.isActivated = isActivated
    }

    fun setActionIsVisible(isVisible: Boolean) {
        binding.tdsEmptyViewAction.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Passing null removes the click listener.
     */
    fun setActionListener(listener: OnClickListener?) {
        binding.tdsEmptyViewAction.setOnClickListener(listener)
    }

    /**
     * Size is in scaled pixels, as TextView.setTextSize(float) takes it.
     */
    fun setActionTextSize(size: Float) {
        binding.tdsEmptyViewAction.textSize = size
    }

    fun setDescription(text: String?) {
        binding.tdsEmptyViewDesc.text = text
    }

    /**
     * add is extra spacing in pixels and mult the line-height multiplier, as in
     * TextView.setLineSpacing.
     */
    fun setDescriptionLineSpacing(add: Float, mult: Float) {
        binding.tdsEmptyViewDesc.setLineSpacing(add, mult)
    }

    fun setDescriptionTextColor(@ColorInt color: Int) {
        binding.tdsEmptyViewDesc.setTextColor(color)
    }

    fun setDescriptionTextSize(size: Float) {
        binding.tdsEmptyViewDesc.textSize = size
    }

    fun setIcon(icon: Drawable?) {
        binding.tdsEmptyViewIcon.setImageDrawable(icon)
    }

    fun setIcon(@DrawableRes resId: Int) {
        binding.tdsEmptyViewIcon.setImageResource(resId)
    }
}
