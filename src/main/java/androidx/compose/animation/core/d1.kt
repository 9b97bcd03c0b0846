/*
 * Sixteen one-argument callbacks with no captured values, selected by [a]; any value above 14 runs
 * the last one. The first two turn packed geometry values into animation vectors by splitting
 * 64-bit longs into two floats. Others set semantics properties, configure a keyframes spec, run
 * SQLite statements, or forward the argument to parsing and screen helpers. Nothing is stored
 * between calls.
 */
package androidx.compose.animation.core

import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.data.Group
import androidx.fragment.app.FragmentActivity
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteStatement
import coil.compose.AsyncImagePainter
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.twplacementpnrlist.CGTwPlacementPnRListResultKt
import com.yahoo.mobile.client.android.curation.bookmark.db.BookmarkDbItemDao_Impl
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier.CarrierDrawerScreenKt
import com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome.SuperHomeTabFragment
import com.yahoo.mobile.client.android.oldpilot.notification.PushTopic
import com.yahoo.mobile.client.android.oldpilot.notification.TopicListProvider
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.QuizCampaignDataKt
import org.json.JSONObject

// Shared function object without captured values: [a] selects the body.
class d1(
    @JvmField val a: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when (a) {
            0 -> {
                val size = p0 as Size
                // Width and height are packed into the high and low 32 bits.
                val vector = AnimationVector2D(
                    Float.fromBits((size.unbox_impl() shr 32).toInt()),
                    Float.fromBits((size.unbox_impl() and 0xFFFFFFFF).toInt()),
                )
                // Splitting by bits keeps the floats exact, so a 100f by 50f size becomes
                // AnimationVector2D(100f, 50f).
                return vector
            }
            1 -> {
                val toEm = p0 as androidx.compose.foundation.gestures.q
                // Field b is a packed Long split the same way into v2 and v3, with a and c at the
                // two ends, so all four components can be interpolated separately.
                return AnimationVector4D(
                    v1 = toEm.a,
                    v2 = Float.fromBits((toEm.b shr 32).toInt()),
                    v3 = Float.fromBits((toEm.b and 0xFFFFFFFF).toInt()),
                    v4 = toEm.c,
                )
            }
            2 -> {
                val value = p0 as TextFieldValue
                return Unit
            }
            3 -> {
                // Gives the node the checkbox role for accessibility.
                SemanticsPropertiesKt.setRole_kuIjeqM(p0 as SemanticsPropertyReceiver, Role.Companion.getCheckbox_o7Vup1c())
                return Unit
            }
            4 -> {
                val spec = p0 as KeyframesSpec.KeyframesSpecConfig<Float>
                with(spec) {
                    // The value starts at 0f at time 0 with the given easing and reaches 1f at
                    // 1000 ms of the 1750 ms duration.
                    durationMillis = 1750
                    (0f at 0) using ProgressIndicatorKt.e
                    1f at 1000
                }
                return Unit
            }
            5 -> {
                val receiver = p0 as SemanticsPropertyReceiver
                // Marks the node as a traversal group, so accessibility services visit its
                // children together as one group.
                SemanticsPropertiesKt.setTraversalGroup(receiver, true)
                return Unit
            }
            6 -> {
                val group = p0 as Group
                // Accepts every Group.
                return true
            }
            7 -> {
                val statement = p0 as SupportSQLiteStatement
                // Returns the row ID of the inserted row, or -1 if the insert fails.
                return statement.executeInsert()
            }
            8 -> {
                val state = p0 as AsyncImagePainter.State
                // Returns the painter state unchanged.
                return state
            }
            9 -> {
                val jsonObject = p0 as JSONObject
                return CGTwPlacementPnRListResultKt.parseResultEntry(jsonObject)
            }
            10 -> {
                val connection = p0 as SQLiteConnection
                return BookmarkDbItemDao_Impl.queryBookmarks(connection)
            }
            11 -> {
                val activity = p0 as FragmentActivity
                return MyTabFragment.applyToActivity(activity)
            }
            12 -> {
                val character = p0 as Char
                // Passes each character to the screen's filter and returns its result.
                return CarrierDrawerScreenKt.filterCharacter(character)
            }
            13 -> {
                val throwable = p0 as Throwable
                return SuperHomeTabFragment.onLoadError(throwable)
            }
            14 -> {
                val topic = p0 as PushTopic
                // Maps one topic at a time, so the caller can apply this body across a whole topic
                // list.
                return TopicListProvider.mapTopic(topic)
            }
            else -> {
                val jsonObject = p0 as JSONObject
                return QuizCampaignDataKt.parseQuizCampaignItem(jsonObject)
            }
        }
    }
}
