/*
 * Decides whether the podcast mini player may appear on a given activity, hiding it on video
 * screens. The video flag is left unchanged on comment screens, so comments opened while watching
 * a video keep it hidden.
 */
package com.yahoo.mobile.client.android.oldpilot.podcast

import android.app.Activity
import com.yahoo.mobile.client.android.abu.common.canvass.CanvassActivity
import com.yahoo.mobile.client.android.oldpilot.livechat.LiveActivity
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity

class PodcastPlayerControlPolicy: PodcastHelper.MiniPlayerControlPolicy {
        private var isUserWatchingVideo: Boolean = false
        private fun isCommentActivity(activity: Activity): Boolean {
            return activity is CanvassActivity ||
                    activity is com.yahoo.canvass.stream.ui.view.activity.CanvassActivity
        }

        private fun isVideoActivity(activity: Activity): Boolean {
            return activity is VodStreamActivity ||
                    activity is LiveActivity
        }

        override fun canShowAt(activity: Activity): Boolean {
            val show: Boolean
            // For example, VodStreamActivity returns false and sets the flag; a following
            // CanvassActivity also returns false; any other activity then clears the flag and
            // returns true.
            if (isUserWatchingVideo && isCommentActivity(activity)) {
                show = false
            } else {
                isUserWatchingVideo = isVideoActivity(activity)
                show = !isUserWatchingVideo
            }
            return show
        }

}
