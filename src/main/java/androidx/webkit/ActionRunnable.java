/*
 * Dispatches on kind inside run: kind 0 calls onSuccess on a WebView start-up callback, 1 calls
 * onError(-21) on an OnRefreshTokenResponse, 2 and 3 pass the fragment to its class's static
 * runPendingAction, and any other kind stops a monitoring thread on an EmbraceAnrService. Both
 * fields are final, so each run repeats the same action.
 */
package androidx.webkit;

import com.quatador.mobile.platform.phoenix.core.OnRefreshTokenResponse;
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment;
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.CozyEntityFragment;

import io.embrace.android.embracesdk.internal.anr.EmbraceAnrService;

// Runs one of several unrelated actions, chosen by kind, on the given target.
public final class ActionRunnable implements Runnable {

    /**
     * Must match the type of target; a mismatched pair throws ClassCastException in run.
     */
    public final int kind;

    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((WebViewCompat.WebViewStartUpCallback) target).onSuccess(new WebViewCompat.a_2());
                return;
            case 1:
                ((OnRefreshTokenResponse) target).onError(-21);
                return;
            case 2:
                MCSStoreFrontRewardFragment.runPendingAction((MCSStoreFrontRewardFragment) target);
                return;
            case 3:
                CozyEntityFragment.runPendingAction((CozyEntityFragment) target);
                return;
            default:
                ((EmbraceAnrService) target).d.stopMonitoringThread();
                return;
        }
    }
}
