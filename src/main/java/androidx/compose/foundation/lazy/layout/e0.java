/*
 * Records keys for the part of one interval that lies inside the window from a to b. For each
 * index in the overlap, it asks the interval's key function for a key and falls back to a default
 * key. It then stores index by key in the object-int map and the key by position in the
 * nearest-range map's b array, shifted by that map's c field.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.collection.MutableObjectIntMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class e0 implements Function1 {
    public final int a;
    public final int b;
    public final MutableObjectIntMap c;
    public final NearestRangeKeyIndexMap d;

    public e0(int first, int last, MutableObjectIntMap mutableObjectIntMap, NearestRangeKeyIndexMap nearestRangeKeyIndexMap) {
        this.a = first;
        this.b = last;
        this.c = mutableObjectIntMap;
        this.d = nearestRangeKeyIndexMap;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        IntervalList.Interval interval = (IntervalList.Interval) obj;
        Function1<Integer, Object> key = ((LazyLayoutIntervalContent.Interval) interval.getValue()).getKey();
        // Clamps the interval to the window: for window 10..20 and an interval starting at 15 with
        // size 10, indices 15..20 are filled. An interval wholly outside leaves index greater than
        // end, and nothing is written.
        int index = Math.max(this.a, interval.getStartIndex());
        int end = Math.min(this.b, (interval.getStartIndex() + interval.getSize()) - 1);
        if (index <= end) {
            while (true) {
                Object itemKey;
                // The key function takes the index local to the interval, so global 17 in an
                // interval starting at 15 asks for 2. A missing function or a null key uses the
                // default key for the global index.
                if (key == null || (itemKey = key.invoke(Integer.valueOf(index - interval.getStartIndex()))) == null) {
                    itemKey = Lazy_androidKt.getDefaultLazyLayoutKey(index);
                }
                // A duplicate key overwrites the earlier entry, so the last index written wins.
                this.c.set(itemKey, index);
                NearestRangeKeyIndexMap nearestRangeKeyIndexMap = this.d;
                // index minus the map's c field must fall inside its b array, or this store
                // throws.
                nearestRangeKeyIndexMap.b[index - nearestRangeKeyIndexMap.c] = itemKey;
                // Stops on equality before incrementing, so index never steps past end, even when
                // end is Integer.MAX_VALUE.
                if (index == end) {
                    break;
                }
                index++;
            }
        }
        return Unit.INSTANCE;
    }
}
