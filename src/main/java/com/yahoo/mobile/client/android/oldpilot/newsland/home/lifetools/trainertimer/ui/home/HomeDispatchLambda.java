/*
 * Forwards a three-argument composable callback with one captured owner to either the home
 * screen's presets header or the new-preset screen's state row content. Kind 0 expects the owner
 * to be a HomeViewModel and the first argument a LazyItemScope, and any other kind expects a
 * NewPresetUiState and a RowScope.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.NewPresetScreenKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.NewPresetUiState;

import kotlin.jvm.functions.Function3;

public final class HomeDispatchLambda implements Function3 {

    /**
     * Read on every invoke, so the owner's type is checked only when the callback runs.
     */
    public final int kind;

    public final Object owner;

    public HomeDispatchLambda(final Object owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        final int kind = this.kind;

        switch (kind) {
            case 0:
                return HomeScreenKt.presetsHeader(
                        (HomeViewModel) this.owner, (LazyItemScope) p1, (Composer) p2, (Integer) p3);
            default:
                return NewPresetScreenKt.presetStateRowContent(
                        (NewPresetUiState) this.owner, (RowScope) p1, (Composer) p2, (Integer) p3);
        }
    }
}
