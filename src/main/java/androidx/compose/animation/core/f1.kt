/*
 * Implements a one-argument function with no captured state, where a chooses how p1 is converted.
 * Some branches rebuild values from saved lists, such as a time picker state and a clickable link
 * annotation. Others wrap map objects, and the rest forward p1 to parsing, navigation, dialog or
 * network helpers. Each branch casts p1 itself, so a value of the wrong type throws when invoked.
 */
package androidx.compose.animation.core

import android.content.DialogInterface
import androidx.compose.material3.TimePickerStateImpl
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.NonNullValueClassSaver
import androidx.compose.ui.text.j
import androidx.navigation.NavOptionsBuilder
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.b
import com.google.maps.android.compose.V
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureContentUnit
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.oldpilot.newfeature.resolveFeatureContentUnit
import com.yahoo.mobile.client.android.oldpilot.newsland.customtab.network.CustomTabApiClient
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.configureHistoryNavigation
import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingFragment
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VideoNetworkHintHelper
import org.json.JSONObject

/** Shared function object without captured state; [a] selects the behaviour. */
class f1(@JvmField val a: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (a) {
            // The inverse of a Size or Offset split: Offset(3f, 4f) becomes AnimationVector2D(3f,
            // 4f).
            0 -> AnimationVector2D((p1 as Offset).x, p1.y)
            // Returns true for any p1; branches 2 and 3 likewise ignore p1 and return Unit.
            1 -> true
            2 -> { }
            3 -> { }
            4 -> {
                val list = p1 as List<*>
                // The list must hold at least three entries in this order, two Ints and then a
                // Boolean; a shorter list throws an index error.
                TimePickerStateImpl(list[0] as Int, list[1] as Int, list[2] as Boolean)
            }
            5 -> {
                val list = p1 as List<*>
                val text = list[0] as String
                val savedStyles = list[1]
                // a saved false marks absent styles unless the saver is a value-class saver
                val styles = if ((savedStyles == false && j !is NonNullValueClassSaver<*, *>) || savedStyles == null) {
                    null
                } else {
                    j.restore(savedStyles)
                }
                // The restored link never has an interaction listener; for example, ["docs", null]
                // gives a Clickable with tag "docs" and no styles.
                LinkAnnotation.Clickable(text, styles, null)
            }
            6 -> b(p1 as Circle)
            7 -> V(p1 as Marker)
            8 -> resolveFeatureContentUnit(p1 as NewFeatureContentUnit)
            9 -> CustomTabApiClient.parseJson(p1 as JSONObject)
            10 -> configureHistoryNavigation(p1 as NavOptionsBuilder)
            // Receives the dialog interface that raised the event, so this branch fits dialog
            // callbacks.
            11 -> BaseSettingFragment.handleDialog(p1 as DialogInterface)
            else -> VideoNetworkHintHelper.onNetworkStateChanged(p1 as ConnectivityUtil.NetworkState)
        }
    }
}
