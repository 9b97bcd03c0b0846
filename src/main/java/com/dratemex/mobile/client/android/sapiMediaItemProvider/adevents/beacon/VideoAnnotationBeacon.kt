package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon

import com.dratemex.mobile.client.android.InternalApi

/**
 * Names of the video annotation beacons sent to BATS (the VA_* events) and of the parameters that
 * those beacons carry beside the common SAPI ones.
 */
@InternalApi
enum class VideoAnnotationBeacon(val beaconName: String) {
    VA_INIT("va_init"),
    VA_LOAD("va_load"),
    VA_READY("va_ready"),
    VA_ENTER("va_enter"),
    VA_EXIT("va_exit"),
    VA_UI("va_ui"),
    VA_CLICK("va_click"),
    VA_DONE("va_done"),
    VA_ERROR("va_error"),

    ANNOTATION_TYPE("an_type"),
    ANNOTATION_INDEX("an_idx"),
    ANNOTATION_SEQUENCE("an_seq"),
    ANNOTATION_COUNT("an_cnt"),
    ANNOTATION_ACTION("an_action"),
    ANNOTATION_CLICK_DATA("an_click_data"),
    ANNOTATION_DISPLAYED("an_displayed"),
    ANNOTATION_DISPLAY_MESSAGE("an_display_msg"),
    ANNOTATION_ERROR_CODE("an_err_code"),
    ANNOTATION_ERROR_STRING("an_err_str"),
    APP_CONTEXT("app_ctx"),
    HANDLER_URL("handler_url"),
    PLAYBACK_TIME("playback_time"),
    ENTER_OR_EXIT_TIME("enter_exit_time"),
    SAPI_START_END_TIME("sapi_start_end_time");
}
