package com.yahoo.mobile.client.android.abu.core.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom sheet behavior whose dragging the host can switch on and off.
 */
class DefaultBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * With false the sheet ignores drags and moves only when its state is set.
     */
    fun setAllowDragging(allowDragging: Boolean) {
        isDraggable = allowDragging
    }

    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()

    companion object {
        /**
         * The behavior set on the view's CoordinatorLayout params; throws when there is none of this
         * type.
         */
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): DefaultBottomSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? DefaultBottomSheetBehavior<V>
                ?: throw IllegalArgumentException("The view is not associated with DefaultBottomSheetBehavior")
        }
    }
}
