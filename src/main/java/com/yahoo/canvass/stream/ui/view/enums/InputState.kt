/*
 * Which input kind is active; unlike CanvassInputType, not Parcelable and without ALL.
 */
package com.yahoo.canvass.stream.ui.view.enums

enum class InputState {
    INPUT_TYPE_TEXT,
    INPUT_TYPE_GIF,
    INPUT_TYPE_LINK
}
