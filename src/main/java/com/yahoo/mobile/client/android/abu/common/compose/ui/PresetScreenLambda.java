/*
 * Wraps a trailing-content lambda that receives a layout scope, a composer and flags, and adds two
 * captured values. kind decides both which composable runs and how the captured values and scope
 * are cast.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.NewPresetScreenKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.NewPresetUiState;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.NewPresetViewModel;

import kotlin.jvm.functions.Function3;

// Shared composable lambda; kind selects which captured body runs.
public final class PresetScreenLambda implements Function3 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Unlike the sibling classes, kind comes first here; it is not the last argument.
     */
    public PresetScreenLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object flags) {
        switch (this.kind) {
            case 0:
                // Kind 0 needs a String label, a ButtonSizeSpec and a RowScope receiver.
                return CommonButtonKt.outlinedButtonContent((String) this.first, (ButtonSizeSpec) this.second, (RowScope) scope, (Composer) composer, ((Integer) flags).intValue());
            default:
                // Every other kind needs a NewPresetUiState, a NewPresetViewModel and
                // PaddingValues as the scope argument.
                return NewPresetScreenKt.screenBodyContent((NewPresetUiState) this.first, (NewPresetViewModel) this.second, (PaddingValues) scope, (Composer) composer, ((Integer) flags).intValue());
        }
    }
}
