/*
 * Chooses on kind what call returns: kind 0 builds a PageImpl around the page boundary object, and
 * any other kind returns what CrashlyticsCore.b gives for the target. A target of the wrong type
 * throws ClassCastException.
 */
package androidx.webkit.internal;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.WebViewPageBoundaryInterface;

public final class PageCallable implements Callable {

    public final int kind;

    public final Object target;

    public PageCallable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return new PageImpl((WebViewPageBoundaryInterface) this.target);
            default:
                return CrashlyticsCore.b((CrashlyticsCore) this.target);
        }
    }
}
