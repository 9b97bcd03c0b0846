/*
 * Abstract base for an error or empty-state frame: assigning error forwards any non-null value to
 * the subclass's onErrorUpdate, while eventHandler is held for subclasses to report action-button
 * clicks.
 */
package com.valsatec.android.podcast.core.utils.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import com.valsatec.android.podcast.core.model.PCTError

abstract class PCTEmptyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0,
        @StyleRes defStyleRes: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    interface EventHandler {
        fun onActionButtonClicked(context: Context)
    }

    var eventHandler: EventHandler? = null
    var error: PCTError? = null
        set(value) {
            // Setting null clears the stored error without calling onErrorUpdate.
            field = value
            field?.let { notNullError ->
                onErrorUpdate(notNullError)
            }
        }

    abstract fun onErrorUpdate(error: PCTError)
}
