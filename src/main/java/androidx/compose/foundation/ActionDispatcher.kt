/*
 * Packs an integer case selector and two captured arguments into a function object that takes no
 * arguments. On each invoke() the selector picks one case, and that case casts firstArg and
 * secondArg to the types it needs and runs its body. The object keeps no other state. A cast that
 * does not match, or a null cast to a non-null type, throws at invoke time rather than at
 * construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation

import android.app.Application
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.layout.PinnableContainer
import androidx.compose.ui.node.currentValueOf
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint.SearchHintData
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint.invokeHintClickCallback
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity
import kotlin.jvm.internal.Ref
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Settings

class ActionDispatcher(
    // invoke() runs the lambda body selected by caseIndex on the captured arguments
    private val caseIndex: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
) : () -> Any? {
    /**
     * Passes the arguments in swapped order, so settingsRef goes into firstArg and connection into
     * secondArg, which is what the else branch reads; the case index is fixed at 4.
     */
    constructor(connection: Http2Connection, settingsRef: Ref.ObjectRef<*>) : this(4, settingsRef, connection)

    override fun invoke(): Any? =
        when (caseIndex) {
            0 -> {
                val ref = firstArg as Ref.ObjectRef<PinnableContainer?>
                val focusableNode = secondArg as FocusableNode
                // Case 0 gives its result only through the ref: element receives the node's
                // current LocalPinnableContainer value, possibly null, and the branch itself
                // returns Unit.
                ref.element = focusableNode.currentValueOf(LocalPinnableContainer)
                Unit
            }

            1 -> {
                val application = firstArg as Application
                val networkUtilsConfig = secondArg as CommonModule.NetworkUtilsConfig
                com.yahoo.mobile.client.android.abu.common.CommonModule.startNetworkUtilsInit(
                    application,
                    networkUtilsConfig,
                )
            }

            2 -> {
                val onHintClick = firstArg as (SearchHintData) -> Unit
                val hint = secondArg as SearchHintData
                invokeHintClickCallback(onHintClick, hint)
            }

            3 -> {
                val activity = firstArg as VodStreamActivity
                val video = secondArg as Video
                VodStreamActivity.isVideoStillCurrent(activity, video)
            }

            else -> {
                // Reached for any caseIndex other than 0 to 3, not only 4. settingsRef.element is
                // read when invoke runs, so the listener gets whatever was assigned after
                // construction.
                val connection = secondArg as Http2Connection
                val settingsRef = firstArg as Ref.ObjectRef<Settings>
                connection.listener.onSettings(connection, settingsRef.element)
            }
        }
}
