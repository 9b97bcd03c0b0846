/*
 * Wraps a search text field, a clear button, a hint icon, a gradient strip and a voice button
 * inside one FrameLayout, and mostly forwards its calls to the inner EditText. Every constructor
 * runs init, which inflates the layout into this view, hooks a text watcher that shows or hides
 * the clear button, and wires the clear and voice buttons. The showClear flag is shared between
 * hideClearIcon and that watcher. Click and key listeners set on this view go to the text field,
 * not the container.
 */
package com.yahoo.mobile.client.android.abu.common.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.yahoo.mobile.client.android.abu.common.R

/**
 * Search input bar with a clear button, a hint icon and a voice search button.
 */
class SearchBarView : FrameLayout {

    /**
     * Each lookup runs on first access, which must come after init has inflated the layout, or
     * findViewById finds no child.
     */
    private val searchInput: EditText by lazy { findViewById<EditText>(R.id.searchInput) }
    private val clear: ImageView by lazy { findViewById<ImageView>(R.id.clear) }
    private val hintIcon: ImageView by lazy { findViewById<ImageView>(R.id.hintIcon) }
    private val searchButtonGradient: View by lazy { findViewById<View>(R.id.searchButtonGradient) }
    private val searchBarContainer: View by lazy { findViewById<View>(R.id.searchBarContainer) }
    private val voiceSearchButton: ImageView by lazy { findViewById<ImageView>(R.id.voiceSearchButton) }

    fun setHintText(hintText: String) = searchInput.setHint(hintText)

    fun setHintText(hintTextId: Int) = searchInput.setHint(hintTextId)

    /**
     * Once hideClearIcon sets this to false, the watcher keeps the clear button hidden whatever is
     * typed, and no code here sets it back to true.
     */
    private var showClear = true

    private var actionListener: SearchActionListener? = null

    private var callbacks: Callbacks? = null

    interface Callbacks {
        fun onClearButtonClick()
    }

    interface SearchActionListener {
        fun onBackClicked()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        searchInput.addTextChangedListener(watcher)
    }

    fun getHintText(): String {
        return searchInput.hint?.toString() ?: ""
    }

    fun getText(): String {
        return searchInput.text.toString()
    }

    fun getVoiceSearchButtonView(): View {
        return voiceSearchButton
    }

    fun hideClearIcon() {
        showClear = false
        clear.visibility = View.INVISIBLE
    }

    fun highlightInput() {
        // Unlike hideClearIcon this leaves showClear alone, so the next text change can show the
        // clear button again.
        clear.visibility = View.INVISIBLE
    }

    fun requestSearchInputFocus() {
        searchInput.requestFocus()
    }

    fun setActionListener(listener: SearchActionListener) {
        actionListener = listener
    }

    fun setCallbasks(callbacks: Callbacks) {
        this.callbacks = callbacks
    }

    fun setCursorVisible(visible: Boolean) {
        searchInput.isCursorVisible = visible
    }

    fun setEditTextOnKeyListener(listener: OnKeyListener) {
        searchInput.setOnKeyListener(listener)
    }

    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        searchInput.isFocusable = focusable
    }

    /**
     * The listener goes to the text field, so taps on the bar's padding do not reach it;
     * forwardClickToSearchInput depends on this to replay it.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        searchInput.setOnClickListener(listener)
    }

    fun setOnInputFocusChangeListener(listener: OnFocusChangeListener) {
        searchInput.onFocusChangeListener = listener
    }

    override fun setOnKeyListener(listener: OnKeyListener) {
        searchInput.setOnKeyListener(listener)
    }

    fun setSearchbarBackground(resourceId: Int) {
        searchBarContainer.setBackgroundResource(resourceId)
    }

    /**
     * A null id hides the strip with GONE, so it takes no space; any id sets the background and
     * shows the strip.
     */
    fun setSearchbarGradient(resourceId: Int?) {
        resourceId?.let {
            searchButtonGradient.setBackgroundResource(it)
            searchButtonGradient.visibility = View.VISIBLE
        } ?: run {
            searchButtonGradient.visibility = View.GONE
        }
    }

    fun setSelection(position: Int) {
        searchInput.setSelection(position)
    }

    fun setText(text: String?) {
        searchInput.setText(text)
    }

    fun setTextBackgroundIcon(icon: Drawable?) {
        icon?.let {
            hintIcon.setImageDrawable(icon)
            hintIcon.visibility = View.VISIBLE
        } ?: run {
            hintIcon.visibility = View.GONE
        }
    }

    fun setTextBackgroundIconClickListener(listener: OnClickListener?) {
        hintIcon.setOnClickListener(listener)
    }

    fun setVoiceSearchButtonClickListener(listener: OnClickListener) {
        voiceSearchButton.setOnClickListener(listener)
    }

    /**
     * Any value other than VISIBLE also hides the gradient, but VISIBLE does not bring it back;
     * call setSearchbarGradient again for that.
     */
    fun setVoiceSearchButtonVisibility(visibility: Int) {
        voiceSearchButton.visibility = visibility

        if (visibility != View.VISIBLE) {
            searchButtonGradient.visibility = View.GONE
        }
    }

    /**
     * Resource id 0 removes the input's background; the clear button then follows only whether
     * text is present, for example "abc" shows it and "" hides it.
     */
    fun understateInput() {
        searchInput.setBackgroundResource(0)
        val hasText = !TextUtils.isEmpty(searchInput.text?.toString());
        clear.visibility = if (hasText) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Clearing the text fires onTextChanged with an empty sequence, which hides the clear button
     * before the callback runs.
     */
    private fun onClearClicked() {
        searchInput.setText(null)
        callbacks?.onClearButtonClick()
    }

    private fun forwardClickToSearchInput() {
        // Runs whatever listener was given through setOnClickListener, so a voice tap acts like a
        // tap on the text field until setVoiceSearchButtonClickListener replaces this.
        searchInput.callOnClick()
    }

    private fun init() {
        // Passing this as the root attaches the inflated children directly to this FrameLayout.
        inflate(context, R.layout.common_view_searchbar, this)

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (showClear)
                    // INVISIBLE, not GONE, keeps the button's space, so the input width does not
                    // jump while typing; for example typing "a" shows it and deleting it hides it.
                    clear.visibility = if (s?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
                else
                    clear.visibility = View.INVISIBLE
            }
        })

        clear.setOnClickListener { onClearClicked() }
        voiceSearchButton.setOnClickListener { forwardClickToSearchInput() }
    }
}
