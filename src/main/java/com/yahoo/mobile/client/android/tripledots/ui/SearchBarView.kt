/*
 * Wraps a search input row in a FrameLayout and hands typing, key presses, clear, close, cancel
 * and pre-IME key events to one SearchBarViewListener. The displayMode property decides which of
 * the category label, option icon, close button and cancel button are shown; updateDisplayMode
 * applies it on every assignment and once during init. setTitle swaps the input container for a
 * plain title and switches to Title mode, and requestInputFocus swaps them back. Click,
 * focus-change and focusable settings are passed to the inner EditText instead of being kept by
 * the frame.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewSearchBinding
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab

/**
 * Example usage:
 *
 * ```
 * <SearchBarView
 *     android:id="@+id/searchBar"
 *     android:layout_width="match_parent"
 *     android:layout_height="40dp"/>
 * ```
 */
class SearchBarView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * The close and cancel handlers both report onCloseClicked, so the listener cannot tell which
     * button was tapped.
     */
    private inner class CloseClickListener : (View) -> Unit {
        override fun invoke(view: View) {
            listener?.onCloseClicked()
        }
    }

    private inner class CancelClickListener : (View) -> Unit {
        override fun invoke(view: View) {
            listener?.onCloseClicked()
        }
    }

    /**
     * Passing true for attachToRoot makes the inflated views children of this FrameLayout.
     */
    private val binding = TdsViewSearchBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null until setListener is called; every callback uses a safe call, so events before then are
     * dropped and key handlers return false.
     */
    private var listener: SearchBarViewListener? = null

    /**
     * The setter reruns updateDisplayMode, so visibility follows every assignment, even when the
     * same object is assigned again.
     */
    var displayMode: DisplayMode = DisplayMode.Default
    set(value) {
        field = value
        updateDisplayMode()
    }

    // Declared before init so it is set when registered on the input below
    private val onTextChangedListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The clear button shows only when the text has a non-whitespace character; INVISIBLE
            // keeps its layout space while it is hidden.
            binding.tdsSearchClear.visibility = if (!s.isNullOrBlank()) View.VISIBLE else View.INVISIBLE
            // A null sequence still updates the clear button but is not reported to the listener.
            s ?: return
            listener?.onTextChanged(s)
        }
    }

    init {
        with(binding.tdsSearchInput) {
            // With no listener this returns false, which lets the EditText handle the key itself.
            setOnKeyListener { _, keyCode, keyEvent -> this@SearchBarView.listener?.onKeyClicked(keyCode, keyEvent) ?: false }
            addTextChangedListener(onTextChangedListener)
        }

        binding.tdsSearchClear.setOnClickListener {
            // Clearing fires the text watcher first, which hides the clear button and reports
            // empty text before onCleatTextClicked runs.
            binding.tdsSearchInput.text?.clear()
            listener?.onCleatTextClicked()
        }

        binding.tdsSearchClose.throttle.setOnClickListener(CloseClickListener())

        binding.tdsCancelBtn.throttle.setOnClickListener(CancelClickListener())

        // Every pre-IME key goes to onImeClosed without its code or event, and the listener's
        // answer decides whether the key is consumed.
        binding.tdsSearchInput.setOnKeyPreImeListener(object : EditTextCompact.OnKeyPreImeListener {
            override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
                return listener?.onImeClosed() ?: false
            }
        })
        // The property initializer does not run the setter, so the initial Default layout has to
        // be applied here.
        updateDisplayMode()

        setBackgroundColor(context.styledAttrs.getColor(R.attr.tdsBackgroundHeader))
    }

    /**
     * Title, Icon and SearchResult give the same visibility: close shown, cancel and category
     * label hidden. Only Default swaps close for cancel, and the option icon is visible in every
     * mode.
     */
    private fun updateDisplayMode() {
        val tdsClose = binding.tdsSearchClose
        val tdsCancel = binding.tdsCancelBtn
        val tdsOptionBtn = binding.tdsSearchIcon
        val tdsSearchCategory = binding.tdsSearchCategory
        when (val mode = displayMode) {
            is DisplayMode.Title -> {
                tdsSearchCategory.visibility = View.GONE
                tdsOptionBtn.visibility = View.VISIBLE
                tdsClose.visibility = View.VISIBLE
                tdsCancel.visibility = View.GONE
            }
            is DisplayMode.Category -> {
                tdsOptionBtn.visibility = View.VISIBLE
                tdsSearchCategory.visibility = View.VISIBLE
                tdsSearchCategory.text = mode.categoryName
                // This replaces any hint set through setHint, and leaving Category mode does not
                // restore the earlier hint.
                binding.tdsSearchInput.hint = mode.hint
                tdsClose.visibility = View.VISIBLE
                tdsCancel.visibility = View.GONE

            }
            is DisplayMode.Icon -> {
                tdsOptionBtn.visibility = View.VISIBLE
                tdsSearchCategory.visibility = View.GONE
                tdsClose.visibility = View.VISIBLE
                tdsCancel.visibility = View.GONE

            }
            is DisplayMode.SearchResult -> {
                tdsSearchCategory.visibility = View.GONE
                tdsOptionBtn.visibility = View.VISIBLE
                tdsClose.visibility = View.VISIBLE
                tdsCancel.visibility = View.GONE
            }
            else -> {
                tdsSearchCategory.visibility = View.GONE
                tdsOptionBtn.visibility = View.VISIBLE
                tdsClose.visibility = View.GONE
                tdsCancel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Focus normally sits on the inner input rather than on the frame, so it is cleared there as
     * well.
     */
    override fun clearFocus() {
        super.clearFocus()
        binding.tdsSearchInput.clearFocus()
    }

    fun getInputEditText(): EditText {
        return binding.tdsSearchInput
    }

    fun getText(): String {
        // Returns an empty string when nothing has been typed.
        return binding.tdsSearchInput.text.toString()
    }

    /**
     * Undoes the swap made by setTitle but leaves displayMode unchanged. It returns whether the
     * input actually took focus.
     */
    fun requestInputFocus(): Boolean {
        binding.tdsSearchInputContainer.visibility = View.VISIBLE
        binding.tdsSearchTitle.visibility = View.GONE
        return binding.tdsSearchInput.requestFocus()
    }

    /**
     * Focusability is mirrored onto the input, which is the view that takes focus.
     */
    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        binding.tdsSearchInput.isFocusable = focusable
    }

    fun setHint(text: String) {
        binding.tdsSearchInput.hint = text
    }

    fun setListener(listener: SearchBarViewListener) {
        this.listener = listener
    }

    /**
     * The listener goes only to the EditText, so this frame never keeps a click listener of its
     * own.
     */
    override fun setOnClickListener(l: OnClickListener?){
        binding.tdsSearchInput.setOnClickListener(l)
    }

    /**
     * As with clicks, focus changes are observed on the input rather than on the frame.
     */
    override fun setOnFocusChangeListener(onFocusChangeListener: OnFocusChangeListener) {
        binding.tdsSearchInput.onFocusChangeListener = onFocusChangeListener
    }

    /**
     * The position must lie between 0 and the current text length, otherwise EditText throws.
     */
    fun setSelection(position: Int) {
        binding.tdsSearchInput.setSelection(position)
    }

    /**
     * This fires the text watcher, so the clear button updates and the listener receives
     * onTextChanged.
     */
    fun setText(text: String) {
        binding.tdsSearchInput.setText(text)
    }

    fun setTitle(text: String) {
        binding.tdsSearchInputContainer.visibility = View.GONE
        binding.tdsSearchTitle.visibility = View.VISIBLE
        binding.tdsSearchTitle.text = text
        // The mode is assigned through the setter, which hides the category label and cancel
        // button.
        displayMode = DisplayMode.Title
    }

    sealed class DisplayMode {
        object Default: DisplayMode()
        object Title: DisplayMode()
        object Icon: DisplayMode()
        /**
         * The tab value is carried with the mode but is not read anywhere in this view.
         */
        class Category(val categoryName: String, val hint: String, val tab: SearchResultTab): DisplayMode()
        object SearchResult: DisplayMode()
    }
}
