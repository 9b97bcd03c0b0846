/*
 * Drives MainActivity's first-start onboarding through its sign-in, skin and notification steps,
 * and checks that the onboarding container ends up GONE. Each step is awaited with settleUntil
 * before its button is clicked, because every step shows only after the previous one has settled.
 * The notification step's permission request gets no system dialog, so the test answers it itself
 * through Robolectric's shadows.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingFragmentTest {
    @get:Rule
    val device = OnDevice()

    /** The first start walks the onboarding: sign-in later, skin, notifications allowed; then it gives way to the news land. */
    @Test
    fun theOnboardingEndsOnTheNewsLand() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val onboarding = main.findViewById<View>(R.id.attached_container)
        settleUntil(5) { "Maybe later" in texts(onboarding) }
        tap("Maybe later")
        settleUntil(5) { main.findViewById<View>(R.id.skin_setting_action_button)?.isShown == true }
        main.findViewById<View>(R.id.skin_setting_action_button).performClick()
        settleUntil(5) { main.findViewById<View>(R.id.notification_segment_action_button)?.isShown == true }
        main.findViewById<View>(R.id.notification_segment_action_button).performClick()

        // lastRequestedPermission is the request the activity made; its requestCode is passed back
        // below so the activity can match the result to that request.
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // Granting on the application shadow makes later permission checks agree with the GRANTED
        // result delivered next. The result alone would leave the permission state denied.
        shadowOf(main.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The onboarding counts as finished when its container is GONE, not when it is removed.
        settleUntil(5) { onboarding.visibility == View.GONE }
        assertEquals(View.GONE, onboarding.visibility)
    }
}
