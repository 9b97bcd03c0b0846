/*
 * Stateless Function2 whose constructor int picks one of ten two-argument operations. These read a
 * top inset, save date range picker and search bar state, apply updates to map nodes, index a JSON
 * array, compose two screens and compute list item spacing. Each branch casts its two arguments to
 * the types it expects, so pairing a kind with other types fails with ClassCastException.
 */
package androidx.compose.foundation.layout;

import android.view.View;

import androidx.compose.material3.DateRangePickerStateImpl;
import androidx.compose.material3.SearchBarState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.unit.Density;
import androidx.recyclerview.widget.RecyclerView;

import com.google.maps.android.compose.InputHandlerKt;
import com.google.maps.android.compose.InputHandlerNode;
import com.google.maps.android.compose.MarkerKt;
import com.google.maps.android.compose.MarkerNode;
import com.google.maps.android.compose.PolylineKt;
import com.google.maps.android.compose.PolylineNode;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltSettingRepository;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.ComposableSingletons$TimerScreenKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.NewsStoryTabFragment;
import com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens.ComposableSingletons$HomePageKt;

import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;

public final class f3 implements Function2 {
    /**
     * Kinds 0 to 8 have cases, and any other value composes the home page.
     */
    public final int a;

    public f3(int kind) {
        this.a = kind;
    }

    @Override
    public final Object invoke(Object data, Object context) {
        switch (this.a) {
            case 0:
                WindowInsets windowInsets = (WindowInsets) data;
                Density density = (Density) context;
                // Top inset converted with the given Density and returned as a boxed pixel int.
                return windowInsets.getTop(density);

            case 1:
                SaverScope dateSaverScope = (SaverScope) data;
                DateRangePickerStateImpl dateState = (DateRangePickerStateImpl) context;
                // The restoring side must read this list by position: start date, end date,
                // displayed month, first and last year of the range, then the display mode. For a
                // range of 1900 to 2100, the fourth and fifth entries are 1900 and 2100, because
                // the range is stored as two separate ints.
                return CollectionsKt__CollectionsKt.listOf(
                        dateState.getSelectedStartDateMillis(),
                        dateState.getSelectedEndDateMillis(),
                        dateState.getDisplayedMonthMillis(),
                        dateState.getYearRange().getFirst(),
                        dateState.getYearRange().getLast(),
                        dateState.getDisplayMode_jFl_4v0()
                );

            case 2:
                SaverScope searchSaverScope = (SaverScope) data;
                SearchBarState searchState = (SearchBarState) context;
                // Only the progress value is placed in the saved list.
                return kotlin.collections.d.listOf(searchState.getProgress());

            case 3:
                InputHandlerNode node = (InputHandlerNode) data;
                Function1 inputHandler = (Function1) context;
                // Kinds 3 to 5 forward a map node and its new value to static updaters in the maps
                // library, and the value each returns becomes the result.
                return InputHandlerKt.f(node, inputHandler);

            case 4:
                MarkerNode markerNode = (MarkerNode) data;
                Boolean zIndexEnabled = (Boolean) context;
                return MarkerKt.h0(markerNode, zIndexEnabled);

            case 5:
                PolylineNode polylineNode = (PolylineNode) data;
                Boolean zIndexEnabledApply = (Boolean) context;
                return PolylineKt.t(polylineNode, zIndexEnabledApply);

            case 6:
                JSONArray sections = (JSONArray) data;
                Object index = context;
                // The index arrives as an untyped object and is cast to Integer before the lookup
                // in the sections array.
                return BeltSettingRepository.pinnedCardAt(sections, (Integer) index);

            case 7:
                // Kind 7 and the default branch pass the Composer and changed flags straight to
                // composable content.
                return ComposableSingletons$TimerScreenKt.timerScreenContent((Composer) data, (Integer) context);

            case 8:
                View itemView = (View) data;
                RecyclerView recyclerView = (RecyclerView) context;
                // Receives the item view and its RecyclerView and returns whatever getItemSpacing
                // computes from them.
                return NewsStoryTabFragment.getItemSpacing(itemView, recyclerView);

            default:
                return ComposableSingletons$HomePageKt.homePageContent((Composer) data, (Integer) context);
        }
    }
}
