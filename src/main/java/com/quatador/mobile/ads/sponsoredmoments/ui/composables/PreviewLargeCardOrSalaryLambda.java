/*
 * Compose callback that picks its target by kind. Kind 0 renders the Taboola large-card preview.
 * Kind 1 hands the stored flags and the composer to the salary-stealer lambda, and any other kind
 * hands them to the bottom-dialog lambda.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary.SalaryStealerViewKt;
import com.yahoo.mobile.client.android.traffic.ui.dialog.ButBottomDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewLargeCardOrSalaryLambda implements Function2 {
    public final int flags;

    public final int kind;

    public PreviewLargeCardOrSalaryLambda(int flags, int kind) {
        this.kind = kind;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                // Bit 0 is set before updateChangedFlags, and the incoming changed argument is
                // ignored here, while the other two branches pass it on as an Integer.
                TaboolaNativeLargeCardAdKt.PreviewTaboolaNativeLargeCardAd((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;

            case 1:
                return SalaryStealerViewKt.invokeSalaryStealerViewLambda(flags, (Composer)composer, (Integer)changed);

            default:
                return ButBottomDialogKt.invokeButBottomDialogLambda(flags, (Composer)composer, (Integer)changed);
        }


    }
}
