/*
 * An autocomplete field whose suggestions filter on any text, including empty text, and whose
 * dropdown is asked to stay visible. On attach it takes its grandparent view as the
 * OnKeyPreImeListener. On Android 13 and later, the keyboard hiding while the field is focused is
 * treated like a back press. Detach drops both the listener and the keyboard callback. Input
 * connections are wrapped so that delete key-downs reach the listener, and the listener setters
 * forward only to a SearchSuggestionAdapter.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.OnSuggestionItemClickListener
import com.yahoo.mobile.client.android.monocle.adapter.SearchSuggestionAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistActionViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistSectionHeaderViewHolder
import com.yahoo.mobile.client.android.monocle.util.InputMethodUtils
import com.yahoo.mobile.client.android.monocle.util.KeyboardUtils
import java.lang.ref.WeakReference

class AutoCompleteTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.autoCompleteTextViewStyle) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    private var keyPreImeListener: OnKeyPreImeListener? = null

    init {
        // The method is looked up reflectively, and any failure is swallowed, so construction
        // succeeds even where the call is unavailable.
        try {
            val method = AutoCompleteTextView::class.java.getMethod("setDropDownAlwaysVisible", Boolean::class.java)
            method.invoke(this, true)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Returning true lets filtering run for every text length, including zero, so suggestions can
     * show before any typing.
     */
    override fun enoughToFilter(): Boolean {
        return true
    }

    /**
     * This acts only while the popup is showing: it hides the keyboard, then notifies the
     * listener. With the popup closed, a back press does nothing here.
     */
    fun handleBackPressed() {
        if (isPopupShowing) {
            InputMethodUtils.hideIme(this)
            keyPreImeListener?.onAutoCompleteBackPressed()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast is unchecked, so the grandparent view must implement OnKeyPreImeListener or
        // attaching throws.
        keyPreImeListener = parent.parent as OnKeyPreImeListener

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            with(KeyboardUtils) {
                setOnKeyboardVisibilityChangeListener { isVisible ->
                    if (isFocused && !isVisible) handleBackPressed()
                }
            }
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        val connection = super.onCreateInputConnection(outAttrs)
        val l = keyPreImeListener
        // The wrapper captures the listener as it is now, so a connection created while detached
        // carries null.
        return WeakInputConnection(connection, true, l)
    }

    override fun onDetachedFromWindow() {
        keyPreImeListener = null
        // Clearing the listener and the keyboard callback on detach means neither can reach the
        // host after the view leaves the window.
        with(KeyboardUtils) { clearOnKeyboardVisibilityChangeListener() }
        super.onDetachedFromWindow()
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // This reacts only to the key-up of back and still returns the result of super, so default
        // handling of the event continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            handleBackPressed()
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun setAssistActionClickListener(listener: AssistActionViewHolder.OnAssistActionClickListener?) {
        // If no adapter is set, or the adapter is another type, the listener is dropped without
        // notice.
        val adapter = adapter as? SearchSuggestionAdapter ?: return
        adapter.assistActionClickListener = listener
    }

    fun setSectionHeaderListener(listener: AssistSectionHeaderViewHolder.OnSectionHeaderClickListener?) {
        val adapter = adapter as? SearchSuggestionAdapter ?: return
        adapter.sectionHeaderListener = listener
    }

    fun setSuggestionItemListener(listener: OnSuggestionItemClickListener?) {
        val adapter = adapter as? SearchSuggestionAdapter ?: return
        adapter.setSuggestionItemListener(listener)
    }

    /**
     * Failures while opening the popup are logged and swallowed instead of propagating to the
     * caller.
     */
    override fun showDropDown() {
        try {
            super.showDropDown()
        } catch (e: Exception) {
            Log.d("MNCAutoCompleteTextView", "Unable to open dropdown, [Exception]:" + e)
        }
    }

    /**
     * The listener is held weakly so the connection does not keep the host reachable; once it is
     * collected, key events pass through with no callback.
     */
    class WeakInputConnection(target: InputConnection, mutable: Boolean, listener: OnKeyPreImeListener?) : InputConnectionWrapper(target, mutable) {
        private var keyListener: WeakReference<OnKeyPreImeListener>? = null

        init {
            if (listener != null) {
                keyListener = WeakReference(listener)
            }
        }

        override fun sendKeyEvent(event: KeyEvent): Boolean {
            // Only delete key-downs are reported, and every event is still forwarded to the
            // wrapped connection.
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                keyListener?.get()?.onImeKeyPressed(event)
            }
            return super.sendKeyEvent(event)
        }
    }

    interface OnKeyPreImeListener {
        fun onAutoCompleteBackPressed()
        fun onImeKeyPressed(event: KeyEvent)
    }
}
