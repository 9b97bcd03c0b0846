/*
 * Turns a single argument into a result through a case index fixed at construction, with no other
 * captured state, so one instance always runs the same branch. Each case casts the argument and
 * then either sets a property on it, builds a new object from it, or hands it to one function and
 * returns that function's result. Branches whose body is empty or only assigns a property return
 * Unit.
 */
package androidx.compose.foundation

import android.content.Context
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.DrawerKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.SheetValue
import androidx.compose.material3.carousel.CarouselPagerState
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.text.TextLayoutResult
import androidx.sqlite.SQLiteConnection
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation
import com.google.maps.android.compose.streetview.StreetViewPanoramaEventListeners
import com.yahoo.mobile.client.android.newsearch.entry.parseHistoryKeyword
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyActivities
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.domain.ListActivitiesUseCase
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandStreamContentReader
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local.WorkoutPresetDao_Impl
import com.yahoo.mobile.client.android.traffic.bike.onPreviewBikeStation
import com.yahoo.mobile.client.android.traffic.model.BikeStation
import com.yahoo.mobile.client.android.traffic.ui.dialog.echoInt
import org.json.JSONObject

class ValueMapper(
    // invoke() runs the lambda body selected by caseIndex on its argument
    private val caseIndex: Int
) : (Any?) -> Any? {
    override fun invoke(firstArg: Any?): Any? =
        when (caseIndex) {
            0 -> with(firstArg as SemanticsPropertyReceiver) { progressBarRangeInfo = ProgressBarRangeInfo.Indeterminate }
            // Cases 1 and 3 do nothing with the argument beyond the cast, which still throws when
            // the type does not match, and they return Unit.
            1 -> with(firstArg as Placeable.PlacementScope) {}
            2 -> {
                val context = firstArg as Context
                // Wraps the context's contentResolver in the named class and returns the new
                // instance.
                androidx.compose.foundation.text.`BasicSecureTextField_androidKt$DefaultContentResolverForSecureTextField$1$1`(
                    context.contentResolver
                )
            }
            3 -> with(firstArg as TextLayoutResult) {}
            // Cases 4 and 6 return true whatever value is passed in; case 4 also reads DrawerKt.a
            // and discards it.
            4 -> with(firstArg as BottomDrawerValue) {
                DrawerKt.a
                true
            }
            5 -> with (firstArg as SemanticsPropertyReceiver) {
                AppBarKt.a
                Unit
            }
            6 -> with(firstArg as SheetValue) { true }
            7 ->
                with(CarouselPagerState.Companion) {
                    // Rebuilds state from a saved list. Element 0 must be an Int and element 1 a
                    // Float, and the whole list together with 4 goes to r0 for the third argument.
                    // A list with fewer than two elements throws IndexOutOfBoundsException.
                    val v = firstArg as List<*>
                    CarouselPagerState(
                        v[0] as Int,
                        v[1] as Float,
                        androidx.compose.foundation.gestures.r0(v, 4),
                    )
                }
            8 -> StreetViewPanoramaEventListeners.b(firstArg as StreetViewPanoramaOrientation)
            9 ->
                parseHistoryKeyword(
                    firstArg as JSONObject
                )
            10 ->
                ListActivitiesUseCase.isActivityDisplayable(firstArg as RushBuyActivities.Activity)
            11 -> NewslandStreamContentReader.isUuidRead(firstArg as String)
            12 -> WorkoutPresetDao_Impl.getPresetCountOnConnection(firstArg as SQLiteConnection)
            // Indexes above 13 or below 0 fall through to echoInt, which needs an Int argument.
            13 -> onPreviewBikeStation(firstArg as BikeStation)
            else -> echoInt(firstArg as Int)
        }
}
