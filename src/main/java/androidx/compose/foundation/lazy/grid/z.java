/*
 * Implements several two-argument callbacks in one class, choosing the branch by the int given at
 * construction. Most branches turn the object in the second argument into a saveable value. A lazy
 * grid position becomes an [index, offset] list, a draggable yields its current value, a state
 * holder's registries become a map of saved values, and annotated strings and text motion become
 * lists of saved parts. Two branches forward to circle and marker node helpers. The default branch
 * folds coroutine context elements into a count of thread context elements, using the first
 * argument as the accumulator.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.collection.ScatterMap;
import androidx.compose.material3.internal.AnchoredDraggableState;
import androidx.compose.runtime.saveable.SaveableStateHolderImpl;
import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.PlatformParagraphStyle;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.Savers_androidKt;
import androidx.compose.ui.text.style.TextMotion;

import com.google.maps.android.compose.CircleKt;
import com.google.maps.android.compose.CircleNode;
import com.google.maps.android.compose.MarkerKt;
import com.google.maps.android.compose.MarkerNode;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.ThreadContextElement;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.ThreadContextKt;

public final class z implements Function2 {
    /**
     * Branch selector fixed at construction; 0 to 6 pick the named cases and anything else runs
     * the default fold.
     */
    public final int a;

    public z(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke(Object mergedState, Object saverScope) {
        // Stays null outside the default branch, which is how case 2 returns null when nothing was
        // saved.
        Integer num = null;
        switch (this.a) {
            case 0:
                LazyGridState it = (LazyGridState) saverScope;
                return CollectionsKt__CollectionsKt.listOf(Integer.valueOf(it.getFirstVisibleItemIndex()), Integer.valueOf(it.getFirstVisibleItemScrollOffset()));
            case 1:
                // Only the current value is saved, not any anchor or offset data.
                return ((AnchoredDraggableState) saverScope).getCurrentValue();
            case 2:
                SaveableStateHolderImpl saveableStateHolderArg = (SaveableStateHolderImpl) saverScope;
                Map map = saveableStateHolderArg.a;
                ScatterMap scatterMap = saveableStateHolderArg.b;
                // Reads the scatter map's backing arrays directly: keys and values share slot
                // indices, and each long in metadata holds one byte per slot, eight slots per
                // word.
                Object[] keys = scatterMap.keys;
                Object[] values = scatterMap.values;
                long[] metadata = scatterMap.metadata;
                // Index of the last metadata word to scan; with fewer than two words it is
                // negative, the loop is skipped, and the map is returned untouched.
                int length = metadata.length - 2;
                // Walk the occupied slots of the registry map and store what each registry saves
                if (length >= 0) {
                    int group = 0;
                    while (true) {
                        long word = metadata[group];
                        // Skips a whole word when none of its eight bytes marks an occupied slot,
                        // so sparse maps are scanned a group at a time.
                        if ((((~word) << 7) & word & (-9187201950435737472L)) != -9187201950435737472L) {
                            // Eight slots per word except the last. When group equals length, ~0
                            // >>> 31 is 1, so 7 slots are read. For an earlier group the
                            // difference is negative, its complement is non-negative, and 8 slots
                            // are read.
                            int slotCount = 8 - ((~(group - length)) >>> 31);
                            for (int slot = 0; slot < slotCount; slot++) {
                                // A low byte under 128 marks an occupied slot; its array index is
                                // group * 8 + slot, so group 2, slot 3 gives 19.
                                if ((255 & word) < 128) {
                                    int index = (group << 3) + slot;
                                    Object key = keys[index];
                                    SaveableStateRegistry saveableStateRegistry = (SaveableStateRegistry) values[index];
                                    // Registries that save nothing are removed so an earlier
                                    // save's entry does not linger; otherwise the new values
                                    // replace the old under the same key.
                                    Map<String, List<Object>> savedValues = saveableStateRegistry.performSave();
                                    if (savedValues.isEmpty()) {
                                        map.remove(key);
                                    } else {
                                        map.put(key, savedValues);
                                    }
                                }
                                // Moves the next slot's byte into the low eight bits for the test
                                // above.
                                word >>= 8;
                            }
                            // A short word is the final one, so the scan ends after it.
                            if (slotCount != 8) {
                                break;
                            }
                        }
                        if (group == length) {
                            break;
                        }
                        group++;
                    }
                }
                // Returns null rather than an empty map, so nothing is saved when no registry had
                // state.
                return !map.isEmpty() ? map : num;
            case 3:
                SaverScope listSaver = (SaverScope) mergedState;
                AnnotatedString it2 = (AnnotatedString) saverScope;
                Saver<AnnotatedString, Object> annotatedStringSaver = SaversKt.a_6;
                // Text and annotations are saved as two separate entries in that order, the
                // annotations through a nested saver that uses the same scope.
                return CollectionsKt__CollectionsKt.arrayListOf(SaversKt.save(it2.getText()), SaversKt.save(it2.getAnnotations$ui_text(), SaversKt.b_3, listSaver));
            case 4:
                SaverScope listSaver2 = (SaverScope) mergedState;
                TextMotion it3 = (TextMotion) saverScope;
                Saver<PlatformParagraphStyle, Object> paragraphStyleSaver = Savers_androidKt.a;
                // Saved as [boxed linearity, subpixel flag], each passed through save; the list
                // order is the layout any reader must expect.
                return CollectionsKt__CollectionsKt.arrayListOf(SaversKt.save(TextMotion.Linearity.box_impl(it3.getLinearity_4e0Vf04$ui_text())), SaversKt.save(Boolean.valueOf(it3.getSubpixelTextPositioning$ui_text())));
            case 5:
                return CircleKt.h((CircleNode) mergedState, (List) saverScope);
            case 6:
                return MarkerKt.q0((MarkerNode) mergedState, (Function1) saverScope);
            default:
                CoroutineContext.Element element = (CoroutineContext.Element) saverScope;
                Symbol symbol = ThreadContextKt.NO_THREAD_ELEMENTS;
                // Counts thread context elements during a fold. Starting from 0, the first such
                // element replaces the 0 with the element itself. A later one finds a non-Integer,
                // treats it as 1 and stores 2, and each further one adds 1. So 0 means none, an
                // element means exactly one, and n means n.
                if (element instanceof ThreadContextElement) {
                    if (mergedState instanceof Integer) {
                        num = (Integer) mergedState;
                    }
                    int count = num != null ? num.intValue() : 1;
                    mergedState = count == 0 ? element : Integer.valueOf(count + 1);
                }
                // Elements that are not thread context elements pass the accumulator through
                // unchanged.
                return mergedState;
        }
    }
}
