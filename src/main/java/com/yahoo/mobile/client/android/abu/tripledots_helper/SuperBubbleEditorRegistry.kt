/*
 * Supplies the chat library with bubble editor factories, picked by a tag string in
 * createBubbleEditorFactory, which dispatches to one create method per bubble kind. Each call
 * builds a new factory and nothing is cached. The image and video factories open this module's Im
 * editor fragments. The broadcast factory carries a notification built from the application
 * context, string resources and TripleDotsHelper settings, so a new Notification is made on every
 * call.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import android.app.Notification
import androidx.core.app.NotificationCompat
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.tripledots_helper.fragment.ImImageBubbleEditorFragment
import com.yahoo.mobile.client.android.abu.tripledots_helper.fragment.ImVideoBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.config.TDSBroadcastBubbleEditorFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSLotteryEditFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSTextBubbleEditorFragmentConfig
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBroadcastBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorRegistry
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSCampaignBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSCollectionBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSImageBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSListingBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSLotteryBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSStickerBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSTextBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSVideoBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.utils.TDSVideoNotification

class SuperBubbleEditorRegistry :
    TDSBubbleEditorRegistry {
    companion object {
        /**
         * Channel id passed to the upload notification builder below; it is public so other code
         * can refer to the same channel.
         */
        val IM_VIDEO_UPLOAD_NOTIFICATION_CHANNEL_ID = "im_video_upload_service"
    }

    /**
     * Maps a tag to its factory. The tag "tag_broadcast" resolves through
     * createCollectionBubbleEditorFactory, which returns a broadcast factory, so collection and
     * broadcast share one path. Any tag outside the eight listed hits error() and throws
     * IllegalStateException with the tag in its message, so callers must pass only these exact,
     * case-sensitive values.
     */
    override fun createBubbleEditorFactory(tag: String): TDSBubbleEditorFactory {
        return when (tag) {
            "tag_coupon" -> createCampaignBubbleEditorFactory()
            "tag_broadcast" -> createCollectionBubbleEditorFactory()
            "tag_image" -> createImageBubbleEditorFactory()
            "tag_video" -> createVideoBubbleEditorFactory()
            "tag_listing" -> createListingBubbleEditorFactory()
            "tag_lottery" -> createLotteryBubbleEditorFactory()
            "tag_sticker" -> createStickerBubbleEditorFactory()
            "tag_text" -> createTextBubbleEditorFactory()
            else -> error("Unsupported bubble editor factory for tag: $tag")
        }
    }

    /**
     * Uses the default text editor config with no overrides.
     */
    override fun createTextBubbleEditorFactory(): TDSTextBubbleEditorFactory {
        return TDSTextBubbleEditorFactory(TDSTextBubbleEditorFragmentConfig())
    }

    override fun createCampaignBubbleEditorFactory(): TDSCampaignBubbleEditorFactory {


        return object :
            TDSCampaignBubbleEditorFactory() {
            override fun create(): TDSBubbleEditorFragment {
                return object : TDSBubbleEditorFragment() {

                }
            }
        }
    }

    /**
     * Although declared as the collection factory, it returns a broadcast factory whose config
     * holds the upload notification. The notification is built here on every call, so
     * CommonModule.application must already be set when this runs.
     */
    override fun createCollectionBubbleEditorFactory(): TDSCollectionBubbleEditorFactory {
        return TDSBroadcastBubbleEditorFactory(
            TDSBroadcastBubbleEditorFragmentConfig(
                notification = buildUploadServiceNotification()
            )
        )
    }

    override fun createListingBubbleEditorFactory(): TDSListingBubbleEditorFactory {


        return object : TDSListingBubbleEditorFactory() {
            override fun create(): TDSBubbleEditorFragment {
                return object : TDSBubbleEditorFragment() {

                }
            }
        }
    }

    override fun createLotteryBubbleEditorFactory(): TDSLotteryBubbleEditorFactory {


        return object : TDSLotteryBubbleEditorFactory(
            config = TDSLotteryEditFragmentConfig()
        ) {
            override fun create(lottery: TDSLottery): TDSBubbleEditorFragment {
                return object : TDSBubbleEditorFragment() {

                }
            }
        }
    }

    override fun createStickerBubbleEditorFactory(): TDSStickerBubbleEditorFactory {
        return TDSStickerBubbleEditorFactory()
    }

    override fun createImageBubbleEditorFactory(): TDSImageBubbleEditorFactory {

        // Overrides create so the library opens this module's image editor fragment; each call
        // returns a new instance.
        return object : TDSImageBubbleEditorFactory() {
            override fun create(): TDSBubbleEditorFragment {
                return ImImageBubbleEditorFragment()
            }
        }
    }

    override fun createVideoBubbleEditorFactory(): TDSVideoBubbleEditorFactory {
        // Same pattern as the image factory, but create returns a new video editor fragment from
        // this module.
        return object : TDSVideoBubbleEditorFactory() {

            override fun create(): TDSBubbleEditorFragment {
                return ImVideoBubbleEditorFragment()
            }
        }
    }

    /**
     * Builds the notification from the application context. One string resource serves as both the
     * channel name and the body text. The title is the app display name from TripleDotsHelper, and
     * the small icon comes from TripleDotsHelper.config. The large icon is set to null and the
     * priority is the default.
     */
    private fun buildUploadServiceNotification(): Notification {
        val context = CommonModule.application.applicationContext

        return TDSVideoNotification.Builder(CommonModule.application)
            .setChannelId(IM_VIDEO_UPLOAD_NOTIFICATION_CHANNEL_ID)
            .setChannelName(
                context.resources.getString(
                    R.string.tds_notification_text_video_upload_service
                )
            )
            .setContentTitle(TripleDotsHelper.appDisplayName)
            .setContentText(
                context.resources.getString(
                    R.string.tds_notification_text_video_upload_service
                )
            )
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSmallIcon(TripleDotsHelper.config.notiIconRes)
            .setLargeIcon(null)
            .build()
    }
}
