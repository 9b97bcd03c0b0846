/*
 * Builds a TosAdapter with no-op listeners and a bare lifecycle owner. It sets an empty redeem
 * list twice and expects the item count to stay the same, so the second empty load adds no second
 * header. The plain Application in @Config keeps the app's own Application class from starting.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.profile

import android.app.Application
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.RedeemViewModel
import com.yahoo.mobile.client.android.oldpilot.membership.tos.TOSSectionMoreItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TosAdapterTest {

    /** The redeem list comes back empty on two loads: the page shows its "top redeem" header once. */
    @Test
    fun anEmptyRedeemListLoadedTwiceKeepsOneHeader() {
        // A minimal owner. Its LifecycleRegistry stays in its initial INITIALIZED state, so
        // nothing tied to this lifecycle becomes active.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        val adapter = TosAdapter(ApplicationProvider.getApplicationContext(), owner.lifecycle,
            object : TosAdapter.MemberItemClickListener { override fun onClick(viewId: Int) {} },
            object : TosAdapter.SectionItemClickListener { override fun onClick(task: TOSSectionMoreItem) {} },
            {},
            object : TosAdapter.RedeemItemClickListener { override fun onClick(redeem: RedeemViewModel) {} },
            object : TosAdapter.UrlClickListener { override fun onClick(url: String) {} },
            object : TosAdapter.OnClickInterceptor { override fun onIntercept(v: View, position: Int) = false })

        adapter.setRedeemList(emptyList())
        // The count after the first empty load is the baseline. Any item that the second load adds
        // makes the counts differ.
        val shown = adapter.itemCount
        adapter.setRedeemList(emptyList())

        assertEquals(shown, adapter.itemCount)
    }
}
