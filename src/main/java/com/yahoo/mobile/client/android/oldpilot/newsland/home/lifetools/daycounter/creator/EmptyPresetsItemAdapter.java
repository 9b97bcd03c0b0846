/*
 * Bridges a three-argument function call to one of two handlers chosen by lambdaId, always passing
 * the captured object first. Id 0 treats it as the day counter drawer and the arguments as a
 * string, long and boolean. Any other id treats it as a home view model and the arguments as a
 * lazy item scope, composer and integer.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.HomeScreenKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.HomeViewModel;

import kotlin.jvm.functions.Function3;

public final class EmptyPresetsItemAdapter implements Function3 {
    // Selects which of the grouped lambdas this instance runs.
    public final int lambdaId;
    /**
     * Its runtime type must match lambdaId; the constructor does not check this, so a mismatch
     * throws ClassCastException only when invoked.
     */
    public final Object captured;

    public EmptyPresetsItemAdapter(Object captured, int lambdaId) {
        this.lambdaId = lambdaId;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        switch (this.lambdaId) {
            case 0:
                return DayCounterCreatorDrawer.onCreateButtonClicked$lambda$13$lambda$12((DayCounterCreatorDrawer) this.captured, (String) first, (Long) second, (Boolean) third);
            default:
                return HomeScreenKt.emptyPresetsItem$lambda$13((HomeViewModel) this.captured, (LazyItemScope) first, (Composer) second, (Integer) third);
        }
    }
}
