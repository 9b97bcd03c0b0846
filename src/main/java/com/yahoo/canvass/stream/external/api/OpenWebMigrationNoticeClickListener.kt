package com.yahoo.canvass.stream.external.api

/**
 * onCancelButtonClickExceeded is reported separately from onCancelButtonClicked, so a host can
 * react once a limit on cancel clicks is passed.
 */
interface OpenWebMigrationNoticeClickListener {
    /**
     * This Callback triggers when user clicks learn more in the open web migration notice.
     */
    fun onLearnMoreButtonClicked()

    /**
     * This Callback triggers when user clicks cancel in the open web migration notice.
     */
    fun onCancelButtonClicked()

    /**
     * This Callback triggers when cancel clicks in the open web migration notice exceed the limit
     */
    fun onCancelButtonClickExceeded()
}
