/*
 * Adapts a Kotlin one-argument function to one of two actions, chosen by kind: 0 checks the
 * argument against the stored link through XRPageLinkOpener, and any other value opens the link
 * through MyTabFragment.launchRedeemUrl.
 */
package com.yahoo.mobile.client.android.oldpilot.deeplink;

import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabFragment;

import kotlin.jvm.functions.Function1;

public final class DeepLinkInvoker implements Function1 {
    // Selects which call this shared callback forwards to.
    public final int kind;
    public final String link;

    public DeepLinkInvoker(String str, int i) {
        this.kind = i;
        this.link = str;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return XRPageLinkOpener.isXRPagePrefix(obj, this.link);
            default:
                // Every non-zero kind lands here, and the argument must be a FragmentActivity or
                // the cast throws.
                return MyTabFragment.launchRedeemUrl(this.link, (FragmentActivity) obj);
        }
    }
}
