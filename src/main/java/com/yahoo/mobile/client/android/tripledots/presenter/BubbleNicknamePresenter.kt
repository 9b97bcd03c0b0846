/*
 * Applies a BubbleNicknamePresenterSpec to a nickname TextView and optional icon, container and
 * start-block views. The text is parsed as HTML. The container background and icon are set to null
 * when the spec has no resource, so a background set earlier does not remain.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.tripledots.utils.HtmlUtils

internal class BubbleNicknamePresenter(private val spec: BubbleNicknamePresenterSpec) {

    fun bindTo(nicknameView: TextView, nicknameIcon: ImageView? = null, nicknameContainer: View? = null, nicknameStartBlock: View? = null) {

        nicknameView.isVisible = spec.isVisible
        nicknameView.text = HtmlUtils.fromHtml(spec.text)
        nicknameView.setTextColor(spec.textColor)
        // update the nickname start block visibility
        nicknameStartBlock?.isVisible = spec.enableAdminNicknameStyle

        spec.customBackground?.also {
            nicknameContainer?.background = drawable(it)
        } ?: run {
            nicknameContainer?.background = null
        }

        // The icon is shown only when the spec carries an icon resource.
        spec.customIcon.also {
            nicknameIcon?.isVisible = it != null
        }

        nicknameIcon?.background = spec.customIcon?.let {
            drawable(it)
        } ?: null
    }
}
