/*
 * Shows an icon, a title and an optional action button for error and empty states, inflated from a
 * layout into this ConstraintLayout. Callers pass a Params to setParams, which shows or hides each
 * child depending on which fields are set. The nested Params subclasses prefill these fields for
 * common cases. The network-related ones choose between a server-error and an offline variant by
 * checking connectivity when they are built. The force dark and light methods override the
 * background set in init and the title color.
 */
package com.valsatec.android.podcast.core.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.valsatec.android.podcast.core.R
import com.valsatec.android.podcast.core.utils.ConnectivityUtil

internal class ErrorEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * These are assigned only inside the init block's let; reading one before it has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ivIcon: ImageView
    lateinit var tvTitle: TextView
    lateinit var tvButton: TextView

    init {
        this.context?.let { ctx ->
            inflate(ctx, R.layout.pct_core_view_error_empty, this)
            ivIcon = findViewById(R.id.icon)
            tvTitle = findViewById(R.id.title)
            tvButton = findViewById(R.id.button)
            // Default background is applied unless the layout asks for a transparent one
            var hadTransparentBackground = false
            // Attributes exist only when the view comes from XML, so views created in code always
            // get the default background.
            if (attrs != null) {
                val arr = ctx.obtainStyledAttributes(attrs, R.styleable.ErrorEmptyView, 0, 0)
                hadTransparentBackground =
                    arr.getBoolean(R.styleable.ErrorEmptyView_isTransparentBackground, false)
                // The TypedArray goes back to the framework pool here and must not be read
                // afterwards.
                arr.recycle()
            }
            if (!hadTransparentBackground)
                setBackgroundResource(R.color.pct_core_background_level_1_color)
        }
    }

    fun setButtonEnabled(isEnable: Boolean) {
        tvButton.isEnabled = isEnable
    }

    /**
     * Only the background and the title color change; the icon and button keep their colors.
     */
    fun setForceDarkMode() {
        setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.pct_core_background_level_1_color_dark
            )
        )
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.pct_core_icon_primary_color_dark))
    }

    fun setForceLightMode() {
        setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.pct_core_background_level_1_color_light
            )
        )
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.pct_core_icon_primary_color_light))
    }

    /**
     * Each child is handled on its own, so a Params can show any mix of icon, title and button.
     */
    fun setParams(params: Params) {
        // A null drawableId hides the icon; a non-null id sets the image and makes it visible
        // again after an earlier hide.
        params.drawableId?.let {
            ivIcon.setImageResource(it)
            ivIcon.visibility = View.VISIBLE
        } ?: run {
            ivIcon.visibility = View.GONE
        }

        // A null or empty title hides the text view instead of showing a blank line.
        if (params.title.isNullOrEmpty()) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.text = params.title
            tvTitle.visibility = View.VISIBLE
        }

        // Button text and listener are applied only when showBtn is true; when it is false, the
        // hidden button keeps whatever it had before.
        if (params.showBtn) {
            tvButton.visibility = View.VISIBLE
            tvButton.text = params.btnText
            tvButton.setOnClickListener(params.onClickListener)
        } else {
            tvButton.visibility = View.GONE
        }
    }

    /**
     * Open holder of display settings, subclassed by the presets below; drawableId is a drawable
     * resource id, or null for no icon.
     */
    internal open class Params constructor(
        @DrawableRes val drawableId: Int? = null,
        val title: CharSequence?,
        val showBtn: Boolean,
        val btnText: CharSequence?,
        val onClickListener: OnClickListener?
    )

    /**
     * Preset for a signed-out state with a fixed image and login button text; message defaults to
     * the no-login string, and passing null hides the title.
     */
    internal class NoLoginErrorParams constructor(
        context: Context,
        message: String? = context.getString(R.string.pct_error_no_login),
        onClickListener: OnClickListener?
    ) : Params(
        R.drawable.pct_core_img_not_login,
        message,
        true,
        context.getString(R.string.pct_login),
        onClickListener
    )

    /**
     * The constructor is private, so instances come only from createParam, which chooses the
     * variant.
     */
    internal class NetWorkErrorParams private constructor(
        drawableId: Int,
        title: String?,
        btnText: String,
        onClickListener: OnClickListener?
    ) : Params(drawableId, title, true, btnText, onClickListener) {
        companion object {
            fun createParam(context: Context, onClickListener: OnClickListener): NetWorkErrorParams {
                // When the device reports a connection, the server-error image and refresh text
                // are used; otherwise the offline image and reload text are used.
                return if (ConnectivityUtil.isConnected()) {
                    NetWorkErrorParams(
                        R.drawable.pct_core_img_server_error,
                        context.getString(R.string.pct_empty_view_server_go_wrong),
                        context.getString(R.string.pct_refresh),
                        onClickListener
                    )
                } else {
                    NetWorkErrorParams(
                        R.drawable.pct_core_img_internet_error,
                        context.getString(R.string.pct_empty_view_device_no_network),
                        context.getString(R.string.pct_reload),
                        onClickListener
                    )
                }
            }
        }
    }

    internal class NoContentErrorParams private constructor(
        drawableId: Int,
        title: String?,
        btnText: String,
        onClickListener: OnClickListener?
    ) : Params(drawableId, title, true, btnText, onClickListener) {
        companion object {
            fun createParam(
                context: Context,
                onRestartClickListener: OnClickListener,
                onRetryClickListener: OnClickListener
            ): NoContentErrorParams {
                // Same connectivity check, but each branch gets its own listener: the restart
                // listener with the no-content image when online, the retry listener with the
                // offline image when not.
                return if (ConnectivityUtil.isConnected()) {
                    NoContentErrorParams(
                        R.drawable.pct_core_img_no_content,
                        context.getString(R.string.pct_empty_view_no_content),
                        context.getString(R.string.pct_re_input),
                        onRestartClickListener
                    )
                } else {
                    NoContentErrorParams(
                        R.drawable.pct_core_img_internet_error,
                        context.getString(R.string.pct_empty_view_device_no_network),
                        context.getString(R.string.pct_reload),
                        onRetryClickListener
                    )
                }
            }
        }
    }
}
