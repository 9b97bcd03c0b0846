/*
 * Holds stateless one-argument functions in one Function1 class: a, fixed at construction, selects
 * the branch, and everything the branch needs comes from the argument o. Some branches configure a
 * receiver such as semantics or a JSON builder. Others build state objects from saved values, and
 * the rest forward o to a helper and return its result. A wrong type for o fails at the cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION")
@file:OptIn(ExperimentalMaterial3Api::class)

package androidx.compose.foundation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl
import androidx.compose.runtime.CompositionLocalAccessorScope
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.isContainer
import androidx.compose.ui.semantics.role
import androidx.sqlite.SQLiteConnection

import com.google.android.gms.maps.StreetViewPanoramaView
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.streetview.i
import com.google.maps.android.compose.y
import com.yahoo.mobile.client.android.newsearch.onToggleChanged
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.category.CategoryTabViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card.keepOffset
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local.WorkoutHistoryDao_Impl
import com.yahoo.mobile.client.android.oldpilot.newsland.model.WidgetResultParseHelper
import com.yahoo.mobile.client.android.oldpilot.tv.category.TvCategoryStreamViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.parseStreamVideo
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamAdapterData

import kotlinx.serialization.json.JsonBuilder

import org.json.JSONObject

/**
 * Single-argument callback without bound state; [a] selects the behaviour.
 */
class t1(
    @JvmField
    val a: Int
) : Function1<Any?, Any?> {
    /**
     * Values of a from 0 to 18 have their own branch; any other value returns o cast to String,
     * which throws for null or a non-string.
     */
    override fun invoke(o: Any?): Any? {
        return when (a) {
            0 -> (o as CompositionLocalAccessorScope).defaultOverscrollFactory()
            // Branches 1 and 4 ignore their argument and always return true and Unit respectively.
            1 -> true
            2 -> {
                (o as SemanticsPropertyReceiver).contentType = ContentType.Password
                Unit
            }
            3 -> {
                (o as SemanticsPropertyReceiver).isContainer = true
                Unit
            }
            4 -> Unit
            5 -> {
                // Restores an app bar state from a saved list of three numbers, read in order as
                // the constructor's three Float arguments; fewer entries throw
                // IndexOutOfBoundsException.
                val list = o as List<*>
                TopAppBarState(
                    (list[0] as Number).toFloat(),
                    (list[1] as Number).toFloat(),
                    (list[2] as Number).toFloat()
                )
            }
            6 -> {
                (o as SemanticsPropertyReceiver).role = Role.Carousel
                Unit
            }
            7 -> {
                val initialValue = o as Float
                // The float becomes the starting value of the Animatable behind the new
                // pull-to-refresh state.
                PullToRefreshStateImpl(Animatable(initialValue, Float.VectorConverter))
            }
            8 -> y(o as Marker)
            9 -> i(o as StreetViewPanoramaView)
            10 -> {
                val connection = o as SQLiteConnection
                // Deletes every row of the table in one step; close runs in finally, so the
                // prepared statement is released even when step throws.
                val statement = connection.prepare("DELETE FROM episode_played_records")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            // Branches 11 to 17 forward the cast argument to a helper and return its result
            // unchanged.
            11 -> onToggleChanged(o as Boolean)
            12 -> CategoryTabViewModel.neverMatches(o as StreamAdapterItem)
            13 -> keepOffset(o as Int)
            14 -> WorkoutHistoryDao_Impl.executeStatement(o as SQLiteConnection)
            15 -> WidgetResultParseHelper.parseJsonItem(o as JSONObject)
            16 -> TvCategoryStreamViewModel.isTaboolaAd(o as VideoStreamAdapterData)
            17 -> parseStreamVideo(o as JSONObject)
            18 -> {
                (o as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            else -> o as String
        }
    }
}
