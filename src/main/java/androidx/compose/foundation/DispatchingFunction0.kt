/*
 * Bundles a captured target and a fixed selector into one no-argument function, so several
 * unrelated callbacks can share a single class. Each call to invoke branches on the selector,
 * casts target to the type that branch expects and runs that body; any selector without its own
 * branch returns an iterator over a LongArray target. Because the selector never changes, one
 * instance runs the same branch on every call. A target of the wrong type fails with a
 * ClassCastException only when invoke runs.
 */
package androidx.compose.foundation

import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.ModalBottomSheetDialogWrapper
import androidx.navigation.NavHostController
import com.google.firebase.sessions.ProcessDataManagerImpl
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.navigateToHistoryFromCompletion2
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.SearchVideoControlFragment

/**
 * Shared no-argument function that runs one of several lambda bodies, chosen by [selector],
 * against the captured [target].
 */
class DispatchingFunction0(
    @JvmField val target: Any?,
    @JvmField val selector: Int,
) : Function0<Any?> {

    override fun invoke(): Any? =
        when (selector) {
            // Returns true even when onLongClick is null and the safe call runs nothing, so the
            // caller always receives true from this branch.
            0 -> {
                (target as CombinedClickableNode).onLongClick?.invoke()
                true
            }
            // The when must yield a value for the Any? result, so branches that only cause an
            // effect end with Unit.
            1 -> {
                (target as TextFieldSelectionManager).cut()
                Unit
            }
            2 -> {
                (target as ModalBottomSheetDialogWrapper).onDismissRequest.invoke()
                Unit
            }
            // From here on, each branch returns the helper's own result unchanged.
            3 -> ProcessDataManagerImpl.b(target as ProcessDataManagerImpl)
            4 -> navigateToHistoryFromCompletion2(target as NavHostController)
            5 -> TabPreferenceSegmentFragment.showSaveErrorMessage(target as TabPreferenceSegmentFragment)
            6 -> SearchVideoControlFragment.coroutineScope1(target as SearchVideoControlFragment)
            else -> (target as LongArray).iterator()
        }
}
