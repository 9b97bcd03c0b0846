/*
 * Routes a View click to one of seven handlers chosen by kind, passing along the captured target.
 * The target's runtime type must match its branch, or the cast fails with ClassCastException at
 * click time, not at construction.
 */
package com.yahoo.mobile.client.android.abu.common.comments;

import android.view.View;

import com.yahoo.canvass.api.ToastDelegate;
import com.yahoo.mobile.client.android.abu.common.view.ABUListHeader;
import com.yahoo.mobile.client.android.abu.membership.mgm.MGMInputPanelActivity;
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.CozyEntityFragment;
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder.RedeemListViewHolder;

import org.prebid.mobile.rendering.interstitial.AdBaseDialog;
import org.prebid.mobile.rendering.video.VideoCreativeView;

// Shared click listener; kind selects which captured handler runs.
public final class CommentClickListener implements View.OnClickListener {
    /**
     * 0 through 5 each pick one handler; any other value, negatives included, falls through to the
     * VideoCreativeView branch.
     */
    public final int kind;
    /**
     * Held as Object so one listener class can carry any of the seven receivers; its real type has
     * to agree with kind.
     */
    public final Object target;

    public CommentClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The first five cases hand both target and clicked view to a static helper.
                CanvassManager$getCanvass$1.onButtonClick((ToastDelegate.ToastInfo) this.target, view);
                return;
            case 1:
                ABUListHeader.onHeaderClicked((ABUListHeader) this.target, view);
                return;
            case 2:
                MGMInputPanelActivity.onCancelClick((MGMInputPanelActivity) this.target, view);
                return;
            case 3:
                CozyEntityFragment.refreshOnClick((CozyEntityFragment) this.target, view);
                return;
            case 4:
                RedeemListViewHolder.onBottomSeeMoreClicked((RedeemListViewHolder) this.target, view);
                return;
            case 5:
                // The last two cases call an instance method on the target instead, so the clicked
                // view is not passed on.
                AdBaseDialog dialog = (AdBaseDialog) this.target;
                int i = AdBaseDialog.i_2;
                dialog.handleCloseClick();
                return;
            default:
                VideoCreativeView videoView = (VideoCreativeView) this.target;
                int i2 = VideoCreativeView.j;
                videoView.a();
                return;
        }
    }
}
