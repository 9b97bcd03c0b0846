/*
 * Carries a parcelable tab host configuration (user info, space id settings, ordered tabs, UI
 * options, app ids) and a Builder that gathers them through chained setters that return the
 * builder itself. Only user info and space id config are required; the UI spec and the app id list
 * get defaults when unset.
 */
package com.yahoo.mobile.client.android.mbox.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class MboxTabHostConfig(
    val userInfo: MboxUserInfo,
    val spaceIdConfig: MboxSpaceIdConfig,
    val tabs: List<MboxTabConfig>,
    val uiSpec: MboxTabHostUiSpec = MboxTabHostUiSpec(),
    val handledAppIds: List<String> = emptyList()
) : Parcelable {
    class Builder {
        private var userInfo: MboxUserInfo? = null
        private var spaceIdConfig: MboxSpaceIdConfig? = null
        private val tabs = ArrayList<MboxTabConfig>()
        private var uiSpec: MboxTabHostUiSpec? = null
        private var handledAppIds: List<String> = emptyList()

        /**
         * Throws IllegalStateException when userInfo or spaceIdConfig was never set; tabs are
         * copied, so later addTab calls leave an already built config unchanged.
         */
        fun build() = MboxTabHostConfig(
            userInfo = userInfo ?: throw IllegalStateException("missing userInfo"),
            spaceIdConfig = spaceIdConfig ?: throw IllegalStateException("missing spaceIdConfig"),
            tabs = tabs.toList(),
            uiSpec = uiSpec ?: MboxTabHostUiSpec(),
            handledAppIds = handledAppIds
        )

        fun setUserInfo(userInfo: MboxUserInfo) = apply { this.userInfo = userInfo }

        fun setSpaceIdConfig(spaceIdConfig: MboxSpaceIdConfig) = apply { this.spaceIdConfig = spaceIdConfig }

        fun addTab(tab: MboxTabConfig) = apply { this.tabs.add(tab) }

        fun setUiSpec(uiSpec: MboxTabHostUiSpec) = apply { this.uiSpec = uiSpec }

        fun getHandledAppIds() = handledAppIds

        fun setHandledAppIds(handledAppIds: List<String>) = apply { this.handledAppIds = handledAppIds }
    }
}
