/*
 * Routes a click to one of several screen handlers chosen by actionId. The listener holds an
 * untyped target. On each click it casts that target to the type the id expects and passes it to
 * that type's handler, usually together with the clicked view. The caller decides which target
 * goes with which id. If the target does not match the id, the cast throws when the click happens.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View
import com.yahoo.canvass.stream.ui.view.activity.ReplyActivity
import com.yahoo.canvass.widget.carousel.ui.view.views.Carousel
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabActivity
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.EntityGalleryModuleViewHolder
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment
import com.yahoo.mobile.client.android.oldpilot.ymenu.setting.YMenuSettingActivity

/**
 * target is typed Any so that one listener class can serve unrelated screens, which means its
 * runtime type must match actionId.
 */
class ActivityClickListener(val target: Any,
                            val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Ids 0 to 5 each pick a specific handler. Any other value, including a negative one,
        // falls to the else branch and is cast to YMenuSettingActivity.
        when (actionId) {
            0 -> {
                PlayBackSpeedControlView.showSpeedPopup(target as PlayBackSpeedControlView, view)
            }

            // Ids 1 and 2 do not pass the clicked view on. Id 1 calls an instance method, while id
            // 2 hands only the target to a static helper.
            1 -> {
                (target as ReplyActivity).postComment()
            }

            2 -> {
                Carousel.reloadCarousel(target as Carousel)
            }

            3 -> {
                MyTabActivity.onSettingsEntryClicked(target as MyTabActivity, view)
            }
            4 -> {
                EntityGalleryModuleViewHolder.GalleryListAdapter.MoreViewHolder.handleMoreClick(
                        target as EntityGalleryModuleViewHolder.GalleryListAdapter.MoreViewHolder.EventListener, view)
            }

            5 -> {
                TabPreferenceSegmentFragment.onRetryClicked(target as TabPreferenceSegmentFragment, view)
            }

            else -> {
                YMenuSettingActivity.completeChildFragments(target as YMenuSettingActivity, view)
            }
        }
    }
}
