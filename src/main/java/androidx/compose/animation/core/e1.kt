/*
 * Implements a one-argument function with no captured state, where a alone chooses what is done
 * with p1. Some branches convert animation vectors or strings into Compose and map types. Others
 * run database statements, and the rest forward p1 to helpers. Several branches ignore p1 and
 * return Unit, so any value may be passed to them.
 */
package androidx.compose.animation.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.UrlAnnotation
import androidx.fragment.app.FragmentActivity
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.compose.H
import com.google.maps.android.compose.d
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureContentUnit
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabFragment
import com.yahoo.mobile.client.android.oldpilot.newfeature.mapFeatureContentUnit
import com.yahoo.mobile.client.android.oldpilot.notification.TopicListProvider
import com.yahoo.mobile.client.android.oldpilot.notification.UserTopic
import androidx.compose.foundation.gestures.q

/** Shared function object without captured state; [a] selects the behaviour. */
class e1(@JvmField val a: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (a) {
            // Component order maps to size: AnimationVector2D(3f, 4f) becomes a Size with width 3
            // and height 4.
            0 -> Size((p1 as AnimationVector2D).v1, p1.v2)
            // Components are regrouped, so v2 and v3 form the Offset while v1 and v4 are passed
            // directly.
            1 -> q((p1 as AnimationVector4D).v1, p1.v4, Offset(p1.v2, p1.v3))
            2 -> { }
            3 -> {
                // The cast only checks that p1 is a non-null Long; its value is discarded.
                p1 as Long
                Unit
            }
            4 -> { }
            5 -> { }
            6 -> UrlAnnotation(p1 as String)
            // Runs the bound statement once and returns the result of execute.
            7 -> (p1 as SupportSQLiteStatement).execute()
            8 -> { }
            9 -> H(p1 as Marker)
            10 -> d(p1 as Polyline)
            11 -> {
                (p1 as SQLiteConnection).`prepare`("DELETE FROM FollowDbItem").use { it.step() }
                Unit
            }
            12 -> MyTabFragment.launchCheckInPage(p1 as FragmentActivity)
            13 -> mapFeatureContentUnit(p1 as NewFeatureContentUnit)
            else -> TopicListProvider.describeUserTopic(p1 as UserTopic)
        }
    }
}
