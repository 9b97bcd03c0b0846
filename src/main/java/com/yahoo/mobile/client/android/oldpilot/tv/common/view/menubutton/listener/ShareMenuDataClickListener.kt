/*
 * Shares an article through the system share sheet when the menu item is tapped. The chooser
 * carries a plain-text subject and body. It also gets the IntentSender of a broadcast
 * PendingIntent aimed at this app's ShareAppReceiver, which carries the space id and any i13n
 * params, so the receiver is told which target the user picked.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton.listener

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.yahoo.mobile.client.android.abu.common.i13n.ShareAppReceiver
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.view.menubutton.listener.OnMenuDataItemClickListener
import com.yahoo.mobile.client.android.oldpilot.R
import java.util.HashMap

/**
 * [OnMenuDataItemClickListener] for share menu data
 * @param context Context
 * @param shareTitle the share title
 * @param shareLink the shared link of the shared article
 * @param i13nSpaceId the i13n space id
 * @param i13nParams the i13n params
 */
class ShareMenuDataClickListener(
    context: Context,
    private val shareTitle: String,
    private val shareLink: String,
    private val i13nSpaceId: Long,
    private val i13nParams: HashMap<String, String>?
) : OnMenuDataItemClickListener(context) {

    private fun sendShareIntent(title: String, link: String) {
        val contextString = context
        // The title and link go on separate lines; trimIndent strips the shared leading
        // indentation of the raw string.
        val content = """
            $title
            $link
        """.trimIndent()

        val chooserIntent =
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, title)
                putExtra(Intent.EXTRA_TEXT, content)
            }

        val shortenLinkReadyIntent = Intent(context, ShareAppReceiver::class.java).apply {
            action = "soc_share"
            setPackage(context.packageName)
            // Params go in as a Serializable bundle entry only when present, so a null map leaves
            // the extra absent.
            i13nParams?.let {
                val bundle = Bundle().apply {
                    putSerializable(Yi13nParam.PARAMS, it)
                }
                putExtras(bundle)
            }
            putExtra("SPACE_ID", i13nSpaceId)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across shares,
        // replacing its extras each time; FLAG_MUTABLE lets the system add the chosen component.
        val picIntent =
            PendingIntent.getBroadcast(
                context,
                0,
                shortenLinkReadyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        // Create the chooser
        val shareChooser =
            Intent.createChooser(
                chooserIntent,
                context.getString(R.string.common_share_chooser_title),
                picIntent.intentSender
            )
        // Start the chooser intent
        context.startActivity(shareChooser)
    }

    /**
     * Always consumes the click after starting the chooser.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        sendShareIntent(title = shareTitle, link = shareLink)
        return true
    }
}
