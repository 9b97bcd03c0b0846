/*
 * Re-invokes a theme composable with arguments captured at creation, replaying the same darkTheme
 * flag, content, changed value and default flags with the composer supplied on each call. Id 0
 * replays the salary stealer theme and any other id the woodfish theme. Both branches cast and
 * forward the arguments identically.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.ui.theme;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class BannerCtaClickListener implements Function2 {
    // Selects which of the grouped lambdas this instance runs.
    public final int lambdaId;
    public final boolean darkTheme;
    public final Function2 content;
    /**
     * Forwarded unchanged on every invoke; the stored values are fixed, so each replay sees the
     * values from creation time.
     */
    public final int changed;
    public final int defaultFlags;

    public BannerCtaClickListener(boolean darkTheme, Function2 content, int changed, int defaultFlags, int lambdaId) {
        this.lambdaId = lambdaId;
        this.darkTheme = darkTheme;
        this.content = content;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.lambdaId) {
            case 0:
                {
                    Composer composer = (Composer) first;
                    // Unboxing throws NullPointerException if the second argument is null.
                    int intValue = (Integer) second;
                    return ThemeKt.recomposeSalaryStealerTheme$lambda$1(this.darkTheme, this.content, this.changed, this.defaultFlags, composer, intValue);
                }
            default:
                {
                    Composer composer = (Composer) first;
                    int intValue = (Integer) second;
                    return com.yahoo.mobile.client.android.oldpilot.woodfish.ui.theme.ThemeKt.rerunWoodfishTheme$lambda$0(this.darkTheme, this.content, this.changed, this.defaultFlags, composer,
                            intValue);
                }
        }
    }
}
