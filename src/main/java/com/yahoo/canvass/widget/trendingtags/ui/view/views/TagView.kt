/*
 * Lays out a set of selectable tag chips inside a RelativeLayout, wrapping them row by row. Text
 * margins and spacing come from styled attributes with dimension-resource fallbacks and are read
 * once in init. The store must be set, through initTrendingTagsStore or directly, before addTags
 * builds views, since addTags reads the store's selected tags to mark chips as selected;
 * indexOfTag also reads the store. Row breaking in addTags depends on viewWidth, which onMeasure
 * and onSizeChanged keep up to date, so tags added before the view is measured all take the
 * new-line branch.
 */
package com.yahoo.canvass.widget.trendingtags.ui.view.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.widget.trendingtags.store.TrendingTagsStore
import com.yahoo.canvass.widget.trendingtags.ui.view.Tag
import com.yahoo.canvass.widget.trendingtags.ui.view.listener.TagClickListener
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class TagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Model copy of the last non-empty list passed to addTags; getTags returns this same mutable
     * list.
     */
    private val tags: MutableList<Tag> = ArrayList<Tag>()
    private val layoutInflater: LayoutInflater? =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    internal var tagClickListener: TagClickListener? = null
    /**
     * These spacing values are whole pixels: the resource fallback is rounded before use, and the
     * resulting value is truncated by toInt.
     */
    private val lineMargin: Int
    private val tagMargin: Int
    private val textPaddingStart: Int
    private val textPaddingEnd: Int
    private val textPaddingTop: Int
    private val textPaddingBottom: Int
    private val cornerRadius: Int

    /**
     * Last known width in pixels, 0 until the view is first measured; addTags compares the running
     * row width against it.
     */
    private var viewWidth: Int = 0
    internal var trendingTagsStore: TrendingTagsStore? = null
    /**
     * When false, addTags still stores the tags but builds no chip views.
     */
    internal var enabled: Boolean = false
    internal val tagViews: MutableList<View> = ArrayList<View>()

    init {
        // Registered once per instance, so the listener is called on every global layout pass of
        // this view's tree.
        viewTreeObserver?.addOnGlobalLayoutListener(TagViewLayoutListener(this))

        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TagView, defStyleAttr, defStyleRes)
        lineMargin = typedArray.getDimension(
            R.styleable.TagView_lineMargin, context.resources.getDimension(
                R.dimen.canvass_tag_view_line_margin
            ).roundToLong().toFloat()
        ).toInt()
        tagMargin = typedArray.getDimension(
            R.styleable.TagView_tagMargin, context.resources.getDimension(
                R.dimen.canvass_tag_view_tag_margin
            ).roundToLong().toFloat()
        ).toInt()
        textPaddingStart = typedArray.getDimension(
            R.styleable.TagView_textPaddingStart,
            context.resources.getDimension(R.dimen.canvass_tag_view_padding).roundToLong().toFloat()
        ).toInt()
        textPaddingEnd = typedArray.getDimension(
            R.styleable.TagView_textPaddingEnd,
            context.resources.getDimension(R.dimen.canvass_tag_view_padding).roundToLong().toFloat()
        ).toInt()
        textPaddingTop = typedArray.getDimension(
            R.styleable.TagView_textPaddingTop,
            context.resources.getDimension(R.dimen.canvass_tag_view_padding).roundToLong().toFloat()
        ).toInt()
        textPaddingBottom = typedArray.getDimension(
            R.styleable.TagView_textPaddingBottom,
            context.resources.getDimension(R.dimen.canvass_tag_view_padding).roundToLong().toFloat()
        ).toInt()
        // Recycling returns the TypedArray to its pool, so no attribute may be read after this
        // point.
        typedArray.recycle()

        // Corner radius has no styleable attribute and always comes from the dimension resource.
        cornerRadius =
            context.resources.getDimension(R.dimen.canvass_tag_view_corner_radius).roundToInt()
    }

    /**
     * Builds a new selector on each call so every chip owns its own drawable. Selected and pressed
     * share the highlight colour, while normal uses the plain colour.
     */
    private fun getBackgroundSelector(): Drawable {
        val bg = StateListDrawable()
        val normal = GradientDrawable()
        normal.setColor(ContextCompat.getColor(context, R.color.canvass_tag_background_normal_color))
        normal.cornerRadius = cornerRadius.toFloat()

        val selected = GradientDrawable()
        selected.setColor(
            ContextCompat.getColor(
                context,
                R.color.canvass_tag_background_highlight_color
            )
        )
        selected.cornerRadius = cornerRadius.toFloat()

        bg.addState(intArrayOf(android.R.attr.state_selected), selected)

        val pressed = GradientDrawable()
        pressed.setColor(
            ContextCompat.getColor(
                context,
                R.color.canvass_tag_background_highlight_color
            )
        )
        pressed.cornerRadius = cornerRadius.toFloat()

        bg.addState(intArrayOf(android.R.attr.state_pressed), pressed)

        // The empty state set matches any state, and StateListDrawable picks the first match, so
        // the default must be added after selected and pressed.
        bg.addState(intArrayOf(), normal)
        return bg
    }

    /**
     * Linear search for the first store entry equal to formattedTag. Returns -1 when the store is
     * unset or empty, or when nothing matches; a null argument matches no non-null entry.
     */
    fun indexOfTag(formattedTag: String?): Int {
        val trendingTags = trendingTagsStore?.getTrendingTagsAsFormattedStrings() ?: emptyList()
        if (trendingTags.isNotEmpty()) {
            for (i in trendingTags.indices) {
                if (TextUtils.equals(trendingTags[i], formattedTag)) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * An empty list is ignored entirely, leaving the previous tags and chips in place.
     */
    fun addTags(tags: List<String>) {
        if (tags.isNotEmpty()) {
            this.tags.clear()
            for (tag: String in tags) {
                this.tags.add(Tag(tag))
            }
            if (enabled && this.tags.isNotEmpty()) {
                visibility = View.VISIBLE
                // Each call rebuilds every chip from scratch, so old views and their layout rules
                // are dropped.
                removeAllViews()
                // paddingH is the width used so far on the current row, starting from the
                // horizontal padding.
                var paddingH: Float = (paddingLeft + paddingRight).toFloat()
                // Ids start at 1 and index rises only after a chip is added, so index - 1 is the
                // previous chip's id; anchor and anchor2 hold the id of the first chip on the
                // current row.
                var index: Int = DEFAULT_INDEX + 1
                var anchor = index
                var anchor2 = index

                for (tag2 in this.tags) {
                    val itemView: View = layoutInflater?.inflate(
                        R.layout.canvass_tagview_item,
                        this,
                        false
                    ) ?: continue
                    itemView.visibility = View.VISIBLE
                    itemView.id = index
                    itemView.background = getBackgroundSelector()

                    val tvTag = itemView.findViewById<TextView>(R.id.tv_tag_item_contain)
                    tvTag.visibility = View.VISIBLE
                    tvTag.text = tag2.text
                    val params = tvTag.layoutParams as LinearLayout.LayoutParams

                    // The text margins act as the chip's inner spacing and are counted again in
                    // tagWidth below.
                    params.setMargins(textPaddingStart, textPaddingTop, textPaddingEnd, textPaddingBottom)
                    tvTag.layoutParams = params

                    // The store must be set first through initTrendingTagsStore, or this line
                    // throws. Matching uses equality, so only a tag whose text equals a selected
                    // value is marked selected.
                    for (item in trendingTagsStore!!.selectedTags) {
                        if (TextUtils.equals(tvTag.text.toString(), item)) {
                            tvTag.isSelected = true
                            itemView.isSelected = true
                        }
                    }
                    itemView.setOnClickListener(TagItemClickListener(itemView, tvTag, this))

                    // Width is estimated from the text's painted width plus the start and end text
                    // margins, before the chip is laid out.
                    val tagWidth: Float =
                        (tvTag.paint.measureText(tag2.text) + textPaddingStart + textPaddingEnd)

                    // Worked example with viewWidth 300, no padding, offset 20, tagMargin 8 and
                    // 100-px chips: chip 1 fits (300 > 120) and gets no RIGHT_OF rule, since index
                    // equals anchor. Chip 2 checks 100+100+20 = 220, goes right of chip 1, and
                    // paddingH becomes 208. Chip 3 checks 328 >= 300, so it goes below chip 1 and
                    // starts a new row anchored on itself.
                    val lp = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    lp.bottomMargin = lineMargin
                    // starts a new line when the tag does not fit into the remaining width
                    if (viewWidth <= (paddingH + tagWidth + context.resources.getDimension(R.dimen.canvass_tag_view_layout_width_offset)
                            .roundToLong())
                    ) {
                        // Rows stack by placing each one below the previous row's first chip, and
                        // paddingH resets so the new row starts empty.
                        lp.addRule(BELOW, anchor2)
                        paddingH = (paddingLeft + paddingRight).toFloat()
                        anchor2 = index
                        anchor = anchor2
                    } else {
                        // Chips after the first on a row align to that first chip's top and sit
                        // right of the previous chip, with tagMargin counted into the used width.
                        lp.addRule(ALIGN_TOP, anchor)
                        if (index != anchor) {
                            lp.addRule(RIGHT_OF, index - 1)
                            lp.leftMargin = tagMargin
                            paddingH += tagMargin.toFloat()
                        }
                    }
                    paddingH += tagWidth
                    addView(itemView, lp)
                    index++
                }
            }
        }
    }

    fun getTags(): List<Tag> = tags

    /**
     * Fetches the store from the injector only once; later calls keep the existing instance.
     */
    fun initTrendingTagsStore() {
        if (trendingTagsStore == null) {
            trendingTagsStore = CanvassInjector.getDaggerStreamComponent().trendingTagsStore()
        }
    }

    /**
     * Measurements of zero or less are ignored, so an earlier positive width is kept.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (0 >= measuredWidth) {
            return
        }
        viewWidth = measuredWidth
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Unlike onMeasure, this takes the new width even when it is 0.
        viewWidth = w
    }

    fun setOnTagClickListener(clickListener: TagClickListener?) {
        tagClickListener = clickListener
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
