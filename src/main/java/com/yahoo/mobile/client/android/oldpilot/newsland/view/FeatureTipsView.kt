/*
 * Inflates a fixed layout into this card, finds its four child views once, and fills them from a
 * Config passed to setConfig. The click listener on the action text is registered once at
 * construction and reads the stored callback at click time, so each setConfig swaps the action
 * without registering again.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * A card view presenting a callout for a feature, with a title, a description, an image and a primary action
 */
class FeatureTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val titleTv: TextView
    private val descriptionTv: TextView
    private val primaryActionTv: TextView
    private val imageIv: ImageView

    /**
     * Stays null until setConfig runs, so a click before then does nothing.
     */
    private var onPrimaryActionClicked: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_newsland_feature_tips, this)
        titleTv = findViewById(R.id.newsland_feature_tips_title)
        descriptionTv = findViewById(R.id.newsland_feature_tips_description)
        primaryActionTv = findViewById(R.id.newsland_feature_tips_primary_action)
        imageIv = findViewById(R.id.newsland_feature_tips_image)
        // These run after the CardView constructor has applied attrs, so the 3 and 8 dp values
        // replace any elevation or corner radius set in XML.
        elevation = getDpInt(3).toFloat()
        radius = getDpInt(8).toFloat()

        primaryActionTv.setOnClickListener {
            onPrimaryActionClicked?.invoke()
        }
    }

    /**
     * Each call overwrites all three texts, the image and the callback, so there is no partial
     * update.
     */
    fun setConfig(config: Config) {
        titleTv.text = config.title
        descriptionTv.text = config.description
        imageIv.setImageResource(config.imageRes)
        primaryActionTv.text = config.primaryActionTitle
        onPrimaryActionClicked = config.onPrimaryActionClicked
    }

    data class Config(val title: String,
                      val description: String,
                      val primaryActionTitle: String,
                      val onPrimaryActionClicked: () -> Unit,
                      @DrawableRes val imageRes: Int)
}
