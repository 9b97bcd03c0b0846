/*
 * Lets one listener class serve nine click callbacks. The constructor records a target object and
 * a case id, and onClick forwards the clicked view to the static handler that the id selects.
 * Unlike the three-field listeners in this package, it keeps no separate argument, so each handler
 * receives only the target and the view.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist;

import android.view.View;

import com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar.NavigationShareButton;
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.vsdk.ClipPlayPauseControlView;
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListFragment;
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.RushBuyFragment;
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.ProblemReportDrawer;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsFragment;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.LifeToolsContainerViewHolder;
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.TvCardViewHolder;

import kotlin.jvm.functions.Function0;

public final class CardNavClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    /**
     * The parameters come target first, then id, which is the reverse of the other listeners here.
     */
    public CardNavClickListener(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0 through 7 each have their own case; any other value, including 8 or a negative
        // number, falls to the TvCardViewHolder handler.
        switch (this.id) {
            case 0:
                // Only case 0 casts the target to a Function0 rather than to a view or fragment,
                // and it passes the view as the first argument.
                UserNonLoginCardVH.onActionClick(view, (Function0) this.target);
                return;
            case 1:
                NavigationShareButton.onShareClick((NavigationShareButton) this.target, view);
                return;
            case 2:
                ClipPlayPauseControlView.onPlayPauseClicked((ClipPlayPauseControlView) this.target, view);
                return;
            case 3:
                CozyEntityListFragment.shareEntityList((CozyEntityListFragment) this.target, view);
                return;
            case 4:
                RushBuyFragment.onRetryClicked((RushBuyFragment) this.target, view);
                return;
            case 5:
                ProblemReportDrawer.handleSubmitClick((ProblemReportDrawer) this.target, view);
                return;
            case 6:
                LifeToolsFragment.onCompleteEditingClick((LifeToolsFragment) this.target, view);
                return;
            case 7:
                LifeToolsContainerViewHolder.onContainerClick((LifeToolsContainerViewHolder) this.target, view);
                return;
            default:
                TvCardViewHolder.onTitleClick((TvCardViewHolder) this.target, view);
                return;
        }
    }
}
