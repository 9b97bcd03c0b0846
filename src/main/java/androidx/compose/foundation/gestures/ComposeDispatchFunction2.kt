/*
 * Packs several unrelated two-argument callbacks into one Function2 type. Each instance fixes a
 * captured value and a case index when it is constructed. invoke casts both parameters and the
 * captured value to the types that case expects, then calls its target. Any index other than 0, 1
 * or 2 falls through to the final branch.
 */
package androidx.compose.foundation.gestures

import androidx.compose.runtime.Composer
import androidx.compose.ui.input.pointer.PointerInputChange
import com.google.maps.android.compose.MarkerKt
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary.SalaryStealerViewKt
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.ui.theme.SalaryStealerColorTheme
import com.yahoo.mobile.client.android.oldpilot.woodfish.WoodfishActivity
import kotlin.jvm.internal.Ref

/** Runs one of several two-argument lambda bodies, selected by [caseIndex]. */
class ComposeDispatchFunction2(
    @JvmField val capturedArg: Any?,
    @JvmField val caseIndex: Int
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(param0: Any?, param1: Any?): Any? = when (caseIndex) {
        0 -> {
            // Reads the float first, then consumes the pointer change and stores the value in the
            // shared FloatRef, so code holding the same Ref sees the latest value.
            val value = param1 as Float
            (param0 as PointerInputChange).consume()
            (capturedArg as Ref.FloatRef).element = value
            Unit
        }
        1 -> MarkerKt.B0(param0 as Composer, param1 as Int, capturedArg as (Composer, Int) -> Unit)
        2 -> SalaryStealerViewKt.themedContent(capturedArg as SalaryStealerColorTheme, param0 as Composer, param1 as Int)
        else -> WoodfishActivity.composeContent(capturedArg as WoodfishActivity, param0 as Composer, param1 as Int)
    }
}
