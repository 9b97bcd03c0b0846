/*
 * Deferred computation picked by index a, with b and c captured. Branch 0 recomputes the
 * transformed text of a field state from its current value, the output transformation in c and the
 * selection wedge affinity, and returns the companion's result unchanged. Branches 1 and 2 hand b
 * and c to an event handler. Any higher index builds a sealed polymorphic serial descriptor named
 * by b.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.OutputTransformation;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.DayCounterViewHolder;
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video;
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.SearchResultScreenListener;
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.SearchVideoResultScreenKt;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.descriptors.PolymorphicKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

public final class l2 implements Function0 {
    public final int a;
    public final Object b;
    public final Object c;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                TransformedTextFieldState transformedTextFieldState = (TransformedTextFieldState) this.b;
                OutputTransformation outputTransformation = (OutputTransformation) this.c;
                return TransformedTextFieldState.Companion.a(transformedTextFieldState.a.getValue$foundation_release(), outputTransformation, transformedTextFieldState.getSelectionWedgeAffinity());
            case 1:
                return DayCounterViewHolder.onAddEventClicked((DayCounterViewHolder) this.b, (BeltCard.DayCounter) this.c);
            case 2:
                return SearchVideoResultScreenKt.onVideoClick((SearchResultScreenListener) this.b, (Video) this.c);
            default:
                // The descriptor gets an empty type-parameter array, and the object built from c
                // and 17 is passed as its builder action.
                return SerialDescriptorsKt.buildSerialDescriptor((String) this.b, PolymorphicKind.SEALED.INSTANCE, new SerialDescriptor[0], new androidx.compose.animation.core.n0((SealedClassSerializer) this.c, 17));
        }
    }

    public l2(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }
}
