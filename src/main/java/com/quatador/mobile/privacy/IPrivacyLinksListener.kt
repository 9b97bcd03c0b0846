package com.quatador.mobile.privacy

import androidx.annotation.RestrictTo

/**
 * Restricted to the library group, so apps outside it are not meant to implement this listener.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
// Defines result listener for Privacy SDK's getPrivacyLinks api
interface IPrivacyLinksListener {
    // Triggered when the links have been successfully fetched
    fun onPrivacyLinksChanged(account: IPrivacyAccount?, linksData: PrivacyLinksData?)

    // Triggered if the links have not been changed since the last fetch
    fun onPrivacyLinksNotChanged(account: IPrivacyAccount?)

    // Triggered on error in fetching the links
    fun onFailure(account: IPrivacyAccount?, errorMsg: String?)
}
