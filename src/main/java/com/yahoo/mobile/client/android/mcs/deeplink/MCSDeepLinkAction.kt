/*
 * Two outcomes of a deep link: push a fragment, or run a block that finishes.
 */
package com.yahoo.mobile.client.android.mcs.deeplink

import com.yahoo.mobile.client.android.mcs.fragment.MCSFragment

sealed class MCSDeepLinkAction {
    class PushFragment(val fragment: MCSFragment) : MCSDeepLinkAction()
    class FinishActivity(val block: () -> Unit) : MCSDeepLinkAction()
}
