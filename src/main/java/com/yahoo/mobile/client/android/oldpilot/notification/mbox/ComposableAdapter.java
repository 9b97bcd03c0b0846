/*
 * Adapts two composable content functions to the Function2 shape Compose calls, with kind choosing
 * which one gets the stored target and view plus the composer and change flags passed at
 * invocation. Kind 0 calls MboxFragment.composeTabHostContent with an MboxTabHostConfig, and any
 * other kind calls SearchVideoResultFragment.composeResultContent.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.mbox;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.ComposeView;

import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig;
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.SearchVideoResultFragment;

import kotlin.jvm.functions.Function2;

public final class ComposableAdapter implements Function2 {
    public final int kind;
    public final Object target;
    public final ComposeView composeView;

    public ComposableAdapter(Object target, ComposeView composeView, int kind) {
        this.kind = kind;
        this.target = target;
        this.composeView = composeView;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // Every kind other than 0 takes the default branch, so the target must then be a
        // SearchVideoResultFragment or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                MboxTabHostConfig mboxTabHostConfig = (MboxTabHostConfig) this.target;
                return MboxFragment.composeTabHostContent(mboxTabHostConfig, this.composeView, (Composer) composer, ((Integer) changed).intValue());
            default:
                SearchVideoResultFragment searchVideoResultFragment = (SearchVideoResultFragment) this.target;
                return SearchVideoResultFragment.composeResultContent(searchVideoResultFragment, this.composeView, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
