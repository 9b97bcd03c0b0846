package com.yahoo.mobile.client.android.libs.mango

/**
 * OverlayShape to indicate the popup background shape type
 */
enum class OverlayShape  {
    /**
     * Circle shape type
     */
    CIRCLE,
    /**
     * Rect shape type
     */
    RECTANGLE
}
