package com.yahoo.canvass.stream.external.api

import com.yahoo.canvass.stream.data.entity.message.Author

/**
 * The Boolean result reports whether the host app handled the author click.
 */
interface UserInformationClickedListener {
    /**
     * Callback to be triggered when User clicks on an author's information.
     */
    fun onUserClicked(author: Author): Boolean
}
