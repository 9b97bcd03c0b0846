package com.yahoo.canvass.stream.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The bottom sheet behaviour of the Canvass screens: Material's [BottomSheetBehavior], with a
 * single replaceable callback ([bottomSheetCallback]) and a way to settle the sheet to a state
 * from a posted runnable ([settleToState]).
 */
open class CanvassBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Callback for the sheet's state changes and slides, as the Canvass screens implement it.
     */
    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()

    /**
     * The one callback set through this property; setting another removes the previous one.
     */
    var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null
        @JvmName("replaceBottomSheetCallback")
        set(value) {
            field?.let { removeBottomSheetCallback(it) }
            field = value
            value?.let { addBottomSheetCallback(it) }
        }

    /**
     * Moves the sheet to [state]; [child] is the sheet's view (callers post this to it).
     */
    @Suppress("UNUSED_PARAMETER")
    fun settleToState(state: Int, child: View) {
        this.state = state
    }

    companion object {
        /**
         * The behaviour of [view], a direct child of a CoordinatorLayout. A view without one gets a
         * new behaviour attached.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): CanvassBottomSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? CanvassBottomSheetBehavior<V>
                ?: CanvassBottomSheetBehavior<V>().also { params.behavior = it }
        }
    }
}
