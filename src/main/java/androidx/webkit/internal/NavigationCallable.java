/*
 * Produces a value from call according to kind: kind 0 wraps the navigation boundary object in a
 * NavigationAdapter, and any other kind reads and clears the verifier's marker.
 */
package androidx.webkit.internal;

import io.embrace.android.embracesdk.internal.crash.LastRunCrashVerifier;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.WebViewNavigationBoundaryInterface;

public final class NavigationCallable implements Callable {

    public final int kind;

    public final Object target;

    public NavigationCallable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return new NavigationAdapter((WebViewNavigationBoundaryInterface) this.target);
            default:
                LastRunCrashVerifier lastRunCrashVerifier = (LastRunCrashVerifier) this.target;
                // The marker is read and cleared in one call, then kept in field c so the verifier
                // holds the same value this call returns.
                boolean andCleanMarker = lastRunCrashVerifier.a.getAndCleanMarker();
                lastRunCrashVerifier.c = andCleanMarker;
                return Boolean.valueOf(andCleanMarker);
        }
    }
}
