/*
 * Helpers that turn resource ids and plain numbers into values through the Application returned by
 * CommonModule.application, so most calls need no Context. Only drawable accepts an optional
 * context, and withAlpha touches no resources at all. The dp and sp conversions scale by
 * applicationResources().displayMetrics. The id-first functions at the end delegate to the
 * receiver forms, so both call styles give the same results.
 */
package com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.common.CommonModule

@JvmOverloads fun @receiver:DrawableRes Int.drawable(context: Context = applicationContext()): Drawable =
    AppCompatResources.getDrawable(context, this) ?: throw IllegalStateException("drawable not found")

/**
 * The application context is used, so the toast is not tied to any activity.
 */
fun String.showToast() {
    Toast.makeText(applicationContext(), this, Toast.LENGTH_SHORT).show()
}

fun @receiver:StringRes Int.showToast(vararg formatArgs: Any) = string(*formatArgs).showToast()

/**
 * Each dp is scaled by density: at density 2.0, 8.dp is 16f; dpInt truncates, so at density 1.5,
 * 3.dpInt gives 4 (from 4.5).
 */
val Int.dp: Float get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), applicationResources().displayMetrics)
val Float.dp: Float get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, applicationResources().displayMetrics)
val Int.dpInt: Int get() = dp.toInt()
val Float.dpInt: Int get() = dp.toInt()

@Deprecated(message = "Use dp instead", replaceWith = ReplaceWith("dp"))
fun Int.dp(): Float = dp
@Deprecated(message = "Use dpInt instead", replaceWith = ReplaceWith("dpInt"))
fun Int.dpInt(): Int = dpInt

/**
 * sp also applies the user's font scale: at density 2.0 and font scale 1.5, 10.sp is 30f.
 */
val Int.sp: Float get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), applicationResources().displayMetrics)
val Int.spInt: Int get() = sp.toInt()

@Deprecated(message = "Use sp instead", replaceWith = ReplaceWith("sp"))
fun Int.sp(): Float = sp
@Deprecated(message = "Use spInt instead", replaceWith = ReplaceWith("spInt"))
fun Int.spInt(): Int = spInt

fun applicationContext(): Application = CommonModule.application

fun applicationResources() = applicationContext().resources

@ColorInt
fun @receiver:ColorRes Int.color(): Int {
    // The color is resolved against the application context, not an activity, so any
    // theme-dependent color follows the application theme.
    return ContextCompat.getColor(applicationContext(), this)
}

/**
 * The Compose Color is built from the same packed ARGB int that color() returns.
 */
fun @receiver:ColorRes Int.composeColor(): ComposeColor {
    return ComposeColor(color())
}

fun @receiver:ArrayRes Int.intArray(): IntArray = applicationResources().getIntArray(this)

fun @receiver:IntegerRes Int.integer(): Int = applicationResources().getInteger(this)

/**
 * pixelOffset truncates, while pixelSize rounds and keeps a nonzero size at least 1px: 0.3px gives
 * 0 here but 1 from pixelSize.
 */
@Dimension(unit = Dimension.PX)
fun @receiver:DimenRes Int.pixelOffset(): Int = applicationResources().getDimensionPixelOffset(this)

@Dimension(unit = Dimension.PX)
fun @receiver:DimenRes Int.pixelSize(): Int = applicationResources().getDimensionPixelSize(this)

/**
 * With no formatArgs this returns the plain string; otherwise the args fill its format specifiers.
 */
fun @receiver:StringRes Int.string(vararg formatArgs: Any): String = applicationContext().getString(this, *formatArgs)

fun @receiver:ArrayRes Int.stringArray(): Array<String> = applicationResources().getStringArray(this)

@ColorInt
fun @receiver:ColorInt Int.withAlpha(alpha: Int): Int {
    // Only the alpha byte is replaced: 0x80FF0000 with alpha 0x40 gives 0x40FF0000. alpha is
    // expected in 0..255.
    return Color.argb(alpha, (this shr 16) and 0xFF, (this shr 8) and 0xFF, this and 0xFF)
}

// The same helpers in the plain call form that callers also use, e.g. string(R.string.x) and getDpInt(8).

@JvmName("stringOf")
fun string(@StringRes resId: Int, vararg formatArgs: Any): String = resId.string(*formatArgs)

/**
 * color(resId) and Int.color() would both compile to a static color(int), so distinct JVM names
 * keep the signatures apart.
 */
@ColorInt
@JvmName("colorOf")
fun color(@ColorRes resId: Int): Int = resId.color()

@JvmName("drawableOf")
fun drawable(@DrawableRes resId: Int, context: Context = applicationContext()): Drawable = resId.drawable(context)

@JvmName("pixelOffsetOf")
fun pixelOffset(@DimenRes resId: Int): Int = resId.pixelOffset()

@JvmName("stringArrayOf")
fun stringArray(@ArrayRes resId: Int): Array<String> = resId.stringArray()

/**
 * getDp(value) and Int.getDp() share one JVM signature, so each gets its own JvmName.
 */
@JvmName("dpOf")
fun getDp(value: Int): Float = value.dp

@JvmName("dpOfReceiver")
fun Int.getDp(): Float = dp

@JvmName("dpOfFloatReceiver")
fun Float.getDp(): Float = dp

@JvmName("dpIntOf")
fun getDpInt(value: Int): Int = value.dpInt

@JvmName("dpIntOfReceiver")
fun Int.getDpInt(): Int = dpInt

@ColorInt
@JvmName("withAlphaOf")
fun withAlpha(@ColorInt color: Int, alpha: Int): Int = color.withAlpha(alpha)
