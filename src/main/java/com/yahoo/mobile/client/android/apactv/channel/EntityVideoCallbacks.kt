/*
 * Handles clicks on big video cards by treating an item click the same as a play request. A live
 * video, or one of type "cavideo", opens VodStreamActivity for its uuid and passes the optional
 * state cache. Video and smartlink models then run the optional chain callback, and any other
 * model is only logged.
 */
package com.yahoo.mobile.client.android.apactv.channel

import android.content.Context

import com.yahoo.mobile.client.android.apactv.common.viewholder.BigVideoCardHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityCardViewModel
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntitySmartlinkViewModel
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityVideoViewModel
import com.yahoo.mobile.client.android.apactv.vodstream.VodStreamActivity
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache
import com.yahoo.mobile.client.share.logging.Log

class EntityVideoCallbacks @JvmOverloads constructor(
        val context: Context,
        val chainActiion: ((
                EntityCardViewModel
        ) -> Unit)? = null,
        val videoStateCache: YVideoStateCache? = null

) : BigVideoCardHolder.Callbacks {

    override fun onItemViewClick(model: BigVideoCardHolder.Model?) {
        onPlayVideo(model)
    }

    override fun onPlayVideo(model: BigVideoCardHolder.Model?) {
        when (model) {
            is EntityVideoViewModel -> {
                // Example: a non-live video of type "video" starts no activity and only reaches
                // the callback.
                if (model.video.isLive || model.video.type == "cavideo") {
                    context.startActivity(
                            VodStreamActivity.getIntentForVideoId(
                                    context,
                                    model.video.uuid,
                                    videoStateCache,
                                    false
                            )
                    )
                }
                // Runs after any activity launch, and also when no activity was started.
                chainActiion?.invoke(model)
            }
            is EntitySmartlinkViewModel -> {
                chainActiion?.invoke(model)
            }
            else -> {
                // A null model also ends up here.
                Log.e(TAG, "model is not support model: $model")
            }
        }
    }

    companion object {
        const val TAG = "EntityVideoCallbacks"
    }
}
