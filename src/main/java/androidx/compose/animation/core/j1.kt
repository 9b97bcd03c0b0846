/*
 * Runs one of several unrelated conversions or setup steps as a one-argument function, chosen by
 * the id fixed at construction. Each call casts its argument to the type that branch needs and
 * returns either a result or Unit. An argument of the wrong type throws ClassCastException. The
 * branches turn an IntSize into a two-component animation vector, fill in a float keyframes spec,
 * set a checkbox role, rebuild a SpanStyle from a saved list, and hand a marker or JSON object to
 * app functions. Some branches only check the type and do nothing else, and any id not matched
 * returns the argument unchanged.
 */
package androidx.compose.animation.core

import androidx.compose.material.e
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.NonNullValueClassSaver
import androidx.compose.ui.text.Saver
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit

import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.r
import com.yahoo.mobile.client.android.curation.bookmark.model.parseImage
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.parseCozyArticle

import org.json.JSONObject

/**
 * The id is the only state, so every invoke on one instance takes the same branch.
 */
public class j1 (public val id: Int) : Function1<Any?, Any?> {
  public override fun invoke(p0: Any?): Any? = when (id) {
    0 -> {
      val size = p0 as IntSize
      // Width goes to v1 and height to v2, for example IntSize(120, 48) becomes (120f, 48f); k1
      // branch 0 converts back by rounding.
      AnimationVector2D(size.width.toFloat(), size.height.toFloat())
    }
    1 -> {
      with(p0 as KeyframesSpec.KeyframesSpecConfig<Float>) {
        // The animation runs 1800 ms, with keyframes for 0f at 333 ms and 1f at 1183 ms.
        durationMillis = 1800
        0f at 333 using e
        1f at 1183
      }
      Unit
    }
    2 -> {
      // Branches 2, 3 and 6 only cast, so a wrong argument type fails here and a right one yields
      // Unit.
      p0 as TextLayoutResult
      Unit
    }
    3 -> {
      p0 as Placeable.PlacementScope
      Unit
    }
    4 -> {
      (p0 as SemanticsPropertyReceiver).role = Role.Checkbox
      Unit
    }
    5 -> {
      // Restores a SpanStyle saved as a list of its properties
      val list = p0 as List<Any?>
      // The saved list needs at least 14 entries, or reading index 13 throws
      // IndexOutOfBoundsException.
      val o1 = list[0]
      val colorSaver = Color.Saver
      // A null entry gives null, and so does false unless the saver is a NonNullValueClassSaver;
      // otherwise the saver restores the value. The trailing !! makes color, fontSize,
      // letterSpacing and background required, so a null or false entry for any of them throws
      // NullPointerException.
      val color = (if (o1 == false && colorSaver !is NonNullValueClassSaver<*, *> || o1 == null) null
        else colorSaver.restore(o1))!!
      val o2 = list[1]
      val fontSizeSaver = TextUnit.Saver
      val fontSize = (if (o2 == false && fontSizeSaver !is NonNullValueClassSaver<*, *> || o2 == null) null
        else fontSizeSaver.restore(o2))!!
      val o3 = list[2]
      val weightSaver = FontWeight.Saver
      val weight = if (o3 == false && weightSaver !is NonNullValueClassSaver<*, *> || o3 == null) null
        else weightSaver.restore(o3)
      val o4 = list[3]
      // Font style and synthesis are stored as their own values, so a plain cast restores them and
      // null stays null.
      val style = if (o4 != null) o4 as FontStyle else null
      val o5 = list[4]
      val synthesis = if (o5 != null) o5 as FontSynthesis else null
      val o6 = list[6]
      val fontFeatureSettings = if (o6 != null) o6 as String else null
      val o7 = list[7]
      val letterSpacingSaver = TextUnit.Saver
      val letterSpacing = (if (o7 == false && letterSpacingSaver !is NonNullValueClassSaver<*, *> || o7 == null) null
        else letterSpacingSaver.restore(o7))!!
      val o8 = list[8]
      val shiftSaver = BaselineShift.Saver
      val shift = if (o8 == false && shiftSaver !is NonNullValueClassSaver<*, *> || o8 == null) null
        else shiftSaver.restore(o8)
      val o9 = list[9]
      val transformSaver = TextGeometricTransform.Saver
      // This is the same null-or-false rule written the other way round: the saver runs only when
      // the entry is non-null and is not false, or when the saver is a NonNullValueClassSaver.
      val transform = if ((o9 != false || transformSaver is NonNullValueClassSaver<*, *>) && o9 != null)
        transformSaver.restore(o9) else null
      val o10 = list[10]
      val localeListSaver = LocaleList.Saver
      val localeList = if ((o10 != false || localeListSaver is NonNullValueClassSaver<*, *>) && o10 != null)
        localeListSaver.restore(o10) else null
      val o11 = list[11]
      val backgroundSaver = Color.Saver
      val background = (if (o11 == false && backgroundSaver !is NonNullValueClassSaver<*, *> || o11 == null) null
        else backgroundSaver.restore(o11))!!
      val o12 = list[12]
      val decorationSaver = TextDecoration.Saver
      val decoration = if (o12 == false && decorationSaver !is NonNullValueClassSaver<*, *> || o12 == null) null
        else decorationSaver.restore(o12)
      val o13 = list[13]
      val shadowSaver = Shadow.Saver
      val shadow = if (o13 == false && shadowSaver !is NonNullValueClassSaver<*, *> || o13 == null) null
        else shadowSaver.restore(o13)
      // Optional properties whose entries were null reach the constructor as null, leaving them
      // unset in the restored style.
      SpanStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = weight,
        fontStyle = style,
        fontSynthesis = synthesis,
        fontFeatureSettings = fontFeatureSettings,
        letterSpacing = letterSpacing,
        baselineShift = shift,
        textGeometricTransform = transform,
        localeList = localeList,
        background = background,
        textDecoration = decoration,
        shadow = shadow,
      )
    }
    6 -> {
      p0 as TypefaceResult.Immutable
      Unit
    }
    // Branches 7 to 9 only cast the argument and return what the called function returns.
    7 -> r(p0 as Marker)
    8 -> parseImage(p0 as JSONObject)
    9 -> parseCozyArticle(p0 as JSONObject)
    else -> p0
  }
}
