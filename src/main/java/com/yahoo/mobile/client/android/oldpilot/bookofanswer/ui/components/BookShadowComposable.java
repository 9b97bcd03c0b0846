/*
 * Holds the arguments of a book shadow call: a Modifier, two float offsets, a long color and two
 * int bit sets. Each invoke with a Composer and an Integer passes the stored values plus those two
 * to BookShadowKt.recomposeBookShadow and returns its result.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class BookShadowComposable implements Function2 {

    public final Modifier modifier;
    public final float offsetX;
    public final float offsetY;
    public final long shadowColor;
    public final int changed;
    public final int changedDefault;

    /**
     * Constructor order differs from the order in which the values reach recomposeBookShadow,
     * which takes the modifier first and the color after both offsets.
     */
    public BookShadowComposable(float offsetX,
                                float offsetY,
                                int changed,
                                int changedDefault,
                                long shadowColor,
                                Modifier modifier) {
        super();
        this.modifier = modifier;
        this.shadowColor = shadowColor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override
    public Object invoke(Object p1, Object context) {
        return BookShadowKt.recomposeBookShadow(modifier,
                offsetX,
                offsetY,
                shadowColor,
                changed,
                changedDefault,
                (Composer) p1,
                (Integer) context);
    }

}
