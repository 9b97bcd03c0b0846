/*
 * Re-invokes one of two composables with a captured modifier, a parameter object and two int
 * masks, plus the composer and flags given by the caller. Which composable runs, and so how params
 * is cast, depends on kind.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.AnswerScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

// Shared composable lambda; kind selects which captured body runs.
public final class ModifierParamsLambda implements Function2 {
    public final int kind;
    public final Modifier modifier;
    /**
     * For kind 0 this must be an ErrorEmptyParams; for any other kind it must be a List. A
     * mismatch throws ClassCastException inside invoke.
     */
    public final Object params;
    public final int changed;
    /**
     * changed and defaults are handed on unchanged, next to the caller's own flags value.
     */
    public final int defaults;

    public ModifierParamsLambda(Modifier modifier, Object params, int changed, int defaults, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.params = params;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            case 0:
                return ErrorEmptyComponentKt.recomposeErrorEmptyComponent(this.modifier, (ErrorEmptyParams) this.params, this.changed, this.defaults, (Composer) composer, ((Integer) flags).intValue());
            default:
                return AnswerScreenKt.mysticalGlowUpdate(this.modifier, (List) this.params, this.changed, this.defaults, (Composer) composer, ((Integer) flags).intValue());
        }
    }
}
