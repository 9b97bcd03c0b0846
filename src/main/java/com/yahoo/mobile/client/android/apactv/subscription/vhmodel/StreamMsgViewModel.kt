/*
 * Holds the title, description and button text for a stream message card, and whether its button
 * shows, so StreamMsgViewHolder can render that message.
 */
package com.yahoo.mobile.client.android.apactv.subscription.vhmodel

import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack
import com.yahoo.mobile.client.android.apactv.subscription.viewholder.StreamMsgViewHolder

class StreamMsgViewModel(override val title: String?,
                         override val description: String?,
                         override val buttonText: String?,
                         private val showButton: Boolean? = false): StreamMsgViewHolder.Model {

    override fun onClicked() {
        TODO("not implemented")
    }

    /**
     * Returns the nullable flag as given: it defaults to false, but a caller that passes null gets
     * null here.
     */
    override fun showButton() = showButton
    override fun setCallBack(cb: ClickCallBack?) {
        TODO("not implemented")
    }
}
