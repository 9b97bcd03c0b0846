/*
 * Implements four one-argument callbacks in one class, picking the branch by the int given at
 * construction, with b and c holding the two captured objects. Kind 0 builds a lazy saveable state
 * holder from the map it receives plus the captured registry and parent holder. Kinds 1 and 2
 * forward the argument with the captured values to a video DAO relationship fetch and a train
 * schedule region handler. Any other kind computes a tab's left position.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.collection.ArrayMap;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.compose.ui.unit.Dp;
import androidx.lifecycle.MediatorLiveData;
import androidx.sqlite.SQLiteConnection;

import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VideoDao_Impl;
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleHomeViewModel;
import com.yahoo.mobile.client.android.traffic.ui.view.ComposeTabLayoutKt;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class b0 implements Function1 {
    public final int a;
    public final Object b;
    public final Object c;

    public b0(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                SaveableStateRegistry saveableStateRegistry = (SaveableStateRegistry) this.b;
                SaveableStateHolder parentSaveableStateHolder = (SaveableStateHolder) this.c;
                Map it = (Map) obj;
                // The argument supplies the holder's starting saved values; c0 kind 0 builds the
                // same holder with an empty map instead.
                return new LazySaveableStateHolder(saveableStateRegistry, it, parentSaveableStateHolder);
            case 1:
                return VideoDao_Impl.fetchRelationship((VideoDao_Impl) this.b, (SQLiteConnection) this.c, (ArrayMap) obj);
            case 2:
                return TrainScheduleHomeViewModel.onRegionsLoaded((TrainScheduleHomeViewModel) this.b, (MediatorLiveData) this.c, (List) obj);
            default:
                // Any kind other than 0 to 2 lands here, so a mistyped kind yields a
                // ClassCastException on these casts.
                return ComposeTabLayoutKt.tabLeftPosition((Dp) this.b, (List) this.c, (Integer) obj);
        }
    }
}
