/*
 * Supplies one of six no-argument results picked by the int kind given at construction. Kind 0
 * returns Unit, and kinds 1 and 2 always return true. Kind 3 builds a disk cache in the system
 * temporary directory. Kinds 4 and 5 return a follow-tab stream style and a station callback.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.compose.material3.TopAppBarDefaults;
import androidx.room.TriggerBasedInvalidationTracker;

import coil3.disk.DiskCache;
import coil3.disk.UtilsKt;

import com.yahoo.mobile.client.android.oldpilot.newsland.follow.FollowTabFragment;
import com.yahoo.mobile.client.android.traffic.railway.ui.ComposableSingletons$TrainStationInputsKt;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okio.FileSystem;

public final class g implements Function0 {
    public final int a;

    public g(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 to 4 falls to the default station callback.
        switch (this.a) {
            case 0:
                LazyLayoutItemAnimation.Companion companion = LazyLayoutItemAnimation.Companion;
                return Unit.INSTANCE;
            case 1:
                TopAppBarDefaults topAppBarDefaults = TopAppBarDefaults.INSTANCE;
                return Boolean.TRUE;
            case 2:
                TriggerBasedInvalidationTracker.Companion companion2 = TriggerBasedInvalidationTracker.Companion_2;
                return Boolean.TRUE;
            case 3:
                Lazy lazy = UtilsKt.a;
                // Builds a new DiskCache on every call, each pointing at the same coil3_disk_cache
                // folder under the temporary directory.
                return new DiskCache.Builder().directory(FileSystem.SYSTEM_TEMPORARY_DIRECTORY.resolve("coil3_disk_cache")).build();
            case 4:
                return FollowTabFragment.getStreamStyle();
            default:
                return ComposableSingletons$TrainStationInputsKt.noOpStationCallbackTwo();
        }
    }
}
