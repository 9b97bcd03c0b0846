/*
 * Lets one Function2 class stand in for two preview composables. invoke casts the composer and
 * unboxes the Integer flags, then passes them with the captured changed value to the preview
 * chosen by kind.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui;

import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignQuizItemScreenKt;

import kotlin.jvm.functions.Function2;

// Shared composable lambda; kind selects which captured body runs.
public final class ErrorEmptyLambda implements Function2 {
    /**
     * Only 0 selects the error/empty preview; every other value runs the quiz item preview.
     */
    public final int kind;
    public final int changed;

    public ErrorEmptyLambda(int changed, int kind) {
        this.kind = kind;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            case 0:
                return ErrorEmptyComponentKt.previewErrorEmptyComponent(this.changed, (Composer) composer, ((Integer) flags).intValue());
            default:
                return QuizCampaignQuizItemScreenKt.previewScopeUpdate(this.changed, (Composer) composer, ((Integer) flags).intValue());
        }
    }
}
