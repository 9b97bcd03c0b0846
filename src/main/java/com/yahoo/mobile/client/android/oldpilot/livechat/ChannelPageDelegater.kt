/*
 * Holds a replaceable static launcher for opening channel pages. The default launcher asks the
 * app's intent provider for an entity intent and starts it. Callers go through
 * channelPageLauncher, which any code can reassign, while defaultLauncher stays available for
 * restoring it.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat

import android.content.Context
import com.valsatec.android.podcast.follow.model.FollowType
import com.yahoo.mobile.client.android.abu.common.CommonModule

class ChannelPageDelegater {
    companion object {
        /**
         * Each launch in the default does nothing when its identifier is null or when the intent
         * provider returns no intent.
         */
        @JvmStatic
        val defaultLauncher = object : IChannelPageLauncher {
            override fun launch(
                context: Context,
                uuid: String?,
                title: String?,
                avatarUrl: String?,
                followCounts: Int?,
                bannerUrl: String?,
                sourceType: IChannelPageLauncher.SourceType
            ) {
                // Only the context and uuid are used; title, avatar, follow count, banner and
                // source type are ignored. The uuid is always looked up as a TV channel.
                uuid?.let {
                    CommonModule.app.intentProvider.getEntityIntentForUuid(
                        context,
                        uuid,
                        FollowType.TV_CHANNEL.value
                    )?.let { intent ->
                        context.startActivity(intent)
                    }
                }
            }

            override fun launch(context: Context, alias: String?) {
                alias?.let {
                    CommonModule.app.intentProvider.getEntityIntentForAlias(
                        context,
                        alias
                    )?.let { intent ->
                        context.startActivity(intent)
                    }
                }
            }
        }

        @JvmStatic
        var channelPageLauncher: IChannelPageLauncher = defaultLauncher
    }

    interface IChannelPageLauncher {
        fun launch(context: Context,
                   uuid:String?,
                   title: String?,
                   avatarUrl: String?,
                   followCounts: Int?,
                   bannerUrl: String?,
                   sourceType: SourceType)

        fun launch(context: Context,
                   alias:String?)

        /**
         * The single value matches the only follow type the default launcher requests.
         */
        enum class SourceType {
            TV_CHANNEL
        }
    }
}
