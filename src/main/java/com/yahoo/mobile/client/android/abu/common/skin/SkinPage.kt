/*
 * Contract for screens that report a skin type and redraw on skin change.
 */
package com.yahoo.mobile.client.android.abu.common.skin

import com.yahoo.mobile.client.android.abu.common.app.SuperAppSkin

interface SkinPage {

    val currentSkinType: SkinType

    fun updateUIForSkinChange(skin: SuperAppSkin)

}
