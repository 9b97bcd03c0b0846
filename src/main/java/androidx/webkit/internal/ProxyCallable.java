/*
 * Returns from call a value chosen by kind: kind 0 wraps the JavaScript reply boundary object in a
 * new JavaScriptReplyProxyImpl, and any other kind returns DefaultHeartBeatController.d applied to
 * the target. Nothing is cached between calls.
 */
package androidx.webkit.internal;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class ProxyCallable implements Callable {

    public final int kind;

    public final Object target;

    public ProxyCallable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return new JavaScriptReplyProxyImpl((JsReplyProxyBoundaryInterface) this.target);
            default:
                return DefaultHeartBeatController.d((DefaultHeartBeatController) this.target);
        }
    }
}
