package com.yahoo.mobile.client.android.livechat.core.model

import android.os.Parcel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserFollowingListTest {
    private fun page(total: Int, vararg ids: String) = UserFollowingList(JSONObject().put("total", total)
        .put("items", ids.fold(org.json.JSONArray()) { items, id -> items.put(JSONObject().put("id", id).put("display_name", "Channel $id")) }))

    /** Every item of the list was fetched, one of them given twice: the list is complete. */
    @Test
    fun aListWhoseItemsWereAllFetchedIsComplete() {
        val list = page(3, "c1", "c2", "c2")

        assertEquals(2, list.followingChannels.size)
        assertTrue(list.isComplete)
    }

    /** A list passed through a Parcel and restored drops a channel removed by its id. */
    @Test
    fun aRestoredListDropsAChannelRemovedById() {
        val parcel = Parcel.obtain()
        page(2, "c1", "c2").writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = UserFollowingList.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertTrue(restored.removeChannel("c1"))
        assertEquals(listOf("c2"), restored.followingChannels.map { it.uuid })
    }
}
