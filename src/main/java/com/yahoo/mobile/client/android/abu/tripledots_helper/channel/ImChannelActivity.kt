package com.yahoo.mobile.client.android.abu.tripledots_helper.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.yahoo.mobile.client.android.abu.tripledots_helper.ChatRoomCategory
import com.yahoo.mobile.client.android.abu.tripledots_helper.ImActivity
import com.yahoo.mobile.client.android.abu.tripledots_helper.TRIPLEDOTS_ARG_CHANNEL_ID
import com.yahoo.mobile.client.android.abu.tripledots_helper.TRIPLEDOTS_ARG_CHATROOM_CATEGORY
import com.yahoo.mobile.client.android.abu.tripledots_helper.TRIPLEDOTS_ARG_STATE
import com.yahoo.mobile.client.android.abu.tripledots_helper.channel.broadcast.ImBroadcastChannelFragment
import com.yahoo.mobile.client.android.abu.tripledots_helper.channel.group.ImGroupChannelFragment
import com.yahoo.mobile.client.android.abu.tripledots_helper.channel.single.ImSingleChannelFragment

/**
 * The chat room screen: shows the channel fragment of the chat room's category (single, group or
 * broadcast), with the intent's extras as the fragment's arguments.
 */
class ImChannelActivity : ImActivity() {

    private var category: ChatRoomCategory? = null

    override fun onPreInitContentView() {
        category = intent.getSerializableExtra(TRIPLEDOTS_ARG_CHATROOM_CATEGORY) as? ChatRoomCategory
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The fragment fills the window's content view; no layout of its own is needed.
    }

    override fun onShowTDSFragment() {
        // After a re-creation the fragment manager has restored the fragment already.
        if (supportFragmentManager.findFragmentById(android.R.id.content) != null) {
            return
        }
        val args = intent.extras
        val fragment: ImChannelFragment = when (category) {
            ChatRoomCategory.SINGLE -> ImSingleChannelFragment.getInstance(args)
            ChatRoomCategory.GROUP -> ImGroupChannelFragment.getInstance(args)
            ChatRoomCategory.BROADCAST -> ImBroadcastChannelFragment.getInstance(args)
            null -> {
                finish()
                return
            }
        }
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment, fragment.getFragmentTag())
            .commit()
        // The fragment opens the channel once it has a context (at once, or from its onCreateView).
        fragment.onShowTDSFragment()
    }

    companion object {
        /**
         * Opens the chat room of the given category and channel id; state is the channel's
         * launch state handed to the fragment.
         */
        fun launchByChannelId(
            context: Context,
            category: ChatRoomCategory,
            channelId: String,
            tdsLaunchState: Parcelable? = null
        ) {
            val intent = Intent(context, ImChannelActivity::class.java).apply {
                putExtra(TRIPLEDOTS_ARG_CHATROOM_CATEGORY, category)
                putExtra(TRIPLEDOTS_ARG_CHANNEL_ID, channelId)
                putExtra(TRIPLEDOTS_ARG_STATE, tdsLaunchState)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }
}
