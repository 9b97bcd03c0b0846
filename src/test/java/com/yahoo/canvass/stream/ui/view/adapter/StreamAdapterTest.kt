/*
 * Checks that StreamAdapter, on the replies screen, removes just the given reply when told not to
 * update the root message's count, leaving the parent and the other reply in order.
 */
package com.yahoo.canvass.stream.ui.view.adapter

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.Glide
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamAdapterTest {

    private fun message(id: String, replyId: String? = null) = Message().apply {
        setMessageId(id)
        setReplyId(replyId)
    }

    @Test
    fun removingAReplyWithoutCountingKeepsItsSiblings() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // A dynamic proxy implements every listener method as a no-op returning null, which is
        // enough since the test never clicks.
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ActionIconsClickedListener::class.java)) { _, _, _ -> null } as ActionIconsClickedListener
        val adapter = StreamAdapter(context, listener, ScreenName.REPLIES, null, Glide.with(context), RecyclerView(context))
        val parent = message("m1")
        // Both replies share the parent's message id and differ only by reply id, so the removal
        // cannot go by message id alone.
        val first = message("m1", "r1")
        val second = message("m1", "r2")
        adapter.addAll(listOf(parent, first, second))

        adapter.removeMessageFromAdapter(first, updateRootMessageCount = false)

        assertEquals(listOf<Any?>(parent, second), adapter.objects)
    }
}
