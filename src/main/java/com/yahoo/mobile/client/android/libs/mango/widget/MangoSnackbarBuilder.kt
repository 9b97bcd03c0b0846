package com.yahoo.mobile.client.android.libs.mango.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.yahoo.mobile.client.android.libs.mango.core.R

/**
 * MangoSnackbar is a utility class to display a snackbar with default app style.
 */
class MangoSnackbarBuilder constructor(context: Context, private val view: View) {

    enum class GradientType {
        TYPE_RED, TYPE_GREEN
    }

    private var text: String? = null
    private var action: String? = null
    private var backgroundResourceId: Int = 0
    private var listener: View.OnClickListener? = null
    private var duration: Int = Snackbar.LENGTH_LONG
    private var height: Int = 0
    private var left: Int = 0
    private var top: Int = 0
    private var right: Int = 0
    private var bottom: Int = 0
    @ColorRes private var textColorId: Int = 0
    @ColorRes private var actionTextColorId: Int = 0
    private var type: GradientType? = null

    init {
        init(context)
    }

    /**
     * The right margin mirrors the left one; the top and bottom margins stay 0 until setMargins is
     * called.
     */
    private fun init(context: Context) {
        duration = Snackbar.LENGTH_LONG
        type = GradientType.TYPE_RED

        with(context.resources) {
            height = getDimensionPixelSize(R.dimen.mango_snackbar_height)
            left = getDimensionPixelSize(R.dimen.mango_snackbar_left_margin)
            right = left
        }
        textColorId = R.color.mango_snackbar_font_color
    }

    /**
     * Builds a Snackbar object.
     */
    fun build(): Snackbar {
        // A null text becomes an empty string, so a Snackbar is built even if setText was never
        // called.
        val snackbar = Snackbar.make(view, text ?: "", duration)

        snackbar.view.apply {
            // The cast assumes the text view sits in a LinearLayout; the lookup is null-safe, so a
            // missing text view skips the height, margin and color setup.
            findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.let { view ->
                with(view.layoutParams as LinearLayout.LayoutParams) {
                    height = this@MangoSnackbarBuilder.height
                    setMargins(this@MangoSnackbarBuilder.left, this@MangoSnackbarBuilder.top,
                            this@MangoSnackbarBuilder.right, this@MangoSnackbarBuilder.bottom)
                    view.layoutParams = this
                    // This text refers to the builder's text, which may be null, and so may clear
                    // the view's text.
                    view.text = text
                    view.setTextColor(ContextCompat.getColor(snackbar.view.context, textColorId))
                }
            }

            // An explicit background overrides the gradient type; with no type the red gradient is
            // used.
            if (backgroundResourceId == 0) {
                when (type) {
                    GradientType.TYPE_GREEN -> setBackgroundResource(R.drawable.mango_gradient_green)
                    GradientType.TYPE_RED, null -> setBackgroundResource(R.drawable.mango_gradient_red)
                }
            } else {
                setBackgroundResource(backgroundResourceId)
            }
        }

        // The listener is only attached when action text is set; a null action means no action
        // button.
        action?.let { action ->
            snackbar.setAction(action, listener)
            // A zero id means no color was chosen, so the Snackbar's default action color stays.
            if (actionTextColorId != 0) {
                snackbar.setActionTextColor(ContextCompat.getColor(snackbar.view.context, actionTextColorId))
            }
        }

        return snackbar
    }

    /**
     * Sets action to MangoSnackbarBuilder object.
     * @param action action to be displayed on right hand side of the Snackbar.
     * @param listener OnClickListener set to the button and can be extended, otherwise null
     */
    fun setAction(action: String?, listener: View.OnClickListener?): MangoSnackbarBuilder {
        this.action = action
        this.listener = listener

        return this
    }

    /**
     * Sets action text color.
     * @param resId text color value used in the resource file.
     */
    fun setActionTextColor(@ColorRes resId: Int): MangoSnackbarBuilder {
        this.actionTextColorId = resId

        return this
    }

    /**
     * Sets background resource to MangoSnackbarBuilder object.
     * @param resId resource id of the background layout.
     */
    fun setBackground(@DrawableRes resId: Int): MangoSnackbarBuilder {
        this.backgroundResourceId = resId

        return this
    }

    /**
     * Sets Snackbar dimension to MangoSnackbarBuilder object.
     * @param height Snackbar height.
     */
    fun setDimens(height: Int): MangoSnackbarBuilder {
        this.height = height

        return this
    }

    /**
     * Sets duration to MangoSnackbarBuilder object.
     * @param duration duration value predefined in Snackbar.
     */
    fun setDuration(duration: Int): MangoSnackbarBuilder {
        // Any positive value is taken as a custom time in milliseconds; other values are ignored
        // and the previous duration is kept.
        if (duration == Snackbar.LENGTH_INDEFINITE ||
                duration == Snackbar.LENGTH_LONG ||
                duration == Snackbar.LENGTH_SHORT ||
                duration > 0) {
            this.duration = duration
        }

        return this
    }

    /**
     * Sets margins to MangoSnackbarBuilder object.
     * @param left,top,right,bottom margins based on pixel unit.
     */
    fun setMargins(left: Int, top: Int, right: Int, bottom: Int): MangoSnackbarBuilder {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom

        return this
    }

    /**
     * Sets snackbar text to MangoSnackbarBuilder object.
     * @param text snackbar text.
     */
    fun setText(text: String): MangoSnackbarBuilder {
        this.text = text

        return this
    }

    /**
     * Sets text color.
     * @param resId color value used in the resource file.
     */
    fun setTextColor(@ColorRes resId: Int): MangoSnackbarBuilder {
        this.textColorId = resId

        return this
    }

    /**
     * Sets style type to MangoSnackbarBuilder object.
     * @param type style/gradient type.
     */
    fun setType(type: GradientType): MangoSnackbarBuilder {
        this.type = type

        return this
    }
}
