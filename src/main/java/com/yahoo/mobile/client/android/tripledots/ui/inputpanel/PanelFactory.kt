/*
 * Creates FunctionPanel and KeyboardPanel instances that are already configured, so their fields
 * are set before setUp runs and before the panels are returned.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.content.Context

internal object PanelFactory {
    fun createFunctionPanel(
        context: Context,
        iconSizeInDp: Int,
        isOneImBroadcast: Boolean,
        functions: List<TDSInputPanelFunction>,
        listener: FunctionPanel.EventListener
    ): FunctionPanel = FunctionPanel(context).apply {
        this.iconSizeInDp = iconSizeInDp
        isBroadcast = isOneImBroadcast
        // The listener is attached through setUp before replaceFunctions supplies the function
        // list.
        setUp(listener)
        replaceFunctions(functions)
    }


    fun createKeyboardPanel(
        context: Context,
        config: TDSInputPanelConfig,
        listener: KeyboardPanel.EventListener,
        keyAction: TDSInputPanelFunction? = null
    ): KeyboardPanel = KeyboardPanel(context).apply {
            // Without keyAction the panel keeps its default controller, and InputPanelInflater
            // never passes one. When keyAction is given, the KeyActionUiController is installed
            // before setUp runs.
            if (keyAction != null) {
                this.keyAction = keyAction
                uiControllerStatusStrategy = KeyActionUiController()
            }

            setUp(config, listener)
    }
}
