/*
 * Carries a target plus two arguments and, in run, applies one of four actions chosen by kind:
 * reporting a responsive render process to its client, calling startWork on a WorkLauncherImpl's
 * a, passing an intent and a TaskCompletionSource to EnhancedIntentService.a, or finishing a
 * metric export. Every cast in run must match the kind, or ClassCastException is thrown.
 */
package androidx.webkit.internal;

import android.content.Intent;
import android.webkit.WebView;

import androidx.webkit.WebViewRenderProcess;
import androidx.webkit.WebViewRenderProcessClient;
import androidx.work.WorkerParameters;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncherImpl;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;

import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.metrics.export.PeriodicMetricReader;

import java.util.logging.Level;

public final class RunnableTask implements Runnable {

    public final int kind;

    public final Object target;

    public final Object first;

    public final Object second;

    public RunnableTask(Object target, int kind, Object first, Object second) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((WebViewRenderProcessClient) target).onRenderProcessResponsive((WebView) first, (WebViewRenderProcess) second);
                return;
            case 1:
                ((WorkLauncherImpl) target).a.startWork((StartStopToken) first, (WorkerParameters.RuntimeExtras) second);
                return;
            case 2:
                EnhancedIntentService.a((EnhancedIntentService) target, (Intent) first, (TaskCompletionSource) second);
                return;
            default:
                PeriodicMetricReader.a_2 periodicMetricReader = (PeriodicMetricReader.a_2) target;
                // getClass() throws NullPointerException for a null target before either result is
                // touched.
                periodicMetricReader.getClass();
                CompletableResultCode completableResultCode = (CompletableResultCode) first;
                // A failed export is only logged at FINE and does not stop the steps after it. For
                // example, a failed first result logs "Exporter failed", then second still
                // succeeds and a.set(true) still runs.
                if (!completableResultCode.isSuccess()) {
                    PeriodicMetricReader.h.log(Level.FINE, "Exporter failed");
                }
                ((CompletableResultCode) second).succeed();
                periodicMetricReader.a.set(true);
                return;
        }
    }
}
