/*
 * Serves as three unrelated callback types at once, holding two captured objects whose types
 * depend on which interface method is called. execute runs an uploader step for a transport
 * context inside a critical section. shouldPause decides whether a prefetch request stops for now.
 * invoke forwards an available-commands change to an analytics listener.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.compose.runtime.ShouldPauseCallback;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class f0 implements ShouldPauseCallback, ListenerSet.Event, SynchronizationGuard.CriticalSection {
    /**
     * a and b are cast to different types in each method, so only the method that matches the
     * captured objects may be called on a given instance.
     */
    public final Object a;
    public final Object b;

    public f0(Object obj, Object obj2) {
        this.a = obj;
        this.b = obj2;
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        return Uploader.a((Uploader) this.a, (TransportContext) this.b);
    }

    @Override // androidx.compose.runtime.ShouldPauseCallback
    public boolean shouldPause() {
        PrefetchHandleProvider.a_2 request = (PrefetchHandleProvider.a_2) this.a;
        Averages averages = (Averages) this.b;
        // Once r is true, later calls return true at once without calling h, saving times or
        // calling g again.
        if (!request.r) {
            request.h();
            averages.saveResumeTimeNanos(request.p);
            long j = request.o;
            long resumeTimeNanos = averages.getResumeTimeNanos();
            // r becomes true when g, given o and the sum of the average resume and pause times,
            // returns false.
            request.r = !request.g(j, averages.getPauseTimeNanos() + resumeTimeNanos);
        }
        return request.r;
    }

    /**
     * Passes the captured event time and commands to each listener the set delivers this event to.
     */
    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        ((AnalyticsListener) obj).onAvailableCommandsChanged((AnalyticsListener.EventTime) this.a, (Player.Commands) this.b);
    }
}
