package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

import com.yahoo.mobile.client.android.abu.common.CommonModule

/**
 * Builds the deeplink of this card on the app's main host.
 */
fun EverydayCardViewPresenter.deeplinkShareUrl() = "${CommonModule.app.appMainHost}/everyday?card=EverydayCard-${id}"

/**
 * Whether the given url points to this card: it is compared, ignoring case, with the card's deeplink,
 * share url and url, after replacing the first "mobi.yahoo.com" with "yahoo.com".
 */
fun EverydayCardViewPresenter.isSameAnchorUrl(widgetUrl: String): Boolean {
    // Only the first "mobi.yahoo.com" is replaced, in the given url and in both card urls alike,
    // so each side is normalised the same way.
    val starsEventForm = widgetUrl.replaceFirst("mobi.yahoo.com", "yahoo.com")
    val cardId = deeplinkShareUrl()
    val cardShareUrl = shareUrl.replaceFirst("mobi.yahoo.com", "yahoo.com")
    val cardUrl = url.replaceFirst("mobi.yahoo.com", "yahoo.com")
    // The comparison ignores case; the deeplink is compared without any replacement.
    return starsEventForm.equals(cardId, true)
            || starsEventForm.equals(cardShareUrl, true)
            || starsEventForm.equals(cardUrl, true)
}
