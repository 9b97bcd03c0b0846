/*
 * Runs one of seventeen no-argument actions, chosen by the code a, that read or compute a value
 * from the held object b. Codes 0 to 15 have their own branches, and any other code builds a
 * polymorphic serial descriptor from b. Every read happens when invoke runs, so the result
 * reflects b's state at that moment rather than when the callback was created.
 */
package androidx.compose.foundation.text

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.input.internal.TextLayoutState
import androidx.compose.foundation.text.modifiers.a_2
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleDefaults
import androidx.compose.material3.carousel.CarouselPageSize
import androidx.compose.material3.d7
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.currentValueOf
import androidx.fragment.app.Fragment
import coil3.decode.Decoder
import com.yahoo.mobile.client.android.oldpilot.activity.`MainActivity$setupScrollAwareEventListener$1`
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.ClipStreamFragment
import com.yahoo.mobile.client.android.oldpilot.hkdisneyland.HkDisneylandFragment
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignResultFragment
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.runCallback
import com.yahoo.mobile.client.android.oldpilot.woodfish.navigateToSettings
import com.yahoo.mobile.client.android.oldpilot.woodfish.viewmodel.WoodfishViewModel
import com.yahoo.mobile.client.android.traffic.ui.dialog.unlockIfLocked
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.withContext

/** No-argument callback whose action is selected by [a] and applied to [b]. */
class b2(@JvmField val b: Any?, @JvmField val a: Int) : () -> Any? {
    /**
     * The opt-in covers buildSerialDescriptor, which kotlinx.serialization marks as internal API
     * and which the fallback branch uses.
     */
    @OptIn(InternalSerializationApi::class)
    override operator fun invoke(): Any? {
        when (a) {
            0 -> {
                (b as TextDragObserver).onStop()
                return Unit
            }
            1 -> return (b as TextLayoutState).a.value
            // A null start handle position maps to Offset.Unspecified, so this branch never
            // returns null.
            2 -> return (b as SelectionManager).startHandlePosition ?: Offset.Unspecified
            3 -> return (b as LazyListState).firstVisibleItemIndex
            // Falls back to RippleDefaults.RippleAlpha when no ripple configuration is provided or
            // the configuration has no alpha.
            4 -> return (b as d7).currentValueOf(LocalRippleConfiguration)?.rippleAlpha
                ?: RippleDefaults.RippleAlpha
            // The ref's element is read on every call, so a later reassignment of the element
            // changes what is returned. The cast also allows a null LayoutCoordinates.
            5 -> return ((b as Ref.ObjectRef<*>).element as MutableState<*>).value as LayoutCoordinates?
            6 -> return ((b as Animatable<*, *>).value as Number).toFloat() > 0.0F
            7 -> return (b as CarouselPageSize).strategy
            // Wraps the single factory in a one-element list.
            8 -> return listOf(b as Decoder.Factory)
            9 -> return `MainActivity$setupScrollAwareEventListener$1`.isTabPreferenceEntryVisible(b as Fragment)
            10 -> return ClipStreamFragment.readSpaceId(b as ClipStreamFragment)
            11 -> return HkDisneylandFragment.attachAdjustOffsetOnPreDraw(b as HkDisneylandFragment)
            12 -> return QuizCampaignResultFragment.onToolbarShareClicked(b as QuizCampaignResultFragment)
            13 -> return runCallback(b as () -> Any?)
            14 -> return navigateToSettings(b as WoodfishViewModel)
            15 -> return unlockIfLocked(b as Mutex)
            else -> {
                val serializer = b as PolymorphicSerializer<*>
                @Suppress("UNCHECKED_CAST")
                val builder = a_2(serializer, 8) as ClassSerialDescriptorBuilder.() -> Unit
                // The descriptor is named kotlinx.serialization.Polymorphic with the open
                // polymorphic kind, and withContext ties the result to the serializer's baseClass.
                return buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicKind.OPEN,
                    builder = builder
                ).withContext(serializer.baseClass)
            }
        }
    }
}
