/*
 * Display styles for a CozyType; STANDARD is the only one.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.model

enum class CozyTypeStyle {
    STANDARD;
}
