/*
 * Dispatches player and screen clicks by actionId, casting the untyped target in each branch. The
 * mute branch toggles the player's volume and keeps the pre-mute level on the view. It records the
 * user's choice on the media item, in telemetry and in a flag on the view. The menu branch places
 * a popup just below the menu button with its right edge aligned to the button's. Ids above 7 or
 * below 0 treat the target as a View-to-Unit function.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View
import com.dratemex.mobile.client.android.player.ui.util.MediaItemInteractionUtil
import com.valsatec.android.podcast.ui.audio.viewholder.PlayerViewHolder
import com.valsatec.android.podcast.ui.podcast.fragment.PodcastFragment
import com.yahoo.canvass.stream.ui.view.activity.CanvassActivity
import com.yahoo.canvass.widget.carousel.ui.view.views.Carousel
import com.yahoo.mobile.client.android.oldpilot.exploreland.ExplorelandFragment
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabActivity
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.WeatherViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.view.VideoChallengeView

class MultiViewClickListener(val target: Any,
                             val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                (target as MuteControlView).apply {
                    // With no player attached the click does nothing, and hasUserMuteInteraction
                    // stays unchanged.
                    player?.let {
                        val muted = isPlayerMuted(it)
                        // unmute to last set audio level, and if audio level did not exist, use 1.0f
                        if (muted) {
                            // Example: muting at 0.6 stores 0.6 on the view and sets the player to
                            // 0.0, and the next tap restores 0.6. A stored 0.0 would restore
                            // silence, so it is replaced by 1.0.
                            it.audioLevel = if (audioLevel == 0.0f) 1.0f else audioLevel
                        } else {
                            // mute and set audio level to 0.0f
                            audioLevel = it.audioLevel
                            it.audioLevel = 0.0f
                        }

                        // The media item and telemetry both receive the new state, which is the
                        // negation of the muted value read before the change.
                        it.currentMediaItem?.apply {
                            MediaItemInteractionUtil.setUserMuted(this, !muted)
                        }
                        telemetryManager.logVolumeTap(it, !muted)
                        hasUserMuteInteraction = true // keep track of user triggered mute
                    }
                }
            }
            1 -> {
                (target as PlayerViewHolder).apply {
                    // getLocationOnScreen fills this array with the x and then the y of the
                    // button's top-left corner on screen.
                    val location = IntArray(2)
                    menuButton.getLocationOnScreen(location)
                    // Aligns the popup's right edge with the button's. For example, a button at x
                    // 500 with width 100 and a popup 300 wide gives a left edge of 300. This
                    // relies on the popup's content view having been measured already.
                    val l = location[0] + menuButton.measuredWidth - menuPopupWindow.contentView.measuredWidth
                    // The top edge is the button's bottom, so the popup opens directly below it.
                    val t = location[1] + menuButton.measuredHeight
                    menuPopupWindow.showAtLocation(view, 0, l, t)
                }
            }
            // If the fragment is detached, activity is null and the click is ignored.
            2 -> {
                (target as PodcastFragment).activity?.apply { onBackPressed() }
            }

            3 -> {
                (target as CanvassActivity).bottomSheetBehavior.state = 5
            }

            4 -> {
                (target as Carousel).onStartConvoClicked()
            }

            5 -> {
                ExplorelandFragment.onMemberEntryClick(target as ExplorelandFragment, view)
            }

            6 -> {
                MyTabActivity.onClientServiceEntryClicked(target as MyTabActivity, view)
            }

            7 -> {
                WeatherViewHolder.onNoLocationPermissionActionClick(target as WeatherViewHolder, view)
            }
            else -> {
                // The target here is a function that receives the clicked view. Every id not
                // listed above ends up in this branch.
                VideoChallengeView.invokeClickCallback(target as Function1<View, Unit>, view)
            }
        }
    }
}
