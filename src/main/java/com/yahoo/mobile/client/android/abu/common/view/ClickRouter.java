/*
 * Routes one click listener to one of three handlers, chosen by kind. The two Object slots carry
 * that handler's context: a tab and its CapsuleTabs, a callback and its challenge view holder, or
 * a story view holder and its event listener.
 */
package com.yahoo.mobile.client.android.abu.common.view;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.abu.membership.viewholder.ChallengeProgressItemVH;
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.StoryItemViewHolder;

import kotlin.jvm.functions.Function1;

public final class ClickRouter implements View.OnClickListener {

    // Selects which click handler onClick() forwards to.
    public final int kind;

    /**
     * This holds a TabLayout.Tab, a Function1 or a StoryItemViewHolder, depending on kind.
     */
    public final Object first;

    public final Object second;

    /**
     * Callers must pair kind with objects of the types that onClick casts for that kind, or the
     * click throws ClassCastException.
     */
    public ClickRouter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 1 are matched exactly. Any other value, such as 2 or 7, falls through to the
        // story click handler.
        switch (this.kind) {
            case 0:
                CapsuleTabs.handleTabClick((TabLayout.Tab) this.first, (CapsuleTabs) this.second, view);
                return;
            case 1:
                ChallengeProgressItemVH.dispatchItemClick((Function1) this.first, (ChallengeProgressItemVH) this.second, view);
                return;
            default:
                StoryItemViewHolder.handleStoryClick((StoryItemViewHolder) this.first, (StoryItemViewHolder.EventListener) this.second, view);
                return;
        }
    }
}
