/*
 * Bundles several unrelated two-argument functions in one class. The constructor value `a` picks
 * the branch that `invoke` runs. Both arguments arrive untyped and are cast to the types that
 * branch needs, so a mismatched argument throws ClassCastException. Any `a` other than 0 to 6
 * falls through to the serializer lookup.
 */
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.Saver
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.save
import androidx.compose.ui.unit.LayoutDirection
import com.google.maps.android.compose.GroundOverlayNode
import com.google.maps.android.compose.PolygonNode
import com.google.maps.android.compose.b
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.`ComposableSingletons$QuizCampaignKt`
import com.yahoo.mobile.client.android.traffic.bike.`ComposableSingletons$BikeComposeActivityKt`
import com.yahoo.mobile.client.android.traffic.ui.view.`ComposableSingletons$BusButtonKt`
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters
import kotlin.reflect.KClass
import kotlin.reflect.KType

class i(val a: Int) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (a) {
            0 -> {
                val size = first as Int
                val layoutDirection = second as LayoutDirection
                // Aligns a zero-size item at the start of a space `size` wide, so size 300 gives 0
                // in Ltr and 300 in Rtl.
                Alignment.Start.align(0, size, layoutDirection)
            }
            1 -> {
                val scope = first as SaverScope
                val list = second as LocaleList
                val localeList = list.localeList
                // Each locale is saved in order through Locale.Saver and the list is returned, so
                // restoring keeps the locale order.
                val saved = ArrayList<Any?>(localeList.size)
                for (index in 0 until localeList.size) {
                    saved.add(save(localeList[index], Locale.Saver, scope))
                }
                saved
            }
            2 -> b(first as GroundOverlayNode, second as Boolean)
            3 -> b(first as PolygonNode, second as List<*>)
            4 -> `ComposableSingletons$QuizCampaignKt`.invokeTopAppBar(first as Composer, second as Int)
            5 -> `ComposableSingletons$BikeComposeActivityKt`.renderMenuIcon(first as Composer, second as Int)
            6 -> `ComposableSingletons$BusButtonKt`.invoke(first as Composer, second as Int)
            else -> {
                val kClass = first as KClass<Any>
                val types = second as List<KType>
                // The `!!` turns a null result into a NullPointerException. The result of
                // parametrizedSerializerOrNull may itself be null and is returned as is.
                val serializers = EmptySerializersModule().serializersForParameters(types, true)!!
                kClass.parametrizedSerializerOrNull(serializers, androidx.compose.foundation.g2(types, 16))
            }
        }
    }
}
