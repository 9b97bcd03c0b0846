/*
 * Renders a small label: a text view and an optional image inside a ConstraintLayout whose
 * background is chosen by style. Values come from XML attributes at construction, or later from a
 * Spec passed to setSpec. Either way they are stored in private fields and then setup runs,
 * rebuilding the background, minimum height, padding, visibility and tints from those fields.
 * SpecBuilder gathers values fluently, and the TagStyle and TagSize enums turn plain ints into
 * enum values with a fallback. Changing a field has no visible effect until setup runs again.
 */
package com.yahoo.mobile.client.android.libs.mango

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.yahoo.mobile.client.android.libs.mango.tag.R

/**
 * Tag component
 */
class Tag @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * The deprecated ints share their numbers with the enums' value fields, so old int callers map
     * straight through fromValue.
     */
    companion object {
        @Deprecated("Use enum TagStyle", ReplaceWith("TagStyle"))
        const val STYLE_HOLLOW = 0
        @Deprecated("Use enum TagStyle", ReplaceWith("TagStyle"))
        const val STYLE_FILLED = 1
        @Deprecated("Use enum TagSize", ReplaceWith("TagSize"))
        const val SIZE_SMALL = 0
        @Deprecated("Use enum TagSize", ReplaceWith("TagSize"))
        const val SIZE_LARGE = 1
        /**
         * Used as a "not set" marker, but only tagDrawableId is ever compared with it. A color
         * field left at this default reaches the drawing calls as -1, which as an ARGB int is
         * opaque white.
         */
        private const val UNDEFINED_VALUE = -1
    }

    /**
     * Assigned in init by findViewById. Tests can read it, but only this class can reassign it.
     */
    @VisibleForTesting
    lateinit var textTv: AppCompatTextView
        private set

    @VisibleForTesting
    lateinit var tagIv: AppCompatImageView
        private set

    // The text displayed. Null or empty text hides the textView. Default: null
    private var text: String? = null
    // The Tag style: hollow, filled or border. It will decide the colors of the text, the background
    // of the tag and/or the border color. Default: STYLE_HOLLOW
    private var style: TagStyle = TagStyle.STYLE_HOLLOW
    // The tag size, impacts the minimum height of the tag. Default: SIZE_SMALL
    private var size: TagSize = TagSize.SIZE_SMALL
    // The text color. Default from XML attributes: Color.BLACK
    @ColorInt
    private var textColor: Int = UNDEFINED_VALUE
    // The tag background color (only for STYLE_FILLED and STYLE_BORDER). Default from XML attributes: Color.GRAY
    @ColorInt
    private var filledColor: Int = UNDEFINED_VALUE
    // The tag border color (only for STYLE_BORDER). Default from XML attributes: Color.GRAY
    @ColorInt
    private var borderColor: Int = UNDEFINED_VALUE
    // The tag drawable. UNDEFINED_VALUE hides the tag image. Default: UNDEFINED_VALUE
    @DrawableRes
    private var tagDrawableId: Int = UNDEFINED_VALUE

    /**
     * This block comes after the property initializers, so the defaults are set first and the XML
     * values then overwrite them. If it were moved above the fields, the initializers would reset
     * what was read from XML.
     */
    init {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // With a root and attachToRoot set to true, inflate returns the root, so view is this Tag
        // and the lookups below search its children.
        val view = LayoutInflater.from(context).inflate(R.layout.mango_tag, this, true)
        // A Tag built in code without attrs skips this block and keeps every default: hollow
        // style, small size, no image and -1 colors.
        attrs?.let {
            context.obtainStyledAttributes(
                it,
                R.styleable.Tag,
                defStyle,
                0
            ).apply {
                text = getString(R.styleable.Tag_android_text)
                textColor = getColor(R.styleable.Tag_android_textColor, Color.BLACK)
                // An unknown XML int, such as 9, falls back to STYLE_HOLLOW.
                style = TagStyle.fromValue(getInt(R.styleable.Tag_mangoTagStyle, 0))
                size = TagSize.fromValue(getInt(R.styleable.Tag_mangoTagSize, 0))
                filledColor = getColor(R.styleable.Tag_mangoTagFilledColor, Color.GRAY)
                borderColor = getColor(R.styleable.Tag_mangoTagBorderColor, Color.GRAY)
                // With no src attribute this returns UNDEFINED_VALUE, which later hides the image.
                tagDrawableId = getResourceId(R.styleable.Tag_android_src, UNDEFINED_VALUE)
                // Every attribute must be read before recycle, because the typed array must not be
                // used afterwards.
                recycle()
            }
        }
        textTv = view.findViewById(R.id.tv_text)
        tagIv = view.findViewById(R.id.iv_tag)

        // Must run after both views are found, since setup touches the lateinit views and would
        // throw if they were unassigned.
        setup()
    }

    /**
     * layoutParams is null until the view is added to a parent, so this can do nothing during
     * construction. onAttachedToWindow calls it again for that reason.
     */
    private fun setTagWrapContent() {
        layoutParams?.let {
            it.width = ViewGroup.LayoutParams.WRAP_CONTENT
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    private fun setup() {
        setTagWrapContent()
        // Hollow tints the shared background drawable with the text color, and filled tints it
        // with filledColor. mutate keeps each tint on this view's own drawable copy. Border builds
        // its drawable in code from a fill color, a stroke and the corner radius.
        when (style) {
            TagStyle.STYLE_HOLLOW -> {
                setBackgroundResource(R.drawable.background_tag_style_hollow)
                background.mutate().colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColor, BlendModeCompat.SRC_IN)
            }
            TagStyle.STYLE_FILLED -> {
                setBackgroundResource(R.drawable.background_tag_style_filled)
                background.mutate().colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(filledColor, BlendModeCompat.SRC_IN)
            }
            TagStyle.STYLE_BORDER -> {
                val cornerRadius = context.resources.getDimension(R.dimen.mango_tag_text_corner_radius)
                val borderSize = context.resources.getDimensionPixelOffset(R.dimen.mango_tag_text_border_size)
                background = GradientDrawable().apply {
                    setColor(filledColor)
                    setStroke(borderSize, borderColor)
                    // Eight values give an x and a y radius for each of the four corners.
                    cornerRadii = floatArrayOf(
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                    )
                }
            }
        }

        // Any size other than SIZE_SMALL gets the large minimum height.
        textTv.minHeight = context.resources.getDimensionPixelOffset(
            if (size == TagSize.SIZE_SMALL) {
                R.dimen.mango_tag_min_height_small
            } else {
                R.dimen.mango_tag_min_height_large
            }
        )

        val horizontalPadding = context.resources.getDimensionPixelOffset(R.dimen.mango_tag_text_horizontal_padding)
        val verticalPadding = context.resources.getDimensionPixelOffset(R.dimen.mango_tag_text_vertical_padding)

        // INVISIBLE, unlike GONE, keeps the text view in the layout, so its minimum height and
        // vertical padding still size the tag. The previous text is not cleared, only hidden.
        if (text.isNullOrEmpty()) {
            textTv.setPadding(0, verticalPadding, 0, verticalPadding)
            textTv.visibility = View.INVISIBLE
        } else {
            textTv.text = text
            textTv.setTextColor(textColor)
            textTv.visibility = View.VISIBLE
            // The start padding is dropped only for the filled style with an image. For example,
            // hollow with an image keeps padding on both sides.
            if (tagDrawableId != UNDEFINED_VALUE && style == TagStyle.STYLE_FILLED) {
                textTv.setPadding(0, verticalPadding, horizontalPadding, verticalPadding)
            } else {
                textTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            }
        }

        // GONE removes the image from the layout entirely.
        if (tagDrawableId == UNDEFINED_VALUE) {
            tagIv.visibility = View.GONE
        } else {
            // The image background is tinted with the color that matches each style: the text
            // color for hollow, the fill color for filled, and the border color for border.
            when (style) {
                TagStyle.STYLE_HOLLOW -> {
                    tagIv.setBackgroundResource(R.drawable.background_tag_image)
                    tagIv.background.mutate().colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColor, BlendModeCompat.SRC_IN)
                }
                TagStyle.STYLE_FILLED -> {
                    tagIv.setBackgroundResource(R.drawable.background_tag_style_filled)
                    tagIv.background.mutate().colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(filledColor, BlendModeCompat.SRC_IN)
                }
                TagStyle.STYLE_BORDER -> {
                    tagIv.setBackgroundResource(R.drawable.background_tag_image)
                    tagIv.background.mutate().colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(borderColor, BlendModeCompat.SRC_IN)
                }
            }
            tagIv.setImageResource(tagDrawableId)
            tagIv.visibility = View.VISIBLE
        }
    }

    /**
     * Reapplies wrap content now that a parent has supplied layoutParams.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setTagWrapContent()
    }

    /**
     * Every field is replaced, including those the spec left at its defaults, so nothing from the
     * XML setup survives this call.
     */
    fun setSpec(spec: Spec) {
        text = spec.text
        style = spec.style
        size = spec.size
        textColor = spec.textColor
        filledColor = spec.filledColor
        borderColor = spec.borderColor
        tagDrawableId = spec.tagDrawableId
        setup()
    }

    /**
     * Its defaults mirror the Tag's field defaults. The fields are var, so a Spec can be changed
     * before it is passed to setSpec.
     */
    data class Spec(
        var text: String? = null,
        var style: TagStyle = TagStyle.STYLE_HOLLOW,
        var size: TagSize = TagSize.SIZE_SMALL,
        @ColorInt
        var textColor: Int = UNDEFINED_VALUE,
        @ColorInt
        var filledColor: Int = UNDEFINED_VALUE,
        @ColorInt
        var borderColor: Int = UNDEFINED_VALUE,
        @DrawableRes
        var tagDrawableId: Int = UNDEFINED_VALUE,
    )

    /**
     * The context is used only to resolve string resources in setText(Int).
     */
    class SpecBuilder(private val context: Context) {
        private var text: String? = null
        private var style: TagStyle = TagStyle.STYLE_HOLLOW
        private var size: TagSize = TagSize.SIZE_SMALL
        @ColorInt
        private var textColor: Int = UNDEFINED_VALUE
        @ColorInt
        private var filledColor: Int = UNDEFINED_VALUE
        @ColorInt
        private var borderColor: Int = UNDEFINED_VALUE
        @DrawableRes
        private var tagDrawableId: Int = UNDEFINED_VALUE

        fun setText(text: String?): SpecBuilder {
            this.text = text
            return this
        }

        /**
         * Goes through fromValue, so an unknown int such as 5 becomes STYLE_HOLLOW.
         */
        @Deprecated("Use setStyle(style: TagStyle)", ReplaceWith("setStyle(style: TagStyle)"))
        fun setStyle(style: Int): SpecBuilder {
            this.style = TagStyle.fromValue(style)
            return this
        }

        fun setStyle(style: TagStyle): SpecBuilder {
            this.style = style
            return this
        }

        @Deprecated("Use setSize(size: TagSize)", ReplaceWith("setSize(size: TagSize)"))
        fun setSize(size: Int): SpecBuilder {
            this.size = TagSize.fromValue(size)
            return this
        }

        fun setSize(size: TagSize): SpecBuilder {
            this.size = size
            return this
        }

        fun setTextColor(@ColorInt textColor: Int): SpecBuilder {
            this.textColor = textColor
            return this
        }

        fun setFilledColor(@ColorInt filledColor: Int): SpecBuilder {
            this.filledColor = filledColor
            return this
        }

        fun setBorderColor(@ColorInt borderColor: Int): SpecBuilder {
            this.borderColor = borderColor
            return this
        }

        fun setTagDrawableId(@DrawableRes tagDrawableId: Int): SpecBuilder {
            this.tagDrawableId = tagDrawableId
            return this
        }

        /**
         * Overload resolution picks this version for an Int and setText(String?) for a string or
         * null. Whichever setText call comes last wins.
         */
        fun setText(@StringRes textResId: Int): SpecBuilder {
            this.text = context.getString(textResId)
            return this
        }

        /**
         * Each call copies the current values into a new Spec, so the builder can be reused. The
         * arguments are positional and must keep Spec's constructor order.
         */
        fun build(): Spec {
            return Spec(
                text, style, size, textColor, filledColor, borderColor, tagDrawableId
            )
        }
    }

    /**
     * value matches the XML ints and the deprecated SIZE_ constants. For example, fromValue(1)
     * gives SIZE_LARGE and fromValue(7) gives SIZE_SMALL.
     */
    enum class TagSize(val value: Int) {
        SIZE_SMALL(0),
        SIZE_LARGE(1);

        companion object {
            // Unknown values fall back to SIZE_SMALL
            internal fun fromValue(value: Int): TagSize =
                values().firstOrNull { it.value == value } ?: TagSize.SIZE_SMALL
        }
    }

    /**
     * STYLE_BORDER (2) has no deprecated int constant and is reached only through this enum,
     * fromValue, or an XML value of 2.
     */
    enum class TagStyle(val value: Int) {
        STYLE_HOLLOW(0),
        STYLE_FILLED(1),
        STYLE_BORDER(2);

        companion object {
            // Unknown values fall back to STYLE_HOLLOW
            internal fun fromValue(value: Int): TagStyle =
                values().firstOrNull { it.value == value } ?: TagStyle.STYLE_HOLLOW
        }
    }
}
