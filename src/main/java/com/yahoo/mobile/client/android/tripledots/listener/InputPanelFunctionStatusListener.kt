package com.yahoo.mobile.client.android.tripledots.listener

/**
 * Notify function status changed event of InputPanelFunction.
 */
fun interface InputPanelFunctionStatusListener {

    /**
     * Called when the status was changed of InputPanelFunction.
     *
     * @param tag The TAG of InputPanelFunction.
     * @param status The status of InputPanelFunction is changed.
     */
    fun onFunctionStatusChanged(tag: String, status: Boolean)
}
