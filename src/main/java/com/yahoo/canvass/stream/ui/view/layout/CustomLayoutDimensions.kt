package com.yahoo.canvass.stream.ui.view.layout

/**
 * Simple data class to use as a communication between measure and layout phases for keeping intermediate measure data
 * (like measured height and width).
 */
data class CustomLayoutDimensions(var widthUsed: Int = 0, var heightUsed: Int = 0)
