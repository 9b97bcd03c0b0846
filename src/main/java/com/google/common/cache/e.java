/*
 * Runs one of four tasks, picked by a, on the two stored arguments b and c. Kind 0 sends a removal
 * notification to a listener through RemovalListeners.b. Kind 1 passes an image download and a
 * task completion source to ImageDownload.a. Kind 2 launches a coroutine task with an argument
 * array. Any other kind hands c to b as a consumer.
 */
package com.google.common.cache;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.ImageDownload;
import com.yahoo.mobile.client.android.livechat.core.task.CoroutineTask;

import io.opentelemetry.sdk.metrics.internal.state.SdkObservableMeasurement;

import java.util.function.Consumer;

// Runs one of several bundled tasks, chosen by a, on the two stored arguments.
public final class e implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public e(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any value of a other than 0, 1 or 2, negatives included, takes the default branch. If b
        // or c does not match the kind, the cast throws ClassCastException.
        switch (this.a) {
            case 0:
                RemovalListeners.b((RemovalListener) this.b, (RemovalNotification) this.c);
                return;
            case 1:
                ImageDownload.a((ImageDownload) this.b, (TaskCompletionSource) this.c);
                return;
            case 2:
                CoroutineTask.launchOnExecutor((CoroutineTask) this.b, (Object[]) this.c);
                return;
            default:
                ((Consumer) this.b).accept((SdkObservableMeasurement) this.c);
                return;
        }
    }
}
