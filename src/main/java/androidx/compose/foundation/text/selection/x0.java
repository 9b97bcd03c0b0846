/*
 * Two-argument callback whose branch is chosen by index a, with b as the receiver each branch
 * casts to its own type. Index 0 fills a text context menu for a SelectionManager. Index 1 records
 * changed state objects for a Recomposer under its monitor and afterward resumes a continuation.
 * Index 2 forwards an ad error to SMAdPlacement, and index 3 and the default branch compose
 * content with the given Composer and changed flags.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.collection.MutableScatterSet;
import androidx.collection.ScatterSet;
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.collection.ScatterSetWrapper;
import androidx.compose.runtime.snapshots.ReaderKind;
import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.runtime.snapshots.StateObjectImpl;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextRange;

import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement;
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint.SearchVideoHintScreenKt;
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleResultActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CancellableContinuation;

public final class x0 implements Function2 {
    public final int a;
    public final Object b;

    public x0(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.a;
        TextRange textRange = null;
        CancellableContinuation continuation = null;
        switch (i) {
            case 0:
                TextContextMenuBuilderScope textContextMenuBuilderScope = (TextContextMenuBuilderScope) obj;
                Context context = (Context) obj2;
                SelectionManager selectionManager = (SelectionManager) this.b;
                // Null from getContextTextAndSelection leaves both text and range null. The
                // editable flag is always false on this path, whereas m1 reads it from the text
                // field.
                Pair<AnnotatedString, TextRange> contextTextAndSelection = selectionManager.getContextTextAndSelection$foundation_release();
                AnnotatedString text = contextTextAndSelection == null ? null : contextTextAndSelection.getFirst();
                if (contextTextAndSelection != null) {
                    textRange = contextTextAndSelection.getSecond();
                }
                PlatformSelectionBehaviors_androidKt.addPlatformTextContextMenuItems_71BSaZU(textContextMenuBuilderScope, context, false, text, textRange, selectionManager.getPlatformSelectionBehaviors$foundation_release(), new y0(0, selectionManager, context));
                return Unit.INSTANCE;
            case 1:
                Set changed = (Set) obj;
                Snapshot snapshot = (Snapshot) obj2;
                Recomposer recomposer = (Recomposer) this.b;
                // Filtering and the call to recomposer.c() both happen while holding the monitor
                // of recomposer.c.
                synchronized (recomposer.c) {
                    // Changes are recorded only when the state in recomposer.w compares at or
                    // after Idle in State order. Otherwise nothing is added and no continuation is
                    // resumed.
                    if (((Recomposer.State) recomposer.w.getValue()).compareTo(Recomposer.State.Idle) >= 0) {
                        MutableScatterSet mutableScatterSet = recomposer.h_2;
                        if (changed instanceof ScatterSetWrapper) {
                            ScatterSet scatterSet = ((ScatterSetWrapper) changed).getSet$runtime();
                            Object[] objArr = scatterSet.elements;
                            long[] jArr = scatterSet.metadata;
                            // length is the index of the last metadata word scanned. With fewer
                            // than two words it is negative, and the scan is skipped.
                            int length = jArr.length - 2;
                            if (length >= 0) {
                                int i2 = 0;
                                while (true) {
                                    long j = jArr[i2];
                                    // Words that fail this mask test are skipped whole; the rest
                                    // are scanned byte by byte, with each byte describing one
                                    // slot.
                                    if (((~j << 7) & j & -9187201950435737472L) != -9187201950435737472L) {
                                        // i3 is 8 for every word before the last and 7 for the
                                        // last. At i2 == length, ~0 >>> 31 gives 1; before that,
                                        // the difference is negative, its complement is
                                        // non-negative, and the shift gives 0.
                                        int i3 = 8 - ((~(i2 - length)) >>> 31);
                                        for (int i4 = 0; i4 < i3; i4++) {
                                            // A low byte below 128 marks a slot that holds an
                                            // element, at index i2 * 8 + i4; for example, word 2,
                                            // slot 3 is element 19.
                                            if ((255 & j) < 128) {
                                                int i5 = (i2 << 3) + i4;
                                                Object obj3 = objArr[i5];
                                                // Objects that are not StateObjectImpl are always
                                                // added; StateObjectImpl instances are added only
                                                // when isReadIn reports a read for ReaderKind 1.
                                                if (!(obj3 instanceof StateObjectImpl) || ((StateObjectImpl) obj3).isReadIn_h_f27i8$runtime(ReaderKind.constructor_impl(1))) {
                                                    mutableScatterSet.add(objArr[i5]);
                                                }
                                            }
                                            j >>= 8;
                                        }
                                        // A word scanned with fewer than 8 slots is the last one,
                                        // so the loop ends there.
                                        if (i3 != 8) {
                                            break;
                                        }
                                    }
                                    if (i2 == length) {
                                        break;
                                    }
                                    i2++;
                                }
                            }
                        } else {
                            // Any Set other than a ScatterSetWrapper is iterated with the same
                            // filter.
                            Iterator it = changed.iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                if (!(next instanceof StateObjectImpl) || ((StateObjectImpl) next).isReadIn_h_f27i8$runtime(ReaderKind.constructor_impl(1))) {
                                    mutableScatterSet.add(next);
                                }
                            }
                        }
                        // recomposer.c() is called only on the recording path, and the
                        // continuation it returns is resumed with Unit only after the monitor is
                        // released.
                        continuation = recomposer.c();
                    }
                }
                if (continuation != null) {
                    Result.Companion companion = Result.Companion;
                    continuation.resumeWith(Result.constructor_impl(Unit.INSTANCE));
                }
                return Unit.INSTANCE;
            case 2:
                SMAdPlacement sMAdPlacement = (SMAdPlacement) this.b;
                Integer errorCode = (Integer) obj;
                String errorMessage = (String) obj2;
                int splits = SMAdPlacement.DWELL_NUM_SPLITS;
                // Error code and message are forwarded unchanged to onGAMAdErrorCallback.
                sMAdPlacement.onGAMAdErrorCallback(errorCode, errorMessage);
                return Unit.INSTANCE;
            case 3:
                return SearchVideoHintScreenKt.replaySearchHintScreenPreviewContent((List) this.b, (Composer) obj, (Integer) obj2);
            default:
                return TrainScheduleResultActivity.scaffoldContent((TrainScheduleResultActivity) this.b, (Composer) obj, (Integer) obj2);
        }
    }
}
