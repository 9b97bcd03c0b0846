/*
 * Zero-argument supplier chosen by index a, with b and c as inputs. Index 0 returns, boxed as an
 * Offset, the selection magnifier center for SelectionManager b and the IntSize held in state c.
 * Any other index builds the array of JSON element names for serial descriptor b under naming
 * strategy c.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.unit.IntSize;

import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonNamingStrategy;
import kotlinx.serialization.json.internal.DescriptorSchemaCache;
import kotlinx.serialization.json.internal.JsonNamesMapKt;

public final class z0 implements Function0 {
    public final int a;
    public final Object b;
    public final Object c;

    public z0(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return Offset.box_impl(SelectionManagerKt.calculateSelectionMagnifierCenterAndroid_O0kMr_c((SelectionManager) this.b, ((IntSize) ((MutableState) this.c).getValue()).unbox_impl()));
            default:
                SerialDescriptor serialDescriptor = (SerialDescriptor) this.b;
                JsonNamingStrategy jsonNamingStrategy = (JsonNamingStrategy) this.c;
                DescriptorSchemaCache.Key<Map<String, Integer>> key = JsonNamesMapKt.a;
                // The array has one slot per descriptor element, in element index order, and each
                // slot holds the strategy's name for that element given its declared name. A
                // descriptor with elements id and userName, under a strategy that converts to
                // snake case, yields [id, user_name]; zero elements give an empty array.
                int elementsCount = serialDescriptor.getElementsCount();
                String[] strArr = new String[elementsCount];
                for (int i = 0; i < elementsCount; i++) {
                    strArr[i] = jsonNamingStrategy.serialNameForJson(serialDescriptor, i, serialDescriptor.getElementName(i));
                }
                return strArr;
        }
    }
}
