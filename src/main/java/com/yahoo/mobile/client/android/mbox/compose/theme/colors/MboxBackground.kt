package com.yahoo.mobile.client.android.mbox.compose.theme.colors

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Describes a background, either a gradient brush or a single color
 */
public sealed class MboxBackground {
    /**
     * Gradient holds any Brush; SingleColor holds one solid Color. Being sealed, a when over both
     * needs no else branch.
     */
    public class Gradient(public val brush: Brush) : MboxBackground()
    public class SingleColor(public val color: Color) : MboxBackground()
}
