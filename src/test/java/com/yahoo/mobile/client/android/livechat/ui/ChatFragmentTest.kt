package com.yahoo.mobile.client.android.livechat.ui

import com.yahoo.mobile.client.android.livechat.core.model.ec.Product
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatFragmentTest {
    /** A product that reaches a chat fragment which is not added (a stale one after recreation) is let go, without a crash. */
    @Test
    fun aNewProductForAFragmentThatIsNotAddedIsLetGo() {
        val product = Product(JSONObject("""{"property": "shopping", "id": "p1", "title": "An umbrella", "itemUrl": "https://shop.example/item/p1"}"""),
            "ec_featured_list")

        ChatFragment().onAddNewProducts(product)
    }
}
