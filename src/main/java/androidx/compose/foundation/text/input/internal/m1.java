/*
 * A single Function1 that does one of nine things, chosen by the selector fixed at construction.
 * Branches 0 to 7 each cast the argument to the type they expect and act on it, and every other
 * selector treats the argument as a Boolean. The branches set a semantics role, mark a node as a
 * dialog, or pass a map marker, a query string, a tab order, a station or a flag to a handler and
 * return its result.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.material.FloatingActionButtonKt;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.ui.semantics.Role;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.compose.MarkerKt;
import com.yahoo.mobile.client.android.newsearch.SearchScreenKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandTabManager;
import com.yahoo.mobile.client.android.oldpilot.newsland.model.UserTabOrder;
import com.yahoo.mobile.client.android.traffic.bike.BikeComposablesPreviewsKt;
import com.yahoo.mobile.client.android.traffic.model.BikeStation;
import com.yahoo.mobile.client.android.traffic.ui.dialog.ButBottomDialogKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class m1 implements Function1 {
    /**
     * Picks the branch in invoke and never changes after construction, so one instance always runs
     * the same branch.
     */
    public final int a;

    public m1(int selector) {
        this.a = selector;
    }

    /**
     * The argument must match the chosen branch's type; a mismatch throws ClassCastException at
     * the cast.
     */
    @Override
    public final Object invoke(Object selectedItems) {
        int i = this.a;
        if (i == 0) {
            List items = (List) selectedItems;
            return Unit.INSTANCE;
        }
        if (i == 1) {
            SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) selectedItems;
            float fabValue = FloatingActionButtonKt.a;
            // Gives the node the button role, so accessibility services announce it as a button.
            SemanticsPropertiesKt.setRole_kuIjeqM(receiver, Role.Companion.getButton_o7Vup1c());
            return Unit.INSTANCE;
        }
        if (i == 2) {
            Integer width = (Integer) selectedItems;
            width.intValue();
            float datePickerValue = DatePickerKt.a;
            return width;
        }
        if (i == 3) {
            SemanticsPropertyReceiver dialogReceiver = (SemanticsPropertyReceiver) selectedItems;
            SemanticsPropertiesKt.dialog(dialogReceiver);
            return Unit.INSTANCE;
        }
        if (i == 4) {
            Marker clickedMarker = (Marker) selectedItems;
            return MarkerKt.k(clickedMarker);
        }
        if (i == 5) {
            String query = (String) selectedItems;
            return SearchScreenKt.onSearchQuery(query);
        }
        if (i == 6) {
            UserTabOrder tabOrder = (UserTabOrder) selectedItems;
            return NewslandTabManager.onUserTabOrderChanged(tabOrder);
        }
        if (i == 7) {
            BikeStation station = (BikeStation) selectedItems;
            return BikeComposablesPreviewsKt.onStationSelected(station);
        }
        // Reached for any selector outside 0 to 7, including negative ones.
        Boolean flag = (Boolean) selectedItems;
        return ButBottomDialogKt.noOpWithFlag(flag);
    }
}
