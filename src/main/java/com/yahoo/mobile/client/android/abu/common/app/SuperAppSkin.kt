package com.yahoo.mobile.client.android.abu.common.app

/**
 * Skins of superapp
 */
enum class SuperAppSkin {
    DEFAULT,
    PURPLE;
}
