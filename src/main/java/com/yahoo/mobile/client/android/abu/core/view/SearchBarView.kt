/*
 * A composite search bar built on FrameLayout: it inflates view_searchbar and wraps an EditText
 * with a clear button, a hint icon, a voice search button and a gradient background. Most public
 * setters forward to the inner EditText, so click, key and focus listeners attach to the input
 * rather than to the container. A text watcher registered in init shows the clear button only
 * while the input has text and showClear is still true. Child views are looked up lazily, and
 * every constructor calls init first, so the layout is inflated before any lookup. Tapping clear
 * empties the input and then notifies Callbacks, while the voice button by default replays the
 * input's click listener.
 */
package com.yahoo.mobile.client.android.abu.core.view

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
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.abu.core.R

class SearchBarView : FrameLayout {
    /**
     * Lazy lookups resolve on first access, after init has inflated the layout; the !! throws if
     * the layout lacks the id.
     */
    private val searchInput: EditText by lazy {
        findViewById<EditText>(R.id.searchInput)!!
    }
    private val clear: ImageView by lazy {
        findViewById<ImageView>(R.id.clear)!!
    }
    private val hintIcon: ImageView by lazy {
        findViewById<ImageView>(R.id.hintIcon)!!
    }
    private val voiceSearchButton: ImageView by lazy {
        findViewById<ImageView>(R.id.voiceSearchButton)!!
    }
    private val searchButtonGradient: View by lazy {
        findViewById<View>(R.id.searchButtonGradient)
    }

    /**
     * Read by the text watcher. Once hideClearIcon sets it to false, typing no longer shows the
     * clear button, and no code here sets it back to true.
     */
    private var showClear: Boolean = true

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr) {
            init()
        }

    interface Callbacks {
        fun onClearButtonClick()
    }

    interface SearchActionListener {
        fun onBackClicked()
    }

    private var callbacks: Callbacks? = null
    private var actionListener: SearchActionListener? = null

    /**
     * Inflating with this as root attaches the layout's children directly to this FrameLayout,
     * which is where the lazy findViewById lookups search.
     */
    private fun init() {
        inflate(context, R.layout.view_searchbar, this)
        searchInput.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // Example: typing "a" into an empty field with showClear true makes clear visible,
                // and deleting it back to "" hides it again. INVISIBLE keeps the button's layout
                // space, unlike GONE.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (showClear) {
                        with(clear) {
                            visibility = if (s != null && s.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                        }
                    } else {
                        with(clear) {
                            visibility = INVISIBLE
                        }
                    }
                }
            }
        )

        clear.setOnClickListener { onClearClicked() }
        voiceSearchButton.setOnClickListener { onVoiceSearchClicked() }
    }

    private fun onClearClicked() {
        // Setting null empties the field and fires the text watcher synchronously, so the clear
        // button is already hidden when the callback runs.
        searchInput.text = null
        callbacks?.onClearButtonClick()
    }

    private fun onVoiceSearchClicked() {
        // Replays whatever listener was passed to setOnClickListener, so by default the voice
        // button acts like tapping the text field; setVoiceSearchButtonClickListener replaces this
        // behaviour.
        searchInput.callOnClick()
    }

    /**
     * The watcher is added alongside the internal clear-button watcher and does not replace it.
     */
    fun addTextChangedListener(watcher: TextWatcher) {
        searchInput.addTextChangedListener(watcher)
    }

    /**
     * Returns an empty string when no hint is set.
     */
    fun getHintText() = searchInput.hint?.toString() ?: ""

    fun getText(): String {
        return searchInput.text.toString()
    }

    fun getVoiceSearchButtonView(): View {
        return voiceSearchButton
    }

    /**
     * Hides the button now and also disables the watcher's show logic for the rest of the view's
     * life.
     */
    fun hideClearIcon() {
        with(clear) {
            visibility = View.INVISIBLE
            showClear = false
        }
    }

    /**
     * Only hides the clear button and leaves showClear untouched, so the next text change can show
     * it again.
     */
    fun highlightInput() {
        with(clear) {
            visibility = View.INVISIBLE
        }
    }

    fun requestSearchInputFocus() {
        searchInput.requestFocus()
    }

    fun setActionListener(listener: SearchActionListener) {
        this.actionListener = listener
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

    /**
     * Passes focusability on to the input, so a non-focusable bar also keeps its EditText from
     * taking focus.
     */
    override fun setFocusable(focusable: Boolean) {
        super<FrameLayout>.setFocusable(focusable)
        searchInput.isFocusable = focusable
    }

    fun setHintText(hintText: String) {
        searchInput.hint = hintText
    }

    fun setHintText(@StringRes hintTextId: Int) {
        searchInput.setHint(hintTextId)
    }

    /**
     * Listeners go to the EditText, not the container; the voice button's default action relies on
     * this listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        searchInput.setOnClickListener(l)
    }

    fun setOnInputFocusChangeListener(l: OnFocusChangeListener) {
        searchInput.onFocusChangeListener = l
    }

    /**
     * This targets the same EditText as setEditTextOnKeyListener, so whichever of the two is
     * called last wins.
     */
    override fun setOnKeyListener(l: OnKeyListener) {
        searchInput.setOnKeyListener(l)
    }

    fun setSearchbarBackground(resId: Int) {
        findViewById<View>(R.id.searchBarContainer).setBackgroundResource(resId)
    }

    /**
     * A null id hides the gradient with GONE, and a non-null id applies it as the background and
     * shows it.
     */
    fun setSearchbarGradient(@DrawableRes resId: Int?) {
        resId?.let {
            with(searchButtonGradient) {
                setBackgroundResource(it)
                visibility = View.VISIBLE
            }
        } ?: with(searchButtonGradient) {
            visibility = View.GONE
        }
    }

    fun setSelection(position: Int) {
        searchInput.setSelection(position)
    }

    fun setText(text: String?) {
        searchInput.setText(text)
    }

    /**
     * A null drawable removes the icon with GONE.
     */
    fun setTextBackgroundIcon(drawable: Drawable?) {
        if (drawable == null) {
            hintIcon.visibility = View.GONE
        } else {
            hintIcon.setImageDrawable(drawable)
            hintIcon.visibility = View.VISIBLE
        }
    }

    fun setTextBackgroundIconClickListener(listener: OnClickListener?) {
        hintIcon.setOnClickListener(listener)
    }

    fun setVoiceSearchButtonClickListener(listener: OnClickListener) {
        voiceSearchButton.setOnClickListener(listener)
    }

    /**
     * Any value other than VISIBLE also removes the gradient. Making the button visible again does
     * not restore the gradient; setSearchbarGradient does that.
     */
    fun setVoiceSearchButtonVisibility(visibility: Int) {
        voiceSearchButton.visibility = visibility
        if (visibility != View.VISIBLE) {
            searchButtonGradient.visibility = View.GONE
        }
    }

    /**
     * Resource id 0 removes the input's background. The clear button is then resynced with the
     * current text, and this check does not consult showClear.
     */
    fun understateInput() {
        searchInput.setBackgroundResource(0)
        with(clear) {
            visibility = if (!TextUtils.isEmpty(searchInput.text?.toString()))
                View.VISIBLE
            else
                View.INVISIBLE
        }
    }
}
