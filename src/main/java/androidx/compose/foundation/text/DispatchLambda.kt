/*
 * Routes one callback type to numbered actions chosen by kind, with any value other than 0 to 11
 * going to the last branch. Each branch casts target and arg to the types it expects. Because kind
 * is fixed at construction, a mismatched target or arg fails with a ClassCastException only when
 * the callback is invoked. Branches that produce a value return it, and the rest fall through to
 * return Unit.
 */
package androidx.compose.foundation.text

import android.content.Context
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider
import androidx.compose.foundation.text.input.internal.selection.TextFieldMagnifierNodeImpl28
import androidx.compose.foundation.text.modifiers.ParagraphLayoutCache
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement
import androidx.compose.ui.node.invalidateSemantics
import androidx.compose.ui.text.AnnotatedString
import androidx.sqlite.db.SupportSQLiteDatabase
import coil3.Image
import coil3.request.ImageRequest
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEventHub
import com.yahoo.mobile.client.android.mcs.holder.reward.RewardTopicItemsViewHolder
import com.yahoo.mobile.client.android.oldpilot.exploreland.ExploreYMenuFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator.updateTitleState
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationLauncherInitCallback
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationPayload
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import java.util.Locale

public class DispatchLambda(private val target: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 takes a FocusState. Losing focus calls hide on the controller's b, and
                // gaining focus does nothing.
                val controller = target as SecureTextFieldController
                if (!(arg as FocusState).isFocused) {
                    controller.b.hide()
                }
            }
            1 -> {
                val provider = target as AndroidTextContextMenuToolbarProvider
                // Kind 1: the safe call skips the invalidation when h is null.
                provider.h?.invalidateContentRect()
            }
            2 -> {
                val impl = target as TextFieldMagnifierNodeImpl28
                // Kind 2 ignores arg and returns the current value of w, cast to Offset.
                return impl.w.value as Offset
            }
            3 -> {
                // Kind 3 applies arg's text as a substitution on the node and always returns true.
                val node = target as TextStringSimpleNode
                val text = (arg as AnnotatedString).text
                val currentSubstitutionValue = node.A
                // An existing substitution changes only when the new text differs. Its layout
                // cache, if present, is then updated with the node's current p through v values.
                // Identical text leaves the cache untouched.
                if (currentSubstitutionValue != null) {
                    if (text != currentSubstitutionValue.substitution) {
                        currentSubstitutionValue.substitution = text
                        currentSubstitutionValue.layoutCache
                            ?.update(
                                text,
                                node.p,
                                node.q,
                                node.r,
                                node.s,
                                node.t,
                                node.v
                            )
                    }
                } else {
                    // With no substitution yet, a new one is built along with its own layout
                    // cache. The cache takes its density from node.b() before the pair is stored
                    // in A.
                    val substitutionValue = TextStringSimpleNode.TextSubstitutionValue(
                        node.o_2, text
                    )
                    val layoutCache = ParagraphLayoutCache(
                        text,
                        node.p,
                        node.q,
                        node.r,
                        node.s,
                        node.t,
                        node.v
                    )
                    layoutCache.density = node.b().density
                    substitutionValue.layoutCache = layoutCache
                    node.A = substitutionValue
                }
                // All three invalidations run in both branches, even when the text was unchanged,
                // so every call refreshes semantics, size and drawing.
                node.invalidateSemantics()
                node.invalidateMeasurement()
                node.invalidateDraw()
                return true
            }
            4 -> {
                val collection = target as Collection<Any?>
                val list = arg as MutableList<Any?>
                // Kind 4 keeps only the list entries that also occur in target and returns whether
                // the list changed. For example, [1, 2, 3] against {2} leaves [2] and returns
                // true.
                return list.retainAll(collection)
            }
            5 -> {
                // SupportSQLiteDatabase.setLocale(Locale)
                val locale = target as Locale
                (arg as SupportSQLiteDatabase).setLocale(locale)

            }
            6 -> {
                val image = target as Image
                val request = arg as ImageRequest
                return image
            }
            7 -> {
                val holder = target as RewardTopicItemsViewHolder
                // Kinds 7 to 11 pass target and arg to a static helper and return that helper's
                // result.
                return RewardTopicItemsViewHolder.configureEventHub(holder, arg as ViewHolderEventHub)
            }
            8 -> {
                val fragment = target as ExploreYMenuFragment
                return ExploreYMenuFragment.onUserDefinedListChanged(fragment, arg as List<*>)
            }
            9 -> {
                val mutableState = target as MutableState<String>
                val newTitle = arg as String

                return updateTitleState(mutableState, newTitle)
            }
            10 -> {
                val manager = target as MessageSubscribeManager
                return MessageSubscribeManager.processPushPayload(manager, arg as NotificationPayload)
            }
            11 -> {
                val context = target as Context
                val account = arg as IAccount

                return NotificationLauncherInitCallback.handleAccount(context, account)
            }
            else -> {
                val serializer = target as SealedClassSerializer<*>
                val builder = arg as ClassSerialDescriptorBuilder

                // Any other kind fills a class descriptor: each entry of e becomes one element,
                // named by its key, with the descriptor of its serializer value.
                for (entry in serializer.e.entries) {
                    builder.element(
                        entry.key as String,
                        (entry.value as KSerializer<*>).descriptor
                    )
                }
            }
        }
        // Kinds 0, 1 and 5 and the last branch reach this line and return Unit.
        return Unit
    }
}
