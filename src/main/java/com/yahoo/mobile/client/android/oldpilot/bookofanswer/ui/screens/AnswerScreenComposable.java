/*
 * Keeps a Modifier, a float offset, a long color and two int bit sets. Invoking it with a Composer
 * and an Integer reruns AnswerScreenKt.cornerFoldUpdate with the same stored values and returns
 * its result.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class AnswerScreenComposable implements Function2 {

    public final Modifier modifier;
    public final float offset;
    public final long color;
    public final int changed;
    public final int changedDefault;

    /**
     * Parameters arrive as offset, changed, changedDefault, color and modifier, but
     * cornerFoldUpdate takes the modifier first, then offset and color.
     */
    public AnswerScreenComposable(float offset,
                                  int changed,
                                  int changedDefault,
                                  long color,
                                  Modifier modifier) {
        super();
        this.modifier = modifier;
        this.offset = offset;
        this.color = color;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override
    public Object invoke(Object p1, Object context) {
        return AnswerScreenKt.cornerFoldUpdate(modifier, offset, color, changed, changedDefault, (Composer) p1, (Integer) context);
    }

}
