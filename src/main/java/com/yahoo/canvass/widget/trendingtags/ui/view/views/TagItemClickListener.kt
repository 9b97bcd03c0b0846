package com.yahoo.canvass.widget.trendingtags.ui.view.views

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.StringUtils

/**
 * A click listener being assigned to every View in which a tag is being drawn.
 * Helps with keeping a track of user-selected tags.
 * @param tagLayout the layout being used to display a tag.
 * @param tagText the TextView containing the displayed tag text.
 * @param tagView the TagView instance that provides what tags are selected and a tag click listener.
 */
class TagItemClickListener(
    private val tagLayout: View,
    private val tagText: TextView,
    private val tagView: TagView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The store's selected-tag list is changed in place; the same list object is later given
        // back to the store.
        val selectedTags = tagView.trendingTagsStore?.selectedTags ?: mutableListOf()
        if (tagLayout.isSelected) {
            tagLayout.isSelected = false
            tagText.isSelected = false
            val removedTag = tagText.text.toString()
            // If the text is empty or the tag is not in the list, removal and logging are skipped.
            // The selection state is still cleared and the listener below still runs.
            if (!TextUtils.isEmpty(removedTag) && selectedTags.contains(removedTag)) {
                selectedTags.remove(removedTag)
                val params = Analytics.populateCommonParamsForTrendingTags(selectedTags, removedTag)
                params["selected_tag"] = removedTag
                // cpos is the count after the change. For example, with 3 tags selected, removing
                // one logs 2.
                params["cpos"] = selectedTags.size
                params["pos"] = tagView.indexOfTag(removedTag)
                Analytics.logEvent("canvass_side_convo_tag_remove_tap", true, Config.EventTrigger.TAP, params)
            }
        } else {
            tagText.isSelected = true
            tagLayout.isSelected = true
            val addedTag = tagText.text.toString()
            // The contains check stops the same tag from being added twice when selection state
            // and the list disagree.
            if (!TextUtils.isEmpty(addedTag) && !selectedTags.contains(addedTag)) {
                selectedTags.add(addedTag)
                val params = Analytics.populateCommonParamsForTrendingTags(selectedTags, addedTag)
                params["selected_tag"] = addedTag
                params["cpos"] = selectedTags.size
                params["pos"] = tagView.indexOfTag(addedTag)
                Analytics.logEvent("canvass_side_convo_tag_tap", true, Config.EventTrigger.TAP, params)
            }
        }

        // The store's selectedTags is only updated when a click listener is set. The listener gets
        // the cleanUpTags result, while the store gets the list itself.
        tagView.tagClickListener?.apply {
            onTagClicked(StringUtils.cleanUpTags(selectedTags))
            tagView.trendingTagsStore?.selectedTags = selectedTags
        }
    }
}
