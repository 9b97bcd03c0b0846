/*
 * Image button that opens a PopupMenu built from MenuData items. bind must run before a click can
 * show anything, because until then popupMenu is null and the show call does nothing. The listener
 * hears about each opening and about each item click that its handler reports as handled. The
 * force-dark XML flag picks the default tint and the theme used for the menu and the click
 * handlers.
 */
package com.yahoo.mobile.client.android.abu.common.view.menubutton

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.common.R

class MenuButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), View.OnClickListener {
    interface MenuButtonListener {
        /**
         * @param menuData is the clicked data which you set in [MenuButton::bind]
         * @param extras is from [MenuButton::bind]
         */
        fun onMenuItemClicked(menuData: MenuData, extras: Bundle?)

        /**
         * Get fired when user clicks the menu then [MenuButton] opens the menu view
         * @param extras is from [MenuButton::bind]
         */
        fun onMenuOpened(extras: Bundle?)
    }

    private var popupMenu: PopupMenu? = null
    private var listener: MenuButtonListener? = null
    private var extras: Bundle? = null

    private var isForceDark = false

    /**
     * The default icon and tint are applied only when XML set no drawable, and the color filter is
     * skipped when a tint list already exists so it does not override that tint.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.MenuButton, 0, 0).apply {
            try {
                isForceDark = getBoolean(
                    R.styleable.MenuButton_menuButtonForceDark,
                    isForceDark
                )
            } finally {
                recycle()
            }
        }
        if (drawable == null) {
            setImageResource(R.drawable.common_ic_more)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            if (imageTintList == null) {
                val tintColorRes = if (isForceDark) {
                    R.color.common_icon_secondary_color_dark
                } else {
                    R.color.common_icon_secondary_color
                }
                setColorFilter(ContextCompat.getColor(context, tintColorRes), PorterDuff.Mode.SRC_ATOP)
            }
        }
        setOnClickListener(this)
    }

    /**
     * @param dataList is all your menu [MenuData].
     * If it's null, then this button will be GONE.
     */
    @JvmOverloads
    fun bind(
        dataList: List<MenuData>?,
        rootView: View?,
        extras: Bundle? = null
    ) {
        // The wrapped context themes the popup and is passed to each item's listener factory, so
        // the menu and anything those handlers show follow the dark theme.
        val drawThemeContext: Context = if (isForceDark) {
            ContextThemeWrapper(context, R.style.Theme_Common_Super_NoActionBar_ForceDark)
        } else {
            context
        }
        if (dataList == null) {
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }
        // An existing popup is reused and cleared, so repeated binds replace items instead of
        // stacking them; the reused popup keeps the context it was first created with.
        popupMenu = popupMenu?.apply {
            menu?.clear()
        } ?: PopupMenu(drawThemeContext, this@MenuButton)
        // Extras are read when a click happens, not captured at bind time, so callbacks always get
        // the extras from the most recent bind.
        this.extras = extras
        // The list index is used as the item order, so items appear in list order.
        dataList.forEachIndexed { index, data ->
            val menuItem = popupMenu!!.menu.add(
                0,
                data.menuId,
                index,
                data.title
            )
            menuItem.setOnMenuItemClickListener {
                // A new handler is built on every click; when the factory returns null, the click
                // reports false.
                val menuItemClickListener = data.createOnclickListener(
                    drawThemeContext,
                    isForceDark
                )
                // The listener is told only when the item's handler returns true; false is passed
                // through, and a null handler yields false.
                menuItemClickListener?.onMenuItemClick(it)?.apply {
                    if (this) {
                        listener?.onMenuItemClicked(data, this@MenuButton.extras)
                    }
                } ?: false
            }
            // This gives each MenuData a chance to adjust its freshly added MenuItem, such as its
            // icon or enabled state.
            data.bind(this, menuItem)
        }
    }

    private fun showPopupMenu() {
        popupMenu?.show()
    }

    /**
     * The listener is notified even when the popup is null and nothing is shown.
     */
    override fun onClick(view: View) {
        showPopupMenu()
        listener?.onMenuOpened(extras)
    }

    fun setMenuButtonListener(listener: MenuButtonListener?) {
        this.listener = listener
    }

    companion object {
        const val TAG = "MenuButton"
    }
}
