package com.valsatec.android.podcast.follow.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.valsatec.android.podcast.follow.model.FollowType

/**
 * Base view for components that could be bound to a follow item, and customize its own behaviour based on item's state.
 */
abstract class FollowItemAwareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
) {

    private var item: FollowUiHelper.Item? = null
    private var followUiHelper: FollowUiHelper? = null

    abstract fun onFollowItemChanged(item: FollowDbItem?)
    abstract fun onGetItemError(item: FollowUiHelper.Item, e: Throwable)

    //region Initialization Functions
    /**
     * Set up this view with the provided item id and displayName.
     * @param itemId Id of the item
     * @param type Type of the follow item
     * @param displayName Display name of the followed item
     * @param imageUrl Avatar image of the item
     * @param alias Alias of the item
     */
    fun setup(
        itemId: String,
        type: FollowType,
        displayName: String? = null,
        imageUrl: String? = null,
        alias: String? = null
    ) {
        // Calling again with the same id and type does nothing. New displayName, imageUrl or alias
        // values are then ignored, and no second helper is bound.
        if (item?.itemId != itemId || item?.followType != type) {
            item = FollowUiHelper.Item(itemId, type)
            item?.also {
                it.displayName = displayName
                it.imageUrl = imageUrl
                it.alias = alias
                val helper = FollowUiHelper(it, object : FollowUiHelper.Listener {
                    override fun onGetItemError(item: FollowUiHelper.Item, e: Throwable) {
                        // Errors reach the subclass only while this view is attached. State
                        // updates are forwarded whether or not it is attached.
                        if (isAttachedToWindow) {
                            this@FollowItemAwareView.onGetItemError(item, e)
                        }
                    }

                    override fun updateFollowState(followDbItem: FollowDbItem?) {
                        this@FollowItemAwareView.onFollowItemChanged(followDbItem)
                    }
                })
                // The helper is bound before being stored, so followUiHelper still refers to the
                // previous helper during bindView.
                helper.bindView(this)
                followUiHelper = helper
            }
        }
    }
    //endregion
}
