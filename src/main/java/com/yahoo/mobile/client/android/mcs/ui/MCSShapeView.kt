/*
 * Gives a card view one of four preset outlines, chosen by MCSShapeType and tinted with a color
 * the caller supplies. Elevation is cleared when the view is built, so no shadow is drawn.
 * WhatsNew and Topics build a new shape appearance model with per-corner radii and set the card
 * background color. Recommendation and PureCircle instead replace the whole background with a
 * tinted drawable resource.
 */
package com.yahoo.mobile.client.android.mcs.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.mcs.core.R

/**
 * [MCSShapeView] is a convenience type to set shapeAppearanceModel.
 */
@StabilityInferred(parameters = 0)
class MCSShapeView
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): MaterialCardView(context, attrs, defStyleAttr) {

    init {
        // Reset elevation
        cardElevation = 0f
    }

    // The type picks the outline and the color fills it; every enum value is handled, so each call
    // changes the view's look.
    fun setType(type: MCSShapeType, color: Int) {
        when (type) {
            MCSShapeType.WhatsNew -> {
                // Top corners stay square and the bottom corners round with a 100 dp radius.
                shapeAppearanceModel = ShapeAppearanceModel().toBuilder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, 0f)
                    .setTopRightCorner(CornerFamily.ROUNDED, 0f)
                    .setBottomLeftCorner(CornerFamily.ROUNDED, getDp(100))
                    .setBottomRightCorner(CornerFamily.ROUNDED, getDp(100))
                    .build()
                setCardBackgroundColor(color)
            }
            MCSShapeType.Topics -> {
                // Only the top-right corner is rounded, with a 380 dp radius, so the other three
                // stay square.
                shapeAppearanceModel = ShapeAppearanceModel().toBuilder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, 0f)
                    .setTopRightCorner(CornerFamily.ROUNDED, getDp(380))
                    .setBottomLeftCorner(CornerFamily.ROUNDED, 0f)
                    .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
                    .build()
                setCardBackgroundColor(color)
            }
            MCSShapeType.Recommendation -> {
                // This branch skips the shape appearance model and card color and sets the tinted
                // drawable as the background.
                val bg = drawable(R.drawable.mcs_shape_recommendation)
                bg.setTint(color)
                background = bg
            }
            MCSShapeType.PureCircle -> {
                val bg = drawable(R.drawable.mcs_circle_background)
                bg.setTint(color)
                background = bg
            }
        }
    }
}
