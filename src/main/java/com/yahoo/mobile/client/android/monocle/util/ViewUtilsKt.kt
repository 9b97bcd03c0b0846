/*
 * Small view helpers: they resolve color state lists, walk a view's context chain to its Activity,
 * read screen width and system bar insets, and copy or edit RecyclerView state. getTags and spring
 * keep per-view objects in view tags, so repeated calls on the same view return the same instance
 * instead of building a new one. spring builds its animation through the private
 * createSpringAnimation and createForce pair only on the first call for a given property. The
 * JvmName annotation fixes the Java facade class name as ViewUtilsKt.
 */
@file:JvmName("ViewUtilsKt")

package com.yahoo.mobile.client.android.monocle.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.R

/**
 * Get instance of ColorStateList
 */
internal fun Int.colorStateList(context: Context): ColorStateList {
    return AppCompatResources.getColorStateList(context, this)
}

/**
 * Get current context as an activity. Or null if not possible.
 */
internal fun View.getActivity(): Activity? {
    // The local var shadows View.context so the loop can replace it while unwrapping.
    var context = context
    // Peels ContextWrapper layers, such as a theme wrapper around the Activity, until an Activity
    // turns up; a context that is not a ContextWrapper ends the loop and null is returned.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Get the screen's width in pixels.
 */
internal fun getScreenWidth(): Int =
        ContextRegistry.getApplicationContext().resources.displayMetrics.widthPixels

/**
 * Get the Insets of view's system bars.
 */
internal fun View.getSystemBarInsets(): Insets {
    // getRootWindowInsets gives null while the view is not attached to a window.
    val insets = ViewCompat.getRootWindowInsets(this)?.getInsets(WindowInsetsCompat.Type.systemBars())
    // Falling back to Insets.NONE lets callers add the values without null checks; a detached view
    // reports zero on every side.
    return insets ?: Insets.NONE
}

/**
 * Get custom [ViewTags] from view.
 */
internal fun View.getTags(): ViewTags {
    // Created lazily on first call and stored under ymnc_view_tags, so later calls share one
    // ViewTags; a tag of another type under that key is replaced.
    val tags = (getTag(R.id.ymnc_view_tags) as? ViewTags)
            ?: ViewTags(this).also { setTag(R.id.ymnc_view_tags, it) }
    return tags
}

/**
 * Whether the [ViewStub] is inflated.
 */
internal fun ViewStub.isInflated(): Boolean = parent == null || (parent !is ViewGroup)

/**
 * Initiate a spring animation for the given [DynamicAnimation.ViewProperty]
 */
internal fun View.spring(property: DynamicAnimation.ViewProperty, dampingRatio: Float = SpringForce.DAMPING_RATIO_NO_BOUNCY,
                         stiffness: Float = 500f): SpringAnimation {

    // Each supported property has its own tag id, so animations of different properties on one
    // view are cached apart; any other property, such as rotation, throws IllegalStateException
    // through error.
    val tagKey = when {
        property == DynamicAnimation.ALPHA -> R.id.ymnc_spring_animation_alpha
        property == DynamicAnimation.X -> R.id.ymnc_spring_animation_x
        property == DynamicAnimation.Y -> R.id.ymnc_spring_animation_y
        property == DynamicAnimation.SCALE_X -> R.id.ymnc_spring_animation_scale_x
        property == DynamicAnimation.SCALE_Y -> R.id.ymnc_spring_animation_scale_y
        else -> error("Unsupported property type: ${property.javaClass}")
    }

    // dampingRatio and stiffness only take effect when the animation is first created; a cached
    // animation is returned as is, even if the call passes different values.
    return (getTag(tagKey) as? SpringAnimation) ?: run {
        val new = createSpringAnimation(this, property, dampingRatio, stiffness)
        setTag(tagKey, new)
        new
    }
}

/**
 * No final position is set here; the force carries only damping and stiffness.
 */
private fun createForce(dampingRatio: Float, stiffness: Float): SpringForce {
    return SpringForce().run {
        this.dampingRatio = dampingRatio
        this.stiffness = stiffness
        this
    }
}

private fun createSpringAnimation(
        view: View,
        property: DynamicAnimation.ViewProperty,
        dampingRatio: Float,
        stiffness: Float
): SpringAnimation {
    return SpringAnimation(view, property).apply {
        spring = createForce(dampingRatio, stiffness)
    }
}

/**
 * Synchronize scrolling state from one to another [RecyclerView].
 */
internal fun RecyclerView.syncScrollingStateTo(recyclerView: RecyclerView) {
    // Returns without touching the target when this list has no layout manager or it saves no
    // state.
    with(layoutManager?.onSaveInstanceState() ?: return) {
        recyclerView.layoutManager?.onRestoreInstanceState(this)
    }
}

/**
 * Update layout params of the item view, in the given type. It will be skipped if the type of
 * [RecyclerView.LayoutParams] is not matched.
 */
internal inline fun <reified T : ViewGroup.LayoutParams> RecyclerView.ViewHolder.updateParams(action: T.() -> Unit): RecyclerView.ViewHolder {
    // When itemView has no layout params or they are not of type T, action is skipped and the
    // holder is returned unchanged.
    with(itemView.layoutParams as? T ?: return this) {
        action()
        // Assigning the params back makes the view request a new layout so the edits show.
        itemView.layoutParams = this
        return this@updateParams
    }
}
