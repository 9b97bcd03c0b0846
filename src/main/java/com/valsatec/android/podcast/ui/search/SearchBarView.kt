/*
 * Wraps an inflated layout holding an EditText and a clear icon, and exposes the input's hint,
 * text, focus, key and click hooks through this view. A text watcher installed at construction
 * keeps the clear icon in step with the text: visible while there is text, unless hideClearIcon
 * has turned that off. Tapping the icon empties the input and notifies the registered Callbacks.
 * Clicks, key presses and focus set on this view are forwarded to the input rather than the frame.
 */
package com.valsatec.android.podcast.ui.search

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.valsatec.android.podcast.ui.R

/**
 * A defStyleAttr of 0 means no default style attribute is looked up.
 */
class SearchBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_STATE
): FrameLayout(context, attrs, defStyleAttr){

    interface Callbacks {
        fun onClearButtonClick()
    }

    interface SearchActionListener {
        fun onBackClicked()
    }

    /**
     * These lookups resolve on first use, which must come after the inflate in initViews.
     */
    private val searchInput: EditText by lazy { this.findViewById<EditText>(R.id.search_input) }
    private val clearIcon: ImageView by lazy { this.findViewById<ImageView>(R.id.search_clear) }
    private val searchBarContainer by lazy { this.findViewById<View>(R.id.searchbar_container) }
    /**
     * Once false, the text watcher keeps the icon invisible whatever the text; nothing in this
     * class sets it back to true.
     */
    private var clearIconEnabled = true
    private var actionListener: SearchActionListener? = null

    private var callbacks:Callbacks? = null

    companion object {
        @JvmField
        val DEFAULT_STATE = 0

        @JvmStatic
        fun clearInput(container: SearchBarView) {
            // Setting null empties the field, which fires the text watcher and hides the icon
            // before the callback runs.
            container.searchInput.setText(null)
            container.callbacks?.onClearButtonClick()
        }
    }

    init {
        initViews()
    }

    private fun initViews() {
        // Inflation must come first: the lazy lookups below search this view's children, which
        // exist only after inflating.
        View.inflate(context, R.layout.pct_ui_searchbar, this)
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (clearIconEnabled) {
                    // Typing "a" shows the icon and deleting back to "" hides it; INVISIBLE keeps
                    // the icon's space in the layout.
                    clearIcon.visibility = if (s != null && s.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                } else {
                    clearIcon.visibility = View.INVISIBLE
                }
            }
        })

        setupListener()
    }

    private fun setupListener() {
        clearIcon.setOnClickListener { clearInput(this) }
    }

    public fun setOnInputFocusChangeListener(listener: OnFocusChangeListener) {
        searchInput.onFocusChangeListener = listener
    }

    /**
     * Forwarded so the inner input gains or loses focusability together with this container.
     */
    public override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        searchInput.isFocusable = focusable
    }

    /**
     * Key and click listeners go to the input, so taps on the frame outside the input reach no
     * listener set here.
     */
    override fun setOnKeyListener(listener: OnKeyListener) {
        searchInput.setOnKeyListener(listener)
    }

    public override fun setOnClickListener(l: View.OnClickListener?) {
        searchInput.setOnClickListener(l)
    }

    public fun setHintText(hintText: String) {
        searchInput.hint = hintText
    }

    public fun setHintText(hintTextId: Int) {
        searchInput.setHint(hintTextId)
    }

    public fun getHintText(): String {
        // The hint may be null, in which case an empty string is returned.
        return if (searchInput.hint != null) searchInput.hint.toString() else ""
    }

    public fun getText(): String {
        return searchInput.text.toString()
    }

    public fun setText(text: String?) {
        searchInput.setText(text)
    }

    public fun setSearchbarBackground(backgroundResId: Int) {
        searchBarContainer.setBackgroundResource(backgroundResId)
    }

    public fun setSelection(start: Int) {
        searchInput.setSelection(start)
    }
    public fun highlightInput() {
        clearIcon.visibility = View.INVISIBLE
    }

    public fun understateInput() {
        searchInput.setBackgroundResource(0)
        // TextUtils.isEmpty is true for both null and zero length, so a missing text counts as no
        // text.
        val hasText = !TextUtils.isEmpty(searchInput.text?.toString())
        clearIcon.visibility = if (hasText) View.VISIBLE else View.INVISIBLE
    }

    public fun hideClearIcon() {
        clearIcon.visibility = View.INVISIBLE
        clearIconEnabled = false
    }

    public fun setCallbasks(callbacks: Callbacks) {
        this.callbacks = callbacks
    }

    public fun setActionListener(listener: SearchActionListener) {
        this.actionListener = listener
    }

    public fun addTextChangedListener(watcher: TextWatcher) {
        searchInput.addTextChangedListener(watcher)
    }

    public fun setEditTextOnKeyListener(listener: OnKeyListener) {
        searchInput.setOnKeyListener(listener)
    }

    public fun setCursorVisible(isVisible: Boolean) {
        searchInput.isCursorVisible = isVisible
    }

    public fun requestSearchInputFocus() {
        searchInput.requestFocus()
    }
}
