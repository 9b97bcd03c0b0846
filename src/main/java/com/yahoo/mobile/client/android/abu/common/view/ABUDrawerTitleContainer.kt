/*
 * Draws a drawer's title bar as a card with a level-3 background, rounded top corners and no
 * resting elevation, and gives it a shadow once the content beneath has been scrolled. A scroll
 * listener on a NestedScrollView or RecyclerView calls the matching onScrolled overload. That
 * overload checks whether the content can still scroll up and sets the view's elevation to either
 * the title elevation or zero.
 */
package com.yahoo.mobile.client.android.abu.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.yahoo.mobile.client.android.abu.common.R

@StabilityInferred(parameters = 0)
class ABUDrawerTitleContainer : MaterialCardView {

    /**
     * Read from resources once per instance and used as the raised elevation whenever the content
     * is scrolled away from its top.
     */
    private val titleElevation = context.resources.getDimension(R.dimen.common_drawer_title_elevation)

    /**
     * All three constructors apply the same styling, so the card looks the same whether it is
     * built in code or inflated from XML.
     */
    constructor(context: Context): super(context) {
        this.setCardBackgroundColor(ContextCompat.getColor(context, R.color.common_background_level_3_color))
        val backgroundRadius = context.resources.getDimensionPixelSize(R.dimen.common_drawer_background_radius)
        // Only the two top corners are rounded, so the bottom edge meets the content below it
        // flush.
        shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setTopLeftCorner(CornerFamily.ROUNDED, backgroundRadius.toFloat())
            .setTopRightCorner(CornerFamily.ROUNDED, backgroundRadius.toFloat())
            .build()
        cardElevation = 0f
    }

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet) {

        this.setCardBackgroundColor(ContextCompat.getColor(context, R.color.common_background_level_3_color))
        val backgroundRadius = context.resources.getDimensionPixelSize(R.dimen.common_drawer_background_radius)
        shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setTopLeftCorner(CornerFamily.ROUNDED, backgroundRadius.toFloat())
            .setTopRightCorner(CornerFamily.ROUNDED, backgroundRadius.toFloat())
            .build()
        cardElevation = 0f
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int): super(context, attributeSet, defStyleAttr) {

        this.setCardBackgroundColor(ContextCompat.getColor(context, R.color.common_background_level_3_color))
        val backgroundRadius = context.resources.getDimensionPixelSize(R.dimen.common_drawer_background_radius)
        shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setTopLeftCorner(CornerFamily.ROUNDED, backgroundRadius.toFloat())
            .setTopRightCorner(CornerFamily.ROUNDED, backgroundRadius.toFloat())
            .build()
        cardElevation = 0f
    }

    fun onScrolled(scrollView: NestedScrollView) {
        // canScrollVertically(-1) is false when the content sits at its top, so at scroll offset 0
        // the elevation returns to 0 and the shadow disappears.
        if (scrollView.canScrollVertically(-1)) {
            updateElevation(titleElevation)
        } else {
            updateElevation(0f)
        }
    }

    /**
     * Uses the same rule as the NestedScrollView overload, based only on whether the list can
     * still scroll up.
     */
    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (recyclerView.canScrollVertically(-1)) {
            updateElevation(titleElevation)
        } else {
            updateElevation(0f)
        }
    }

    private fun updateElevation(newElevation: Float) {
        // onScrolled runs on every scroll step, so an unchanged value is skipped rather than
        // assigned again.
        if (elevation == newElevation) {
            return
        }

        elevation = newElevation
    }
}
