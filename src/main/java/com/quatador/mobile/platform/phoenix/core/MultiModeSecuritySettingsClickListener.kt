/*
 * Click listener with two modes chosen by an integer, casting its two untyped arguments per
 * branch. Mode 0 cancels a dialog and opens the system security settings, and every other mode
 * forwards to a gallery item click handler.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.EntityGalleryModuleViewHolder

class MultiModeSecuritySettingsClickListener(val mode: Int, val first: Any, val second: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                with(first as Dialog) {
                    val activity = second as Activity
                    cancel()
                    val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
                    // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task rather
                    // than on the calling activity's back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                }
            }
            else -> {
                EntityGalleryModuleViewHolder.GalleryListAdapter.FollowingItemViewHolder.handleItemClick(
                        first as EntityGalleryModuleViewHolder.GalleryListAdapter.FollowingItemViewHolder.EventListener,
                        second as EntityGalleryModuleViewHolder.GalleryListAdapter.FollowingItemViewHolder, v)
            }
        }
    }
}
