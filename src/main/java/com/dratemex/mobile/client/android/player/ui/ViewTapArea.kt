package com.dratemex.mobile.client.android.player.ui

/**
 * The side of the player view a double tap landed on, with the tap's coordinates.
 */
sealed class ViewTapArea(val coordinates: Coordinates) {
    class LeftHalf(coordinates: Coordinates) : ViewTapArea(coordinates)
    class RightHalf(coordinates: Coordinates) : ViewTapArea(coordinates)
}
