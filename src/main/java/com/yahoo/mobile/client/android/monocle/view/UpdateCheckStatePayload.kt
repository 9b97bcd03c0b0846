package com.yahoo.mobile.client.android.monocle.view

/**
 * Payload to update the check state.
 */
internal class UpdateCheckStatePayload
