/*
 * Holds two captured objects and runs one of two no-argument actions chosen by lambdaId. Id 0
 * treats them as a salary view model and a mutable state for a click handler. Any other id treats
 * them as a compose view and a search video result fragment for a retry. Note that the fragment is
 * second in that case.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.ComposeView;

import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.SearchVideoResultFragment;

import kotlin.jvm.functions.Function0;

public final class SearchRetryAction implements Function0 {
    // Selects which of the grouped lambdas this instance runs.
    public final int lambdaId;
    /**
     * Meaning and cast depend on lambdaId: a view model for id 0, a compose view otherwise.
     */
    public final Object first;
    public final Object second;

    public SearchRetryAction(int lambdaId, Object first, Object second) {
        this.lambdaId = lambdaId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.lambdaId) {
            case 0:
                return SalaryStealerViewKt.onViewModelClick((SalaryStealerViewModel) this.first, (MutableState) this.second);
            default:
                return SearchVideoResultFragment.onRetry((ComposeView) this.first, (SearchVideoResultFragment) this.second);
        }
    }
}
