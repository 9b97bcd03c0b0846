/*
 * Builds a magnifier Modifier around a center provider. The provider is invoked each time the
 * magnifier needs its source center. Each reported size is converted to whole pixels with the
 * captured density and written into magnifierSize, so anything reading that state sees the latest
 * size.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.foundation.PlatformMagnifierFactory
import androidx.compose.foundation.magnifier
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

import kotlin.jvm.functions.Function1

class MagnifierFactory(val density: Density, val magnifierSize: MutableState<IntSize>) :
    Function1<Function0<Offset>, Modifier> {

    override fun invoke(function: Function0<Offset>): Modifier {
        return Modifier.magnifier(
            sourceCenter = { function.invoke() },
            onSizeChanged = { size ->
                magnifierSize.value = with(density) {
                    IntSize(size.width.roundToPx(), size.height.roundToPx())
                }
            },
            useTextDefault = true,
            platformMagnifierFactory = PlatformMagnifierFactory.getForCurrentPlatform()
        )
    }
}
