/*
 * Wraps a SearchBarView between two slots that hold caller-supplied action views. Each property
 * setter forwards its value to the search bar as it is assigned. The title and showHint properties
 * work together to decide whether the bar shows the stored title or empties so its hint appears.
 * Child views are looked up by id lazily, so they resolve only after the layout has been inflated.
 * onFinishInflate then makes the bar non-focusable with no cursor, so it acts as a tappable field
 * rather than an editor.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.yahoo.mobile.client.android.abu.common.view.SearchBarView
import com.yahoo.mobile.client.android.abuwebbrowser.R

class WebNavigationBar : RelativeLayout {

    private val searchBarView: SearchBarView by lazy {
        findViewById<SearchBarView>(R.id.searchBarInput)
    }

    private val clear: ImageView by lazy {
        findViewById<ImageView>(R.id.clear)
    }

    private val flActionStart: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.flActionStart)
    }

    private val flActionEnd: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.flActionEnd)
    }

    var inputClickListener: View.OnClickListener? = null
        set(value) {
            // A null listener is stored but not forwarded, so the search bar keeps any earlier
            // listener; actionListener and voiceSearchButtonClickListener behave the same way.
            if (value != null) {
                searchBarView.setOnClickListener(value)
            }
            field = value
        }

    var title: String? = null
        set(value) {
            // While the hint is shown the title is only stored, so switching showHint off later
            // shows it.
            if (!showHint) {
                searchBarView.setText(value)
            }
            field = value
        }

    var actionListener: SearchBarView.SearchActionListener? = null
        set(value) {
            if (value != null) {
                searchBarView.setActionListener(value)
            }
            field = value
        }

    var voiceSearchButtonClickListener: View.OnClickListener? = null
        set(value) {
            if (value != null) {
                searchBarView.setVoiceSearchButtonClickListener(value)
            }
            field = value
        }

    var hintIconListener: View.OnClickListener? = null
        set(value) {
            // Unlike the listeners above, this value is forwarded even when it is null.
            searchBarView.setTextBackgroundIconClickListener(value)
            field = value
        }

    var hintBackgroundIcon: Drawable? = null
        set(value) {
            searchBarView.setTextBackgroundIcon(value)
            field = value
        }

    var hint: String = ""
        set(value) {
            searchBarView.setHintText(value)
            field = value
        }

    /**
     * When true, clears the search bar text so the hint shows; otherwise shows the title.
     */
    var showHint = true
        set(value) {
            // With title "abc", setting showHint to false shows "abc". Setting it back to true
            // sets the text to null, so the hint appears.
            searchBarView.setText(if (value) null else title)
            field = value
        }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    /**
     * Replaces the container's contents with view. The view is first detached from any current
     * parent, because addView rejects a view that already has one.
     */
    private fun setToActionContainer(container: ViewGroup, view: View, width: Int, height: Int) {
        container.removeAllViews()
        view.parent?.let { (it as ViewGroup).removeView(view) }
        container.addView(view, width, height)
    }

    /**
     * Width and height default to the browser_bar_ic_size dimension in pixels. A second call
     * replaces the first view.
     */
    fun setEndActionItem(view: View,
                         width: Int = resources.getDimensionPixelSize(R.dimen.browser_bar_ic_size),
                         height: Int = resources.getDimensionPixelSize(R.dimen.browser_bar_ic_size)) {
        setToActionContainer(flActionEnd, view, width, height)
    }

    fun setStartActionItem(view: View,
                           width: Int = resources.getDimensionPixelSize(R.dimen.browser_bar_ic_size),
                           height: Int = resources.getDimensionPixelSize(R.dimen.browser_bar_ic_size)) {
        setToActionContainer(flActionStart, view, width, height)
    }

    fun disableClear() {
        searchBarView.hideClearIcon()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        searchBarView.setVoiceSearchButtonVisibility(View.VISIBLE)
        // Without focus or a cursor, a tap reaches the click listener instead of starting text
        // input.
        searchBarView.isFocusable = false
        searchBarView.setCursorVisible(false)
        searchBarView.setSearchbarBackground(R.drawable.browser_bg_search_default)

    }

    fun setInputBackgroundResource(backgroundResource: Int) {
        searchBarView.setSearchbarBackground(backgroundResource)
    }

    fun setSearchBarGradient(resourceId: Int?) {
        searchBarView.setSearchbarGradient(resourceId)
    }
}
