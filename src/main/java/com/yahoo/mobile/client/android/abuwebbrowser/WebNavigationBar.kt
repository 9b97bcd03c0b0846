package com.yahoo.mobile.client.android.abuwebbrowser

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.yahoo.mobile.client.android.abu.core.view.SearchBarView

/**
 * Navigation bar with a search box and optional start and end action slots.
 */

class WebNavigationBar : RelativeLayout {
    //region constructors
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    //endregion

    /**
     * Whether the hint is shown; when true the title text is cleared from the search box
     */
    var showHint: Boolean = true
        set(value) {
            // Runs before the field changes, so turning the hint off shows the current title.
            searchBarView.setText(if (value) null else title)
            field = value
        }


    //region pub methods
    /**
     * The clicking action on the search box, usually, it will switch to the page with a input box.
     * A null value is stored but not applied to the search box.
     */
    var inputClickListener: View.OnClickListener? = null
        set(value) {
            if (value != null) {
                searchBarView.setOnClickListener(value)
            }
            field = value
        }

    /**
     * The listener for the search box actions.
     * A null value is stored but not applied to the search box.
     */
    var actionListener: SearchBarView.SearchActionListener? = null
        set(value) {
            if (value != null) {
                searchBarView.setActionListener(value)
            }
            field = value
        }

    /**
     * The action when voice search button is pressed.
     * A null value is stored but not applied to the search box.
     */
    var voiceSearchButtonClickListener: View.OnClickListener? = null
        set(value) {
            if (value != null) {
                searchBarView.setVoiceSearchButtonClickListener(value)
            }
            field = value
        }

    /**
     * The hint message for the search box
     */
    var hint: String = ""
        set(value) {
            searchBarView.setHintText(value)
            field = value
        }


    /**
     * Default width and height are both the bar icon size; the same applies to the end slot.
     */
    fun setStartActionItem(view: View, width: Int = resources.getDimensionPixelSize(R.dimen.browser_bar_ic_size), height: Int = resources.getDimensionPixelSize(R.dimen.browser_bar_ic_size)) =
            setToActionContainer(flActionStart, view, width, height)

    fun setEndActionItem(view: View, width: Int = resources.getDimensionPixelSize(R.dimen.browser_bar_ic_size), height: Int = resources.getDimensionPixelSize(R.dimen.browser_bar_ic_size)) =
            setToActionContainer(flActionEnd, view, width, height)

    /**
     * The container keeps one view: earlier items are dropped, and the view is detached from any
     * current parent first, because adding a view that still has a parent throws.
     */
    private fun setToActionContainer(container: ViewGroup, view: View, width: Int, height: Int) {
        container.removeAllViews()
        view.parent?.apply {
            (this as ViewGroup).removeView(view)
        }
        container.addView(view, width, height)
    }

    /**
     * Hide the clear icon of the search box
     */
    fun disableClear() = searchBarView.hideClearIcon()

    /**
     * The icon for the browser query bar
     */
    var hintBackgroundIcon: Drawable? = null
        set(value) {
            searchBarView.setTextBackgroundIcon(value)
            field = value
        }

    /**
     * The icon listener for query bar
     */
    var hintIconListener: View.OnClickListener? = null
        set(value) {
            searchBarView.setTextBackgroundIconClickListener(value)
            field = value
        }
    //endregion

    //region lifecycle
    /**
     * Prepare the [searchBarView]
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // The box is made non-focusable with a hidden cursor, so it acts as a button whose click
        // goes to inputClickListener instead of taking typed input.
        searchBarView.setVoiceSearchButtonVisibility(View.VISIBLE)
        searchBarView.isFocusable = false
        searchBarView.setCursorVisible(false)
        searchBarView.setSearchbarBackground(R.drawable.browser_bg_search_default)
    }
    //endregion

    //region private var&method
    fun setInputBackgroundResource(backgroundResource: Int) =
            searchBarView.setSearchbarBackground(backgroundResource)

    /**
     * A null id is passed through unchanged to the search bar.
     */
    fun setSearchBarGradient(resourceId: Int?) =
            searchBarView.setSearchbarGradient(resourceId)

    /**
     * Looked up lazily because the children exist only after inflation; touching any setter that
     * uses it before onFinishInflate finds no view.
     */
    private val searchBarView: SearchBarView by lazy {
        findViewById<SearchBarView>(R.id.searchBarInput)
    }
    private val clear: ImageView by lazy {
        findViewById<ImageView>(R.id.clear)
    }
    var title: String? = null
        set(value) {
            // While the hint is shown the value is only stored, so switching showHint off later
            // shows it.
            if (!showHint) {
                searchBarView.setText(value)
            }
            field = value
        }
    private val flActionStart: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.flActionStart)
    }
    private val flActionEnd: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.flActionEnd)
    }
    //endregion
}
