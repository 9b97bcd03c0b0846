/*
 * Implements Function2 by storing a Modifier, one extra value and two int bit sets. When invoked
 * with a Composer and an Integer, it forwards them to either the book cover flame animation or the
 * woodfish image composable. The branch is fixed by the constructor used: the FlameAnimationConfig
 * constructor sets BOOK_COVER_FLAME_ANIMATION, and the WoodfishStyle constructor sets
 * WOODFISH_IMAGE_UPDATE.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config.FlameAnimationConfig;
import com.yahoo.mobile.client.android.oldpilot.woodfish.data.WoodfishStyle;
import com.yahoo.mobile.client.android.oldpilot.woodfish.ui.components.WoodfishImageKt;

import kotlin.jvm.functions.Function2;

public final class FlameAnimationComposable implements Function2 {

    public static final int BOOK_COVER_FLAME_ANIMATION = 0;
    public static final int WOODFISH_IMAGE_UPDATE = 1;

    /**
     * Only the constructors set this value, so it always matches the type stored in extra, and the
     * casts in invoke agree with what was stored.
     */
    public final int reason;
    public final Modifier modifier;
    public final Object extra;

    public final int changed;
    public final int changedDefault;

    public FlameAnimationComposable(Modifier modifier,
                                    FlameAnimationConfig config,
                                    int changed,
                                    int changedDefault) {
        super();
        reason = BOOK_COVER_FLAME_ANIMATION;
        this.modifier = modifier;
        this.extra = config;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    /**
     * This constructor takes the style before the modifier. recomposeWoodfishImage also receives
     * them in that order, whereas the flame branch passes the modifier first.
     */
    public FlameAnimationComposable(WoodfishStyle style,
                                    Modifier modifier,
                                    int changed,
                                    int changedDefault) {
        super();
        reason = WOODFISH_IMAGE_UPDATE;
        this.modifier = modifier;
        this.extra = style;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override
    public Object invoke(Object context, Object d) {

        switch (reason) {
            case BOOK_COVER_FLAME_ANIMATION: {
                return BookCoverScreenKt.updateFlameAnimation(
                        modifier,
                        (FlameAnimationConfig) extra,
                        changed,
                        changedDefault,
                        (Composer) context,
                        (Integer) d);
            }
            // Only WOODFISH_IMAGE_UPDATE reaches this default branch, since no constructor sets
            // any other reason.
            default: {
                return WoodfishImageKt.recomposeWoodfishImage(
                        (WoodfishStyle) extra,
                        modifier,
                        changed,
                        changedDefault,
                        (Composer) context,
                        (Integer) d);
            }
        }
    }

}
