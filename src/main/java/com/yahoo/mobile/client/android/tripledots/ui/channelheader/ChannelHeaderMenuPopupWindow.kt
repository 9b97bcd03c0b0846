/*
 * Shows a transparent popup holding one button per channel function and reports the tapped
 * function through a settable callback. The constructor inflates the popup layout, sizes it to its
 * content and adds one button per function to the container. Each button's click handler reads
 * onFunctionClickListener only when tapped, so the listener can be set after construction.
 */
package com.yahoo.mobile.client.android.tripledots.ui.channelheader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.PopupWindowCompact
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction

@SuppressLint("InflateParams")
class ChannelHeaderMenuPopupWindow(context: Context, channelFunctions: List<TDSInputPanelFunction>) :
    PopupWindowCompact() {

    private val container: ViewGroup by lazy {
        contentView.findViewById(R.id.tds_function_container)
    }

    init {
        contentView = LayoutInflater.from(context).inflate(
            R.layout.tds_popupwindow_channel_header_menu, null, false
        )

        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Items are added in list order, so the button order matches channelFunctions; an empty
        // list leaves the container with no buttons.
        channelFunctions.forEach { function ->
            LayoutInflater.from(context).inflate(
                R.layout.tds_popupwindow_channel_menu_item, container, false
            ).also { view ->
                (view as Button).apply {
                    text = function.title
                    setOnClickListener {
                        // If no listener has been set, a tap does nothing.
                        onFunctionClickListener?.invoke(function)
                    }
                }
                container.addView(view)
            }
        }
    }

    /**
     * Initialised after the init block, but the block only stores lambdas that read it later, so
     * the null default does not overwrite anything.
     */
    var onFunctionClickListener: ((TDSInputPanelFunction) -> Unit)? = null
}
