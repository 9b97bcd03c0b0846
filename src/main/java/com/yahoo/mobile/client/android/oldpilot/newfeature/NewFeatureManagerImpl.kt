/*
 * Gives the base NewFeatureManager a UI component that shows a NewFeaturePanel for the given
 * content and reports whether the show call succeeded.
 */
package com.yahoo.mobile.client.android.oldpilot.newfeature

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureContent
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureContentProvider
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureI13nEvent
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureManager

class NewFeatureManagerImpl(context: Context, contentProvider: NewFeatureContentProvider) :
    NewFeatureManager(context, contentProvider) {

    /**
     * Created once per manager and returned by every read of uiComponent.
     */
    private val component = object : NewFeatureManager.UiComponent {
        override fun showIfNeed(
            content: NewFeatureContent,
            fragmentManager: FragmentManager,
            yi13nEvent: NewFeatureI13nEvent
        ): Boolean {
            try {
                NewFeaturePanel.newInstance(content, yi13nEvent)
                    .show(fragmentManager, "FeaturePanel_${content.page.name}")
                return true
            } catch (e: IllegalStateException) {
                return false
            }
        }
    }

    override val uiComponent: NewFeatureManager.UiComponent
        get() = component
}
