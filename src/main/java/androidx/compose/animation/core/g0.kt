/*
 * Maps one argument to a result through a branch fixed at construction: switchVar picks one of
 * sixteen numbered cases, and any other value falls to the ZIP entry branch. Each branch casts p1
 * to the type it expects, so an argument of the wrong type throws ClassCastException at the cast.
 * Branches range from building Compose state objects out of saved values, to filtering
 * text-processing activities, to handing JSON objects to parsing helpers. No state is shared
 * between calls; an instance holds only switchVar.
 */
package androidx.compose.animation.core

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl
import androidx.compose.foundation.text.input.internal.selection.SelectionMovementDeletionContext
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.material.DismissValue
import androidx.compose.ui.text.style.BaselineShift
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation
import com.google.maps.android.compose.streetview.a
import com.yahoo.mobile.client.android.mcs.network.service.MCSGraphQLServiceProvider
import com.yahoo.mobile.client.android.newsearch.toSearchKeyword
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card.dayCounterCardOffset
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.list.dayCounterListValue
import com.yahoo.mobile.client.android.oldpilot.newsland.model.WidgetResultParseHelper
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.parseVideoObject
import com.yahoo.mobile.client.android.search.model.parseTrendingNow
import okio.internal.ResourceFileSystem
import okio.internal.ZipEntry
import org.json.JSONObject
import retrofit2.Retrofit
import java.net.HttpCookie

class g0(val switchVar: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (switchVar) {
            0 -> {
                // The cast is the only work done: any AnimationScope passes, and the result is
                // always Unit.
                val upcastScope = p1 as AnimationScope<*, *>
                return Unit
            }
            1 -> {
                // p1 must be a list whose first two entries are the first-visible item indices and
                // their offsets, each an IntArray; destructuring reads only index 0 and index 1,
                // so a shorter list throws.
                val (firstVisibleItems, firstVisibleOffsets) = p1 as List<*>
                return LazyStaggeredGridState(
                    (firstVisibleItems as IntArray),
                    (firstVisibleOffsets as IntArray),
                    null,
                )
            }
            2 -> {
                val context = p1 as Context
                // Matches activities that accept ACTION_PROCESS_TEXT for plain text, which the
                // filter below then screens.
                val processText = Intent()
                    .setAction(Intent.ACTION_PROCESS_TEXT)
                    .setType("text/plain")
                // Checks run in a fixed order: the app's own activities are kept first, even if
                // they are not exported; unexported ones are dropped next; and an activity that
                // declares a permission is kept only if this app holds that permission. Flags 0
                // adds no query options.
                return context.packageManager.queryIntentActivities(processText, 0).filter {
                    ProcessTextApi23Impl.run {
                        val packageName = it.activityInfo.packageName
                        if (context.packageName == packageName) return@filter true
                    }
                    ProcessTextApi23Impl.run {
                        val resolveInfo = it
                        if (!resolveInfo.activityInfo.exported) return@filter false
                    }
                    ProcessTextApi23Impl.run {
                        val resolveInfo = it
                        val permission = resolveInfo.activityInfo.permission
                        if (permission != null) {
                            return@filter context.checkSelfPermission(permission) ==
                                PackageManager.PERMISSION_GRANTED
                        }
                    }
                    // Exported, declares no permission and belongs to another package: kept.
                    true
                }
            }
            3 -> {
                val selectionContext = p1 as SelectionMovementDeletionContext
                selectionContext.moveCursorLeftByChar()
                return Unit
            }
            4 -> {
                val maxPick = p1 as Long
                return SelectionRegistrarImpl(
                    maxPick,
                )
            }
            5 -> {
                val dismissValue = p1 as DismissValue
                // Every DismissValue is accepted; the value itself is never inspected.
                return true
            }
            6 -> {
                return BaselineShift(
                    p1 as Float,
                )
            }
            7 -> {
                val pos = p1 as StreetViewPanoramaOrientation
                return a(pos)
            }
            8 -> {
                val cookie = p1 as HttpCookie
                // HttpCookie.toString gives the cookie in header form, such as name=value for a
                // version 0 cookie.
                return cookie.toString()
            }
            9 -> {
                val graphQLBuilder = p1 as Retrofit.Builder
                return MCSGraphQLServiceProvider.addGraphQLConverter(
                    graphQLBuilder,
                )
            }
            10 -> {
                val decodeQuery = p1 as String
                return decodeQuery.toSearchKeyword()
            }
            11 -> {
                return dayCounterCardOffset(p1 as Int)
            }
            12 -> {
                return dayCounterListValue(p1 as Float)
            }
            13 -> {
                val json = p1 as JSONObject
                return WidgetResultParseHelper.generateWidgetFromJson(
                    json,
                )
            }
            14 -> {
                val json = p1 as JSONObject
                return json.parseVideoObject()
            }
            15 -> {
                val json = p1 as JSONObject
                return json.parseTrendingNow()
            }
            else -> {
                val zipEntry = p1 as ZipEntry
                // Any switchVar outside 0 to 15 lands here; the entry's canonicalPath is passed to
                // keepPath, and that result is returned.
                return ResourceFileSystem.keepPath(zipEntry.canonicalPath)
            }
        }
    }
}
