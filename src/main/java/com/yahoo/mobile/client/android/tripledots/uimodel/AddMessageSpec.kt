package com.yahoo.mobile.client.android.tripledots.uimodel

/**
 * Visibility and height settings for the add-message button.
 *
 * @property itemHeight The height of the item
 * @property isButtonVisible To show the button or not
 * @property description The description text
 */
class AddMessageSpec(
    val itemHeight: Int,
    val isButtonVisible: Boolean,
    val description: String
)
