/*
 * Holds an immutable pair of float x and y positions, compared by value.
 */
package com.dratemex.mobile.client.android.player.ui

data class Coordinates(val posX: Float, val posY: Float)
