/*
 * Starts a skin-aware activity with the no-animation flag and adds a page fragment that records
 * any skin it is given. It then changes the app's skin and checks that the page received the new
 * one. The page implements SkinPage with FollowSkin, and the test expects the activity to pass the
 * change on to it.
 */
package com.yahoo.mobile.client.android.abu.common.activity

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.SuperAppSkin
import com.yahoo.mobile.client.android.abu.common.skin.SkinPage
import com.yahoo.mobile.client.android.abu.common.skin.SkinType
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Overrides isSkinChangeEnabled to return true for this screen.
 */
class SkinnedActivity : BaseActivity() {
    override fun isSkinChangeEnabled() = true
}

/**
 * Keeps the last skin passed to updateUIForSkinChange so the test can read it; it stays null until
 * a change arrives.
 */
class SkinnedPage : Fragment(), SkinPage {
    var skin: SuperAppSkin? = null
    override val currentSkinType: SkinType = SkinType.FollowSkin
    override fun updateUIForSkinChange(skin: SuperAppSkin) {
        this.skin = skin
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    @get:Rule
    val device = OnDevice()

    /** A skinned screen restarted without its transition, as restartSelfWithoutTransition does, follows a later skin change. */
    @Test
    fun aScreenRestartedWithoutTransitionFollowsTheSkin() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SkinnedActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        val activity = Robolectric.buildActivity(SkinnedActivity::class.java, intent).setup().get()
        val page = SkinnedPage()
        // commitNow attaches the page before the skin changes.
        activity.supportFragmentManager.beginTransaction().add(page, "page").commitNow()

        CommonModule.app.skinManager.set(SuperAppSkin.PURPLE)
        // Idling the main looper runs any work posted by the skin change before the check.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(SuperAppSkin.PURPLE, page.skin)
    }
}
