/*
 * Shows a comment count next to an icon, inside a FrameLayout. At construction it reads styled
 * attributes and inflates either a custom layout or the default one. It then applies the tint,
 * icon, text size, default text and postfix to children found by id. setup(id) fetches the total
 * message count in a coroutine and passes it to setup(count), which formats the label from the
 * defaultStr and countPostfix fields. A layout that lacks comment_icon or comment_count simply
 * skips the steps for that child.
 */
package com.yahoo.mobile.client.android.abu.core.comments.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources

import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.mobile.client.android.abu.core.R
import com.yahoo.mobile.client.android.abu.core.comments.CanvassConfig
import com.yahoo.mobile.client.android.abu.core.comments.CanvassManager
import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class CommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Handle of the latest count fetch; each setup(id) replaces it, and detaching from the window
     * cancels it.
     */
    private var canvassObserverDisposable: Job? = null
    /**
     * Text shown when the count is zero or negative; null falls back to the
     * core_comment_default_short string.
     */
    private var defaultStr: String? = null
    /**
     * For a postfix "comments" the label becomes the shortened number, one space, then "comments";
     * empty or null means the number alone.
     */
    private var countPostfix: String? = null
    private var commentId: String? = null

    init {
        inflateView(attrs, defStyleAttr)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing here cancels any pending count request started by setup(id); a later setup(id)
        // disposes the previous one before replacing the handle.
        canvassObserverDisposable?.cancel()
    }

    fun setDefaultString(defaultStr: String?) {
        this.defaultStr = defaultStr
    }

    /**
     * Resolves the color resource and tints both the icon and the count text through
     * setColorStateList.
     */
    fun setTintColor(@ColorRes colorRes: Int) {
        val colorStateList = AppCompatResources.getColorStateList(context, colorRes)
        setColorStateList(colorStateList)
    }

    fun setup(id: String) {
        // An empty id returns early, leaving the previous id and any running fetch as they were.
        if (TextUtils.isEmpty(id)) return
        commentId = id

        val config: CanvassConfig? = CanvassManager.config
        // The namespace is added only when both the manager config and its nameSpace are non-null;
        // otherwise the params carry the context id alone.
        val params = CanvassParams.Builder()
            .contextId(id).also {
                if (null != config) {
                    val namespace = config.nameSpace
                    if (null != namespace) {
                        it.namespace(namespace)
                    }
                }
            }
            .build()

        // Cancelling before relaunching keeps a single tracked fetch per view, so the handle
        // cancelled on detach is always the newest one.
        canvassObserverDisposable?.cancel()
        // MainScope runs on the main dispatcher, so the success branch can update the TextView
        // directly.
        canvassObserverDisposable = MainScope().launch {
            // A count arriving after the view has left the window is dropped, and failures are
            // only logged, so in both cases the label keeps its previous text.
            CanvassManager.getCanvass(context)
                .getTotalMessageCount(params)
                .onSuccess { count ->
                    if (!isAttachedToWindow) return@onSuccess
                    setup(count)
                }
                .onFailure { e ->
                    Log.e(TAG, "canvass failed to get count", e)
                }
        }
    }

    /**
     * A positive count is shortened by StringFormatUtils; zero or negative shows the default text;
     * without a comment_count view nothing happens.
     */
    fun setup(count: Int) {
        val textView = findViewById<TextView>(R.id.comment_count) ?: return
        val str = if (count > 0) {
            val context = context
            val shortenString = StringFormatUtils.shortenNumberString(context, count)
            if (!TextUtils.isEmpty(countPostfix)) {
                "$shortenString " + countPostfix
            } else shortenString
        } else {
            defaultStr ?: context.getString(R.string.core_comment_default_short)
        }
        textView.text = str
    }

    /**
     * The typed array is recycled right after applyAttrs, so applyAttrs must read everything it
     * needs synchronously.
     */
    private fun inflateView(attrs: AttributeSet? = null, defStyleAttr: Int) {
        val theme = context.theme
        val typedArray = theme.obtainStyledAttributes(attrs, R.styleable.CommentView, defStyleAttr, 0)
        applyAttrs(typedArray)
        typedArray.recycle()
    }

    private fun applyAttrs(typedArray: TypedArray) {
        // A resource id of 0 means the attribute is absent, so the default layout is used;
        // attachToRoot true makes it a child of this view.
        val resourceId = typedArray.getResourceId(R.styleable.CommentView_layout, 0)
        if (resourceId == 0) {
            LayoutInflater.from(context).inflate(R.layout.view_comment_count, this, true)
        } else {
            LayoutInflater.from(context).inflate(resourceId, this, true)
        }

        // Null when the attribute is missing, in which case setColorStateList changes nothing.
        val colorStateList = typedArray.getColorStateList(R.styleable.CommentView_commentColor)
        setColorStateList(colorStateList)

        val iconView = findViewById<ImageView>(R.id.comment_icon)
        iconView?.setImageResource(typedArray.getResourceId(R.styleable.CommentView_commentDrawable, R.drawable.core_ic_comment))

        val textView = findViewById<TextView>(R.id.comment_count)
        if (textView != null) {
            // The attribute holds a dimen resource id, not a size; its pixel value is applied in
            // px units so it is not scaled again.
            val textSize = typedArray.getResourceId(R.styleable.CommentView_commentTextSize, R.dimen.core_yahoo_font_small)
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(textSize).toFloat()
            )
            // Default text and postfix are read only when the layout contains comment_count.
            defaultStr = typedArray.getString(R.styleable.CommentView_defaultText)
            countPostfix = typedArray.getString(R.styleable.CommentView_countPostfix)
        }
    }

    private fun setColorStateList(colorStateList: ColorStateList?) {
        if (colorStateList == null) return

        val iconView = findViewById<ImageView>(R.id.comment_icon)
        if (iconView != null) {
            iconView.imageTintList = colorStateList
            // SRC_ATOP paints the tint only over the icon's opaque pixels.
            iconView.imageTintMode = PorterDuff.Mode.SRC_ATOP
        }

        val textView = findViewById<TextView>(R.id.comment_count)
        if (textView != null) {
            textView.setTextColor(colorStateList)
        }
    }

    companion object {
        const val TAG = "CommentView"
    }
}
