/*
 * Updates the profile toolbar whenever the author changes, loading the author's image and setting
 * the display name.
 */
package com.yahoo.canvass.userprofile.ui.fragment

import androidx.lifecycle.Observer
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.utils.StringUtils
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils

/**
 * The observer to control user profile author.
 */
class UserProfileAuthorObserver : Observer<Author> {
    val fragment: UserProfileFragment

    constructor(fragment: UserProfileFragment) {
        this.fragment = fragment
    }

    override fun onChanged(author: Author) {
        ViewBindingUtils.loadProfileImage(fragment.userProfileToolbarImage, author)
        // The display name goes through StringUtils.fromHtml first, so markup in it is converted
        // rather than shown raw.
        fragment.userProfileToolbarName.text = StringUtils.fromHtml(author.displayName)
    }
}
