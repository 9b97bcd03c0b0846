/*
 * Sorts URL strings into kinds of deep link and maps each kind to an action. parse first checks
 * scheme and host, then tries the constants in declaration order through isMatch, and skips
 * internal-only kinds unless the call comes from MCS. getAction then yields either a fragment push
 * or a finishing block.
 */
package com.yahoo.mobile.client.android.mcs.deeplink

import android.net.Uri

import androidx.core.net.toUri

import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.fragment.web.MCSCartFragment
import com.yahoo.mobile.client.android.mcs.fragment.web.MCSWebPageFragment
import com.yahoo.mobile.client.android.mcs.util.MCSUrlUtils

enum class MCSDeepLinkType {
    HOME {
        // Paths are compared ignoring case, so /MCS/Home also matches.
        override fun isMatch(uri: Uri) = MCSUrlUtils.isValidScheme(uri)
                && MCSUrlUtils.isMCSHost(uri)
                && "/mcs/home".equals(uri.path, true)

        override fun getAction(url: String): MCSDeepLinkAction {
            // The block only asks the configured behavior delegate to go home when it is run.
            return MCSDeepLinkAction.FinishActivity(action@{
                MCSCore.config.behaviorDelegate.navigateToMCSHome()
            })
        }
    },
    ITEM {
        override fun isMatch(uri: Uri): Boolean {
            // runCatching turns a query lookup that throws, such as on an opaque URI, into no
            // match; a missing or empty gdid also fails.
            val containsGdid = runCatching { uri.getQueryParameter("gdid").isNullOrEmpty().not() }.getOrDefault(false)

            return MCSUrlUtils.isValidScheme(uri) && MCSUrlUtils.isMCSHost(uri) && "/mcs/item".equals(uri.path, true) && containsGdid
        }
    },
    PAYMENT {
        override fun isMatch(uri: Uri) = MCSUrlUtils.isValidScheme(uri)
                && MCSUrlUtils.isMCSHost(uri)
                && "/mcs/payment".equals(uri.path, true)

        override fun isOnlySupportedInternally() = true

        override fun getAction(url: String): MCSDeepLinkAction {
            return MCSDeepLinkAction.PushFragment(
                MCSCartFragment.newInstance(
                    url
                )
            )
        }
    },
    WATCH_LIST {
        override fun isMatch(uri: Uri) = MCSUrlUtils.isValidScheme(uri)
                && MCSUrlUtils.isMCSHost(uri)
                && "/mcs/watchlist".equals(uri.path, true)
    },
    ORDER_INQUIRY {
        override fun isMatch(uri: Uri) = MCSUrlUtils.isValidScheme(uri)
                && MCSUrlUtils.isMCSHost(uri)
                && "/mcs/orderlist".equals(uri.path, true)

        override fun isOnlySupportedInternally() = true
    },
    OTHER_MCS {
        // Matches any URI that passes parse's scheme and host check, so it must stay last or it
        // would hide every constant after it.
        override fun isMatch(uri: Uri) = MCSUrlUtils.isSupportableURL(uri) ||
                (MCSUrlUtils.isValidScheme(uri) && MCSUrlUtils.isMCSHost(uri))

        override fun isOnlySupportedInternally() = true
    };

    companion object {
        /**
         * Returns null when the scheme or host check fails or no allowed constant matches; with
         * isFromMCS false, PAYMENT, ORDER_INQUIRY and OTHER_MCS are never returned.
         */
        fun parse(url: String, isFromMCS: Boolean): MCSDeepLinkType? {
            val uri = url.toUri()
            return if (MCSUrlUtils.isValidScheme(uri) && MCSUrlUtils.isMCSHost(uri)) {
                values().firstOrNull {
                    if (it.isOnlySupportedInternally().not() || isFromMCS) {
                        it.isMatch(uri)
                    } else {
                        false
                    }
                }
            } else {
                null
            }
        }
    }

    abstract fun isMatch(uri: Uri): Boolean
    /**
     * Used by ITEM, WATCH_LIST, ORDER_INQUIRY and OTHER_MCS, which do not override it.
     */
    open fun getAction(url: String): MCSDeepLinkAction =
        MCSDeepLinkAction.PushFragment(MCSWebPageFragment.newInstance(url))

    open fun isOnlySupportedInternally() = false
}
