/*
 * Scrollable placeholder shown in place of search results, with an icon, a message and an action
 * button inflated from an inner layout. init inflates that layout into this view, and the child
 * views are looked up lazily on first use by the setters. A presenter fills the view in through
 * setPresenter, statusCode picks the reason string reported by reloadReason, and setUiSpec moves
 * the content block vertically.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCEmptyViewPresenter

internal class MNCEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Resolved on first access rather than at construction, because these children exist only
     * after init inflates the inner layout into this view.
     */
    private val containerLayout: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.ymnc_emptyview_content_container_layout)
    }
    private val container: View by lazy { findViewById<View>(R.id.ymnc_emptyview_content_container) }
    private val iconView: ImageView by lazy { findViewById<ImageView>(R.id.ymnc_emptyview_icon) }
    private val messageView: TextView by lazy { findViewById<TextView>(R.id.ymnc_emptyview_content) }
    private val actionView: Button by lazy { findViewById<Button>(R.id.ymnc_emptyview_action) }

    /**
     * Set by callers; only reloadReason reads it.
     */
    var statusCode: Int = 0
    val actionText: String
        get() = actionView.text.toString()
    /**
     * Only the listed negative codes have their own reason; 0 and every other value fall back to
     * the no-network reason. For example, -6 gives the in-store reason and 5 gives no-network.
     */
    val reloadReason: String
        get() = when (statusCode) {
            -4 -> "empty_action_no_content_general"
            -6 -> "empty_action_no_content_instore"
            -7 -> "empty_action_no_content_instore_category"
            -8 -> "empty_action_no_content_instore_filters"
            -9 -> "empty_action_no_content_similar_products"
            else -> "empty_action_no_network"
        }

    init {
        // Inflated with this view as the root, so the content becomes its child and the
        // findViewById lookups above can find it.
        inflate(context, R.layout.ymnc_emptyview_inner, this)
        // A clickable view consumes the touches it receives, so taps on empty areas don't reach
        // views underneath.
        isClickable = true
        setBackgroundColor(context.styledAttrs.getColor(R.attr.ymncBackgroundLevel1))
    }

    fun setActionText(text: String) {
        actionView.text = text
    }

    fun setActionText(@StringRes resId: Int) {
        actionView.setText(resId)
    }

    fun setIcon(drawable: Drawable) {
        iconView.setImageDrawable(drawable)
    }

    fun setIcon(@DrawableRes resId: Int) {
        iconView.setImageResource(resId)
    }

    fun setIconVisibility(visibility: Int) {
        iconView.visibility = visibility
    }

    /**
     * The presenter configures this view at once, and this view does not keep a reference to it.
     */
    fun setPresenter(presenter: IMNCEmptyViewPresenter) {
        presenter.showEmptyView(this)
    }

    fun setActionButtonVisibility(visibility: Int) {
        actionView.visibility = visibility
    }

    fun setAction(listener: OnClickListener?) {
        actionView.setOnClickListener(listener)
    }

    fun setText(text: CharSequence) {
        messageView.text = text
    }

    fun setText(@StringRes resId: Int) {
        messageView.setText(resId)
    }

    fun setTextMovementMethod(movementMethod: MovementMethod) {
        messageView.movementMethod = movementMethod
    }

    fun setTextGravity(gravity: Int) {
        messageView.gravity = gravity
    }

    /**
     * Cloning the current constraints means only the bias and top margin change. With a top
     * padding from the spec, the content sits at the top, offset by that margin. Without one, a
     * bias of 0.15 places it 15% of the way down the free vertical space.
     */
    fun setUiSpec(spec: MNCSearchUiSpec) {
        val emptyViewTopPadding = spec.emptyViewTopPadding
        ConstraintSet().apply {
            clone(containerLayout)
            if (emptyViewTopPadding != null) {
                setVerticalBias(container.id, 0f)
                setMargin(container.id, ConstraintSet.TOP, emptyViewTopPadding)
            } else {
                setVerticalBias(container.id, 0.15f)
            }
        }.applyTo(containerLayout)
    }
}
