/*
 * A Function0 that runs one of four tasks, picked by a selector and using two objects captured at
 * construction. Selector 0 builds a transformed snapshot of a text field's content with converted
 * selection and composition ranges, or returns null when the transformation leaves the text as it
 * is. Selector 1 opens an ad asset's URL. Selector 2 and the fallback branch hand both objects to
 * a handler and return its result.
 */
package androidx.compose.foundation.text.input.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.foundation.text.input.TextFieldCharSequence;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.text.TextRange;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiAdAsset;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.DayCounterViewHolder;
import com.yahoo.mobile.client.android.traffic.bike.BikeComposeActivityKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class m2 implements Function0 {
    public final int a;
    /**
     * The meaning and type of b and c depend on the selector; invoke casts them in each branch.
     */
    public final Object b;
    public final Object c;

    public m2(int selector, Object firstArg, Object secondArg) {
        this.a = selector;
        this.b = firstArg;
        this.c = secondArg;
    }

    @Override
    public final Object invoke() {
        int i = this.a;
        if (i == 0) {
            TransformedTextFieldState fieldState = (TransformedTextFieldState) this.b;
            CodepointTransformation codepointTransformation = (CodepointTransformation) this.c;
            State<TransformedTextFieldState.a_2> state = fieldState.e;
            TransformedTextFieldState.a_2 value;
            TextFieldCharSequence bufferWithoutReadyCheck;
            // Uses the buffer from the state's value when the state, its value and that buffer are
            // all present; otherwise it falls back to the field's own value.
            if (state == null || (value = state.getValue()) == null || (bufferWithoutReadyCheck = value.a) == null) {
                bufferWithoutReadyCheck = fieldState.a.getValue$foundation_release();
            }
            SelectionWedgeAffinity selectionWedgeAffinity = fieldState.getSelectionWedgeAffinity();
            // Passed to toVisualText, then to each range conversion and into the returned
            // snapshot, so all of them share one record of the transformation.
            OffsetMappingCalculator offsetMappingCalculator = new OffsetMappingCalculator();
            CharSequence transform = CodepointTransformationKt.toVisualText(bufferWithoutReadyCheck, codepointTransformation, offsetMappingCalculator);
            // Reference equality: getting back the same object means nothing changed, and
            // returning null tells the caller there is no transformed snapshot.
            if (transform == bufferWithoutReadyCheck) {
                return null;
            }
            long selection = TransformedTextFieldState.Companion.c(bufferWithoutReadyCheck.getSelection_d9O1mEE(), offsetMappingCalculator, selectionWedgeAffinity);
            TextRange composition = bufferWithoutReadyCheck.getComposition_MzsxiRA();
            TextRange transformedComposition = null;
            // A missing composition stays null instead of being converted.
            if (composition != null) {
                long compositionRange = composition.unbox_impl();
                transformedComposition = TextRange.box_impl(TransformedTextFieldState.Companion.c(compositionRange, offsetMappingCalculator, selectionWedgeAffinity));
            }
            TextFieldCharSequence textFieldCharSequence = new TextFieldCharSequence(transform, selection, transformedComposition, null, null, null, 56, null);
            return new TransformedTextFieldState.a_2(textFieldCharSequence, offsetMappingCalculator);
        }
        if (i == 1) {
            TaboolaApiAdAsset thumbnail = (TaboolaApiAdAsset) this.b;
            Context context = (Context) this.c;
            // ACTION_VIEW with the asset URL lets the system choose an app to show it.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(thumbnail.getUrl()));
            context.startActivity(intent);
            return Unit.INSTANCE;
        }
        if (i == 2) {
            DayCounterViewHolder viewHolder = (DayCounterViewHolder) this.b;
            BeltCard.DayCounter card = (BeltCard.DayCounter) this.c;
            return DayCounterViewHolder.onSeeAllClicked(viewHolder, card);
        }
        // Any selector other than 0, 1 or 2 ends up here.
        Function0 onMarkerSelected = (Function0) this.b;
        MutableState currentStationState = (MutableState) this.c;
        return BikeComposeActivityKt.onMapClickedDeselect(onMarkerSelected, currentStationState);
    }
}
