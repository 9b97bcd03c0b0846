/*
 * Runs a deferred action that keeps a target object and a position and, when run, passes both to
 * one of two static handlers chosen by the variant number.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder;

import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingFragment;

public final class ViewHolderActionRunnable implements Runnable {
    public final Object target;
    public final int position;
    public final int variant;

    public ViewHolderActionRunnable(Object target, int position, int variant) {
        this.variant = variant;
        this.target = target;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Variant 0 casts target to HomeTabSuperNtkViewHolder and any other value casts it to
        // BaseSettingFragment, so a target of the wrong type fails with ClassCastException when
        // run, not when built.
        switch (this.variant) {
            case 0:
                HomeTabSuperNtkViewHolder$2.onFollowClick$lambda$11((HomeTabSuperNtkViewHolder) this.target, this.position);
                return;
            default:
                BaseSettingFragment.onPositionSelected((BaseSettingFragment) this.target, this.position);
                return;
        }
    }
}
