/*
 * Turns the whole row into a "see all" tap target. onCreate makes the holder the row's click
 * listener, and each click goes to the FollowingEntitiesCallback's onSeeAllClicked. The model has
 * nothing to display, so bind leaves the row as inflated.
 */
package com.yahoo.mobile.client.android.apactv.subscription.viewholder;

import android.view.View;

import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.subscription.FollowingEntitiesAdapter;
import com.yahoo.mobile.client.android.apactv.subscription.vhmodel.FollowItemSeeAllViewModel;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class FollowItemSeeAllViewHolder extends ViewHolder<FollowItemSeeAllViewModel, FollowingEntitiesAdapter.FollowingEntitiesCallback>
        implements View.OnClickListener {
    public FollowItemSeeAllViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(FollowItemSeeAllViewModel model) {

    }

    @Override
    protected void onCreate(View itemView) {
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
        // Clicks that arrive before callbacks are attached are dropped.
        if (getCallbacks() != null) {
            getCallbacks().onSeeAllClicked();
        }
    }
}
