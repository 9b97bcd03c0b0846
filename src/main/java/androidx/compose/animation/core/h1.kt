/*
 * Holds a branch number and, when invoked, casts its argument to the type that branch expects,
 * then returns a conversion, a predicate result or Unit. The longest branch rebuilds a
 * ParagraphStyle from a nine-entry list of saved fields and restores each nested field through its
 * own Saver. Other branches turn an IntOffset into an animation vector, set a semantics flag, wrap
 * a map marker, and pass JSON, navigation and watched-history items to helpers. Any switchVar
 * above 10 treats the argument as a Sequence.
 */
package androidx.compose.animation.core

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.NonNullValueClassSaver
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.PlatformParagraphStyle
import androidx.compose.ui.text.Saver
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.navigation.PopUpToBuilder
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.J
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.toStreamItem
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.setPopUpInclusive
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.WatchedHistoryListItem
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.getItemTypeName
import org.json.JSONObject

class h1(val switchVar: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (switchVar) {
            0 -> {
                val offset = p1 as IntOffset
                // Integer x and y become the two float components, so IntOffset(3, -2) gives the
                // vector (3f, -2f); branch 0 of i1 rounds the vector back.
                return AnimationVector2D(offset.x.toFloat(), offset.y.toFloat())
            }
            1 -> {
                val result = p1 as TextLayoutResult
                // Only the cast happens; the layout result is not read.
                return Unit
            }
            2 -> {
                // Branches 2 and 3 only check the receiver type and set no semantics properties.
                p1 as SemanticsPropertyReceiver
                return Unit
            }
            3 -> {
                p1 as SemanticsPropertyReceiver
                return Unit
            }
            4 -> {
                val clockDialSemantics = p1 as SemanticsPropertyReceiver
                // Marks this semantics node as a traversal group, so accessibility traversal
                // treats its children together.
                clockDialSemantics.isTraversalGroup = true
                return Unit
            }
            5 -> {
                val annotation = p1 as AnnotatedString.Annotation
                // True for every annotation except a ParagraphStyle.
                return annotation !is ParagraphStyle
            }
            6 -> {
                // Positions are fixed: 0 align, 1 direction, 2 line height, 3 indent, 4 platform
                // style, 5 line-height style, 6 line break, 7 hyphens, 8 text motion. A list with
                // fewer than nine entries throws IndexOutOfBoundsException.
                val savedStates = p1 as List<*>
                // Align, direction and hyphens are stored as plain values and must be non-null, or
                // the !! throws NullPointerException.
                val textAlign = (savedStates[0] as TextAlign?)!!
                val textDirection = (savedStates[1] as TextDirection?)!!
                // A saved `false` means "no value" unless the saver stores non-null value classes.
                val savedLineHeight = savedStates[2]
                val lineHeightSaver = TextUnit.Saver
                // The saver's restore is skipped, and the field becomes null, when the entry is
                // null or when it is false and the saver is not a NonNullValueClassSaver. For
                // example, savedStates[2] == false with TextUnit.Saver yields null. The same test
                // repeats for every nested field below.
                val lineHeight = if (savedLineHeight == false && lineHeightSaver !is NonNullValueClassSaver<*, *> ||
                    savedLineHeight == null
                ) null else lineHeightSaver.restore(savedLineHeight)
                val savedTextIndent = savedStates[3]
                val textIndentSaver = TextIndent.Saver
                val textIndent = if (savedTextIndent == false && textIndentSaver !is NonNullValueClassSaver<*, *> ||
                    savedTextIndent == null
                ) null else textIndentSaver.restore(savedTextIndent)
                val savedPlatformStyle = savedStates[4]
                val platformStyleSaver = PlatformParagraphStyle.Saver
                val platformStyle = if (savedPlatformStyle == false && platformStyleSaver !is NonNullValueClassSaver<*, *> ||
                    savedPlatformStyle == null
                ) null else platformStyleSaver.restore(savedPlatformStyle)
                val savedLineHeightStyle = savedStates[5]
                val lineHeightStyleSaver = LineHeightStyle.Saver
                val lineHeightStyle = if (savedLineHeightStyle == false && lineHeightStyleSaver !is NonNullValueClassSaver<*, *> ||
                    savedLineHeightStyle == null
                ) null else lineHeightStyleSaver.restore(savedLineHeightStyle)
                val savedLineBreak = savedStates[6]
                val lineBreakSaver = LineBreak.Saver
                val lineBreak = if (savedLineBreak == false && lineBreakSaver !is NonNullValueClassSaver<*, *> ||
                    savedLineBreak == null
                ) null else lineBreakSaver.restore(savedLineBreak)
                val hyphens = (savedStates[7] as Hyphens?)!!
                val savedTextMotion = savedStates[8]
                val textMotionSaver = TextMotion.Saver
                val textMotion = if (savedTextMotion == false && textMotionSaver !is NonNullValueClassSaver<*, *> ||
                    savedTextMotion == null
                ) null else textMotionSaver.restore(savedTextMotion)
                // lineHeight and lineBreak are forced non-null here, so a null or false marker
                // saved in entry 2 or entry 6 throws at this call; the other restored fields may
                // stay null.
                return ParagraphStyle(
                    textAlign = textAlign,
                    textDirection = textDirection,
                    lineHeight = lineHeight!!,
                    textIndent = textIndent,
                    platformStyle = platformStyle,
                    lineHeightStyle = lineHeightStyle,
                    lineBreak = lineBreak!!,
                    hyphens = hyphens,
                    textMotion = textMotion,
                )
            }
            7 -> {
                val marker = p1 as Marker
                return J(marker)
            }
            8 -> {
                val jObj = p1 as JSONObject
                return jObj.toStreamItem()
            }
            9 -> {
                val popUpToBuilder = p1 as PopUpToBuilder
                // Returns whatever setPopUpInclusive returns for the builder.
                return popUpToBuilder.setPopUpInclusive()
            }
            10 -> {
                val item = p1 as WatchedHistoryListItem
                return item.getItemTypeName()
            }
            else -> {
                val sequence = p1 as Sequence<*>
                // Any switchVar above 10 lands here and returns the sequence's iterator; a
                // sequence constrained to one iteration allows this only once.
                return sequence.iterator()
            }
        }
    }
}
