/*
 * Draws a circular avatar framed by a gradient ring, with a small colored text tag. init inflates
 * the layout into this view, reads optional XML attributes for the tag text and colors, then
 * builds the ring as two stacked ovals: a top-to-bottom gradient, and on top of it a solid oval in
 * parentViewColor, inset so only a thin outer ring of the gradient stays visible. loadIcon shows
 * the ring and tag and loads a URL with a circle crop; setNoStrokeIcon hides both and shows a
 * local drawable.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * 带描边和小标签的圆形图像
 *
 */
class StrokeTagAvatar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val strokeIv: ImageView
    private val iconIv: ImageView
    private val tagTv: TextView

    private var tagString: String = ""
    private var tagBackgroundColor: Int = color(R.color.common_pure_carrot_juice_color)
    private var parentViewColor: Int = color(R.color.common_pure_batcave_color)
    private var strokeTopColor: Int = color(R.color.common_pure_masala_color)
    /**
     * Defaults to the top color, so the ring is a solid color unless a separate bottom color is
     * given.
     */
    private var strokeBottomColor: Int = strokeTopColor

    init {
        LayoutInflater.from(context).inflate(R.layout.view_newsland_stroke_tag_avatar, this)
        setBackgroundResource(R.color.transparent_background)
        strokeIv = findViewById(R.id.newsland_stroke_tag_avatar_stroke)
        iconIv = findViewById(R.id.newsland_stroke_tag_avatar_icon)
        tagTv = findViewById(R.id.newsland_stroke_tag_avatar_tag)

        // When attrs is null, as when the view is built in code, each getter returns its default;
        // recycle releases the TypedArray afterwards.
        context.obtainStyledAttributes(attrs, R.styleable.StrokeTagAvatar).apply {
            tagString = getString(R.styleable.StrokeTagAvatar_tagString) ?: ""
            tagBackgroundColor = getColor(
                R.styleable.StrokeTagAvatar_tagBackgroundColor,
                color(R.color.common_pure_carrot_juice_color)
            )
            parentViewColor = getColor(
                R.styleable.StrokeTagAvatar_parentViewColor,
                color(R.color.common_pure_batcave_color)
            )
            strokeTopColor = getColor(
                R.styleable.StrokeTagAvatar_strokeTopColor,
                color(R.color.common_pure_masala_color)
            )
            // Its default is the strokeTopColor read just above, so this call must stay after that
            // one.
            strokeBottomColor = getColor(
                R.styleable.StrokeTagAvatar_strokeBottomColor,
                strokeTopColor
            )
            recycle()
        }

        // 笔触背景
        val strokeLayer = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                strokeTopColor,
                strokeBottomColor
            )
        ).apply {
            shape = GradientDrawable.OVAL
        }

        // 镂空背景
        val hollowCircleLayer = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // The inner oval is filled, not transparent, so the ring only looks hollow when this
            // color matches whatever lies behind the view.
            setColor(parentViewColor)
        }

        strokeIv.background = LayerDrawable(
            arrayOf(strokeLayer, hollowCircleLayer)
        ).apply {
            // Integer division truncates: if getDpInt returns 45, the inset is 4 pixels, and that
            // is the ring width.
            val padding = 15.getDpInt() / 10
            // Layer 1 is hollowCircleLayer; insetting it on all four sides leaves the gradient
            // layer showing as a ring of that width.
            setLayerInset(
                1,
                padding,
                padding,
                padding,
                padding
            )
        }

        // 小标签
        tagTv.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(tagBackgroundColor)
            cornerRadius = 2.getDp()
        }
        tagTv.text = tagString
    }

    fun loadIcon(url: String?) {
        // loadIcon reverses setNoStrokeIcon, so each call sets both visibilities itself instead of
        // relying on the previous state.
        tagTv.visibility = View.VISIBLE
        strokeIv.visibility = View.VISIBLE

        ImageLoader.load(url).circleCrop().into(iconIv)
    }

    fun setNoStrokeIcon(@DrawableRes iconRes: Int) {
        // INVISIBLE rather than GONE keeps the ring and tag occupying their space, so the icon
        // does not move within the layout.
        tagTv.visibility = View.INVISIBLE
        strokeIv.visibility = View.INVISIBLE

        iconIv.setImageResource(iconRes)
    }
}
