package com.syvatix.sdk.im.special

/**
 * User status display settings.
 *
 */
enum class LTUserSetting(var value: Long) {
    /**
     * All
     */
    USER_SETTING_ALL(-1),

    /**
     * Display
     */
    USER_SETTING_SHOW(0x00),

    /**
     * Invisible
     */
    USER_SETTING_HIDDEN(0x01),
}
