/*
 * A ConstraintLayout that inflates a layout holding an icon, a title and a button, and shows or
 * hides each of them according to a Params object passed to setParams. Construction inflates the
 * layout, binds the three child views and applies an opaque background unless the XML attribute
 * isTransparentBackground is true. The nested Params subclasses prefill the image, the strings and
 * the button for common states. The network and no-content variants pick their content from
 * ConnectivityUtil.isConnected() at the moment they are built. The dark and light mode setters can
 * be called at any time after construction and replace the background from init.
 */
package com.yahoo.mobile.client.android.abu.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil

class ErrorEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Bound once in init; every public setter writes to these views.
     */
    private lateinit var ivIcon: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvButton: TextView

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the findViewById calls below can find them.
        context?.let { context ->
            inflate(context, R.layout.common_view_error_empty, this)

            // These lookups must follow the inflate call, because the ids exist only in the
            // inflated layout.
            ivIcon = findViewById(R.id.icon)
            tvTitle = findViewById(R.id.title)
            tvButton = findViewById(R.id.button)

            val isTransparentBackground: Boolean

            // A view built in code has no attrs, so it takes the same opaque background as the XML
            // default.
            if (null == attrs) {
                isTransparentBackground = false
            } else {
                val typedArray = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ErrorEmptyView, 0, 0
                )

                isTransparentBackground =
                    typedArray.getBoolean(R.styleable.ErrorEmptyView_isTransparentBackground, false)
                // The TypedArray is recycled only after its value has been copied into the local
                // val.
                typedArray.recycle()
            }

            // The attribute defaults to false, so the view is opaque unless XML explicitly asks
            // for transparency.
            if (!isTransparentBackground) {
                setBackgroundResource(R.color.common_background_level_1_color)
            }
        }
    }

    fun setButtonEnabled(isEnable: Boolean) {
        tvButton.isEnabled = isEnable
    }

    /**
     * Replaces the background set in init even when isTransparentBackground was true, and it does
     * not change the button's colours.
     */
    fun setForceDarkMode() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.common_background_level_1_color_dark))
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.common_text_primary_color_dark))
    }

    fun setForceLightMode() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.common_background_level_1_color_light))
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.common_text_primary_color_light))
    }

    /**
     * Each part is decided on its own. For example, Params(null, "", false, null, null) hides the
     * icon, the title and the button, leaving only the background.
     */
    fun setParams(params: Params) {
        if (params.drawableId != null) {
            ivIcon.setImageResource(params.drawableId)
            ivIcon.visibility = View.VISIBLE
        } else {
            ivIcon.visibility = View.GONE
        }

        // Both a null and an empty title hide the text view; the previous text stays in it while
        // it is hidden.
        if (params.title?.isNotEmpty() == true) {
            tvTitle.text = params.title
            tvTitle.visibility = View.VISIBLE
        } else {
            tvTitle.visibility = View.GONE
        }

        // When showBtn is false, the text and listener from an earlier call stay attached to the
        // hidden button.
        if (params.showBtn) {
            tvButton.visibility = View.VISIBLE
            tvButton.text = params.btnText
            tvButton.setOnClickListener(params.onClickListener)
        } else {
            tvButton.visibility = View.GONE
        }
    }

    /**
     * 資料狀態
     */
    enum class DataStatus(val value: Int) {
        /**
         * 未初始化
         */
        NOT_INIT(-1),

        /**
         * 有取到資料
         */
        RESULT(1),

        /**
         * 資料為空
         */
        EMPTY_DATA(2),

        /**
         * 發生錯誤，無取到任何資料
         */
        ERROR(3),

        /**
         * 正在載入
         */
        LOADING(4),

        /**
         * 未登入
         */
        NO_LOGIN(5)
    }

    /**
     * 顯示資料 Model
     */
    open class Params(
        @DrawableRes val drawableId: Int? = null,
        val title: CharSequence?,
        val showBtn: Boolean,
        val btnText: CharSequence?,
        val onClickListener: OnClickListener?
    )

    /**
     * 未登入狀況
     */
    class NoLoginErrorParams(
        context: Context,
        message: String? = context.getString(R.string.common_error_no_login),
        onClickListener: OnClickListener?
    ) : Params(
        R.drawable.common_img_not_login,
        message,
        true,
        context.getString(R.string.common_login),
        onClickListener
    )

    /**
     * 網路錯誤
     */
    class NetWorkErrorParams private constructor(
        @DrawableRes drawableId: Int,
        title: String?,
        buttonTxt: String,
        onClickListener: OnClickListener
    ) : Params(drawableId, title, true, buttonTxt, onClickListener) {
        companion object {
            /**
             * Connectivity is checked only here, so a built object keeps that choice; build a new
             * one after the network state changes.
             */
            fun createParam(context: Context, onClickListener: OnClickListener): NetWorkErrorParams {
                // If connected, the failure is shown as a server error with a refresh label;
                // otherwise a no-network image and a reload label are used, and the same listener
                // is used in both cases.
                return if (ConnectivityUtil.isConnected()) {
                    // 有網路 - 伺服器錯誤
                    NetWorkErrorParams(
                        R.drawable.common_img_server_error,
                        context.getString(R.string.common_empty_view_server_go_wrong),
                        context.getString(R.string.common_refresh),
                        onClickListener
                    )
                } else {
                    // 沒網路
                    NetWorkErrorParams(
                        R.drawable.common_img_internet_error,
                        context.getString(R.string.common_empty_view_device_no_network),
                        context.getString(R.string.common_reload),
                        onClickListener
                    )
                }
            }
        }
    }

    /**
     * 查無內容
     */
    class NoContentErrorParams private constructor(
        @DrawableRes drawableId: Int,
        title: String?,
        buttonTxt: String,
        onClickListener: OnClickListener
    ) : Params(drawableId, title, true, buttonTxt, onClickListener) {
        companion object {
            fun createParam(
                context: Context,
                onRestartClickListener: OnClickListener,
                onRetryClickListener: OnClickListener
            ): NoContentErrorParams {
                // Only one of the two listeners is attached: restart when connected, with the
                // re-input label, and retry when not, with the reload label.
                return if (ConnectivityUtil.isConnected()) {
                    // 有網路 - 查無內容
                    NoContentErrorParams(
                        R.drawable.common_img_no_content,
                        context.getString(R.string.common_empty_view_no_content),
                        context.getString(R.string.common_re_input),
                        onRestartClickListener
                    )
                } else {
                    // 沒網路
                    NoContentErrorParams(
                        R.drawable.common_img_internet_error,
                        context.getString(R.string.common_empty_view_device_no_network),
                        context.getString(R.string.common_reload),
                        onRetryClickListener
                    )
                }
            }
        }
    }
}
