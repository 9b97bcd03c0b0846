/*
 * Implements Function2 by storing a Modifier, one extra object and two int bit sets. On invoke
 * with a Composer and an Integer, it forwards them to one of two static composables chosen by
 * reason. Reason 0 treats extra as a SpiritualGuideConfig for the spiritual guide animation. Any
 * other reason treats extra as a String title for the day counter card.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.SpiritualGuideConfig;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card.DayCounterCardKt;

import kotlin.jvm.functions.Function2;

public final class DivinationSymbolComposable implements Function2 {

    public static final int SPIRITUAL_GUIDE = 0;

    public final int reason;
    public final Modifier modifier;
    public final Object extra;

    public final int changed;
    public final int changedDefault;

    public DivinationSymbolComposable(Modifier modifier,
                                      Object extra,
                                      int changed,
                                      int changedDefault,
                                      int reason) {
        this.reason = reason;
        this.modifier = modifier;
        this.extra = extra;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override
    public Object invoke(Object c, Object d) {
        // extra is cast only inside the chosen branch. A reason of 0 with a String, or any other
        // reason with a config, therefore throws ClassCastException when invoked, not when
        // constructed.
        switch (reason) {
            case SPIRITUAL_GUIDE: {
                return SpiritualGuideAnimationKt.invokeSpiritualGuideAnimation(
                        modifier,
                        (SpiritualGuideConfig) extra,
                        changed,
                        changedDefault,
                        (Composer) c,
                        (Integer) d);
            }
            default: {
                return DayCounterCardKt.invokeTitle(
                        modifier,
                        (String) extra,
                        changed,
                        changedDefault,
                        (Composer) c,
                        (Integer) d);
            }
        }
    }
}
