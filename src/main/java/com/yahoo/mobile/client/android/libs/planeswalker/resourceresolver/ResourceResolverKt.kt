package com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver

import android.content.Context
import android.content.res.Resources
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
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

// The common API set to remove the confusion for custom gets e.g., context.getResource(R.xxx)
// and the rest that are nice to have enhancements.
//
// This file divided into a few sections:
// - Common API set
// - Others

// region Common API set

/**
 * ## [color]
 * Short for [ContextCompat.getColor].
 */
@ColorInt
fun @receiver:ColorRes Int.color(): Int =
    ContextCompat.getColor(applicationContext(), this)

/**
 * ## [dp]
 * Short for [TypedValue.applyDimension] with [TypedValue.COMPLEX_UNIT_DIP].
 */
val Int.dp: Float get() =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), applicationResources().displayMetrics)

/**
 * Kept only to forward to the property; both resolve against the application's display metrics,
 * not an activity's.
 */
@Deprecated("Use dp instead", ReplaceWith("dp"))
fun Int.dp(): Float =
    this.dp

/**
 * ## [dpInt]
 * Shot for [dp] but convert to [Int] for convenience.
 */
val Int.dpInt: Int get() =
    this.dp.toInt()

/**
 * Forwards to dpInt, which truncates toward zero, e.g. 3 at density 2.625 is 7.875 and becomes 7.
 */
@Deprecated("Use dpInt instead", ReplaceWith("dpInt"))
fun Int.dpInt(): Int =
    this.dpInt

/**
 * ## [drawable]
 * Short for [AppCompatResources.getDrawable].
 *
 * @param context the context resource used for reading resources
 * @throws IllegalStateException if the drawable resource is not found.
 */
@JvmOverloads
fun @receiver:DrawableRes Int.drawable(context: Context = applicationContext()): Drawable =
    checkNotNull(AppCompatResources.getDrawable(context, this)) { "drawable not found" }

/**
 * ## [dp]
 * Short for [TypedValue.applyDimension] with [TypedValue.COMPLEX_UNIT_DIP].
 */
val Float.dp: Float get() =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, applicationResources().displayMetrics)

/**
 * ## [dpInt]
 * Shot for [dp] but convert to [Int] for convenience.
 */
val Float.dpInt: Int get() =
    this.dp.toInt()

/**
 * ## [integer]
 * Short for [Resources.getInteger].
 */
fun @receiver:IntegerRes Int.integer(): Int =
    applicationResources().getInteger(this)

/**
 * ## [intArray]
 * Short for [Resources.getIntArray].
 */
fun @receiver:ArrayRes Int.intArray(): IntArray =
    applicationResources().getIntArray(this)

/**
 * ## [pixelOffset]
 * Short for [Resources.getDimensionPixelOffset]
 *
 * To dynamically specify the [Dimension] unit, please use the direct [Resources] access.
 */
@Dimension(unit = Dimension.PX)
fun @receiver:DimenRes Int.pixelOffset(): Int =
    applicationResources().getDimensionPixelOffset(this)

/**
 * ## [pixelSize]
 * Short for [Resources.getDimensionPixelSize]
 *
 * To dynamically specify the [Dimension] unit, please use the direct [Resources] access.
 */
@Dimension(unit = Dimension.PX)
fun @receiver:DimenRes Int.pixelSize(): Int =
    applicationResources().getDimensionPixelSize(this)

/**
 * ## [sp]
 * Short for [TypedValue.applyDimension]].
 */
val Int.sp: Float get() =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), applicationResources().displayMetrics)

/**
 * Forwards to sp, which scales by the application's font scale as well as density, so the result
 * changes with the user's text size setting.
 */
@Deprecated("Use sp instead", ReplaceWith("sp"))
fun Int.sp(): Float =
    this.sp

/**
 * ## [spInt]
 * Shot for [sp] but convert to [Int] for convenience.
 */
val Int.spInt: Int get() =
    this.sp.toInt()

/**
 * Forwards to spInt, which truncates the scaled float toward zero rather than rounding.
 */
@Deprecated("Use spInt instead", ReplaceWith("spInt"))
fun Int.spInt(): Int =
    this.spInt

/**
 * ## [string]
 * Short for [Context.getString].
 */
fun @receiver:StringRes Int.string(vararg formatArgs: Any?): String =
    applicationContext().getString(this, *formatArgs)

/**
 * ## [stringArray]
 * Short for [Resources.getStringArray].
 * See also [kotlin.collections.joinToString] to join the returned array.
 */
fun @receiver:ArrayRes Int.stringArray(): Array<String> =
    applicationResources().getStringArray(this)

// endregion

// region Others

/**
 * @return the application context.
 */
fun applicationContext(): Context = ContextRegistry.applicationContext

/**
 * @return the application resources from [applicationContext].
 */
fun applicationResources(): Resources = applicationContext().resources

/**
 * Convert the [ColorInt] with the given [alpha] applied in range `[0, 0xff]`
 */
@ColorInt
fun Int.withAlpha(alpha: Int): Int =
    Color.argb(alpha, Color.red(this), Color.green(this), Color.blue(this))

/**
 * Shows this text as a short toast on the [applicationContext]
 */
fun String.showToast() =
    Toast.makeText(applicationContext(), this, Toast.LENGTH_SHORT).show()

/**
 * Shows this string resource, formatted with [formatArgs], as a short toast on the [applicationContext]
 */
fun @receiver:StringRes Int.showToast(vararg formatArgs: Any) =
    Toast.makeText(applicationContext(), this.string(*formatArgs), Toast.LENGTH_SHORT).show()

// endregion

// region Call forms
// The same helpers in the plain call form that callers also use, e.g. string(R.string.x) and getDpInt(8).

@JvmName("stringOf")
fun string(@StringRes resId: Int, vararg formatArgs: Any?): String = resId.string(*formatArgs)

@ColorInt
@JvmName("colorOf")
fun color(@ColorRes resId: Int): Int = resId.color()

@JvmName("drawableOf")
fun drawable(@DrawableRes resId: Int, context: Context = applicationContext()): Drawable = resId.drawable(context)

@JvmName("pixelSizeOf")
fun pixelSize(@DimenRes resId: Int): Int = resId.pixelSize()

@JvmName("pixelOffsetOf")
fun pixelOffset(@DimenRes resId: Int): Int = resId.pixelOffset()

@JvmName("integerOf")
fun integer(@IntegerRes resId: Int): Int = resId.integer()

@JvmName("stringArrayOf")
fun stringArray(@ArrayRes resId: Int): Array<String> = resId.stringArray()

@JvmName("intArrayOfRes")
fun intArray(@ArrayRes resId: Int): IntArray = resId.intArray()

@JvmName("dpOf")
fun getDp(value: Int): Float = value.dp

@JvmName("dpOfReceiver")
fun Int.getDp(): Float = dp

@JvmName("dpIntOf")
fun getDpInt(value: Int): Int = value.dpInt

@JvmName("dpIntOfReceiver")
fun Int.getDpInt(): Int = dpInt

@JvmName("spOf")
fun getSp(value: Int): Float = value.sp

@JvmName("showToastOf")
fun showToast(message: String) = message.showToast()

// endregion
