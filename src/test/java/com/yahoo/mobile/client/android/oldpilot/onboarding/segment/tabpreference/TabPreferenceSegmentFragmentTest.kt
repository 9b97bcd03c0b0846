/*
 * Checks that TabPreferenceSegmentFragment, created for the onboarding's TAB_PREFERENCE step,
 * keeps its onboarding look after the activity is recreated. commitNow adds the fragment at once,
 * so it exists before recreate rebuilds the activity and its fragments from saved state. The
 * assertions then read views from the new activity.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference

import android.view.View
import androidx.constraintlayout.widget.Group
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabPreferenceSegmentFragmentTest {
    @get:Rule
    val device = OnDevice()

    /** The onboarding's tab step, made again as the device turns: it keeps its next button and hides the search and toolbar. */
    @Test
    fun theOnboardingStepStaysOnboardingWhenMadeAgain() {
        val controller = Robolectric.buildActivity(TabPreferenceActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction()
            .replace(R.id.tab_preference_activity_container, TabPreferenceSegmentFragment.newInstance(OnboardingStepConfig.OnboardingStep.TAB_PREFERENCE))
            .commitNow()
        // recreate swaps in a new activity, so controller.get() is called again afterwards; views
        // taken before this point belong to the destroyed one.
        controller.recreate()
        val screen = controller.get().findViewById<View>(R.id.tab_preference_activity_container)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tab_preference_segment_action_button).visibility)
        // The search controls form a ConstraintLayout Group, whose visibility applies to every
        // view it references.
        assertEquals(View.GONE, screen.findViewById<Group>(R.id.tab_preference_segment_search_group).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tab_preference_segment_toolbar).visibility)
    }
}
