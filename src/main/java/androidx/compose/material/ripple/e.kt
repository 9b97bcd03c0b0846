/*
 * A no-argument function that yields a different value or object for each selector number, so one
 * class can serve as several lazy factories. Cases 0 and 1 read a field first and then return
 * something else. Any selector other than 0 to 4 uses the last branch.
 */
package androidx.compose.material.ripple

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.DateInputKt
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import com.yahoo.mobile.client.android.oldpilot.ymenu.setting.YMenuSettingFragment
import com.yahoo.mobile.client.android.traffic.location.LocationHelper

/**
 * The selector is fixed at construction, so each instance always takes the same branch on every
 * invoke.
 */
class e(@JvmField val a: Int): Function0<Any?> {
    override fun invoke(): Any? {
        return when (a) {
            0 -> {
                val localRippleTheme: ProvidableCompositionLocal<RippleTheme> = RippleThemeKt.a
                a_2.a
            }
            1 -> {
                val datePadding: PaddingValues = DateInputKt.a
                // A new state holder is created on every invoke, so callers never share text;
                // TextFieldValue() starts with empty text and the cursor at 0.
                mutableStateOf(TextFieldValue())
            }
            2 -> CrashlyticsWorkers.b()
            3 -> com.google.maps.android.compose.a()
            4 -> YMenuSettingFragment.createYi13nSender()
            else -> LocationHelper.create()
        }
    }
}
