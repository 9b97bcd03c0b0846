/*
 * Zero-argument factory whose selector a picks one of three producers. Selector 0 gives a snapshot
 * state observer that is already started. Selector 1 gives the image decoder factories found
 * through the service-loader registry. Any other selector gives the result of an app no-op helper.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.snapshots.SnapshotStateObserver;

import coil3.RealImageLoaderKt$addServiceLoaderComponents$lambda$6$$inlined$sortedByDescending$1;
import coil3.decode.Decoder;
import coil3.util.DecoderServiceLoaderTarget;
import coil3.util.ServiceLoaderComponentRegistry;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card.DayCounterCardKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class r0 implements Function0 {
    public final int a;

    public r0(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                int debugDurationScale = TransitionKt.AnimationDebugDurationScale;
                SnapshotStateObserver snapshotStateObserver = new SnapshotStateObserver(new u0(0));
                // The observer is started before it is returned, so callers get one that is
                // already tracking reads. Its u0(0) callback runs each scheduled block at once.
                snapshotStateObserver.start();
                return snapshotStateObserver;
            case 1:
                // Registry entries are sorted with a descending comparator before mapping, so the
                // factory list keeps that order. Entries whose factory() is null are dropped, so
                // the list can be shorter than the registry, or empty.
                List decoders = CollectionsKt___CollectionsKt.sortedWith(ServiceLoaderComponentRegistry.INSTANCE.getDecoders(), new RealImageLoaderKt$addServiceLoaderComponents$lambda$6$$inlined$sortedByDescending$1());
                ArrayList arrayList = new ArrayList();
                int size = decoders.size();
                for (int i = 0; i < size; i++) {
                    Decoder.Factory factory = ((DecoderServiceLoaderTarget) decoders.get(i)).factory();
                    if (factory != null) {
                        arrayList.add(factory);
                    }
                }
                return arrayList;
            default:
                return DayCounterCardKt.onEventListNoop();
        }
    }
}
