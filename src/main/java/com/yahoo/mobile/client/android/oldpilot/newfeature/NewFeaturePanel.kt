/*
 * A drawer that renders a new-feature announcement with Compose. newInstance packs the content and
 * its tracking event into the fragment arguments. onCreateView builds a ComposeView, and initView
 * reads both values back to draw FeaturePanelScreen. The go button opens the unit's link, logs a
 * tap and closes the panel; the next button only logs a tap.
 */
package com.yahoo.mobile.client.android.oldpilot.newfeature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureContent
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureContentUnit
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureI13nEvent
import com.yahoo.mobile.client.android.abu.common.view.ABUDrawer

class NewFeaturePanel : ABUDrawer() {

    companion object {
        private const val BUNDLE_KEY_CONTENT = "BUNDLE_KEY_CONTENT"
        private const val BUNDLE_KEY_I13N = "BUNDLE_KEY_I13N"

        /**
         * Use this instead of the constructor: the panel reads both values only from its
         * arguments, which the framework restores when it recreates the fragment.
         */
        fun newInstance(content: NewFeatureContent, yi13nEvent: NewFeatureI13nEvent): NewFeaturePanel {
            val bundle = Bundle().apply {
                putParcelable(BUNDLE_KEY_CONTENT, content)
                putParcelable(BUNDLE_KEY_I13N, yi13nEvent)
            }
            return NewFeaturePanel().apply {
                arguments = bundle
            }
        }
    }

    /**
     * The drawer opens fully expanded rather than partly.
     */
    override fun expandedByDefault(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val rootView =
            ComposeView(context).apply {
                // Disposes the composition when the fragment's view tree lifecycle is destroyed,
                // so it lives as long as the view rather than the fragment.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            }
        initView(rootView)
        return rootView
    }

    private fun initView(rootView: ComposeView) {
        // If either argument is missing, no content is set and the panel stays blank.
        val content = arguments?.getParcelable<NewFeatureContent>(BUNDLE_KEY_CONTENT) ?: return
        val i13nEvent = arguments?.getParcelable<NewFeatureI13nEvent>(BUNDLE_KEY_I13N) ?: return

        rootView.setContent {
            SuperTheme {
                val modifier = Modifier.fillMaxWidth()
                // Map + lets the right side win, so elm and slk replace any same-named keys in
                // i13nEvent.params; for example params {elm: x} become {elm: go, slk: ...} on go.
                // Go logs and then dismisses; next logs and leaves the panel open.
                FeaturePanelScreen(modifier, content, onClickBtn = { curContent ->
                    curContent.link?.let { link ->
                        if (link.isNotEmpty()) {
                            // A null or empty link skips navigation, but the click is still logged
                            // and the panel is still dismissed.
                            CommonModule.app.handleDeepLink(rootView.context, link)
                        }
                    }
                    Yi13nUtil.logEvent(
                        "popup_notice_click",
                        i13nEvent.spaceId,
                        i13nEvent.params + mapOf("elm" to "go", Yi13nParam.SLK to curContent.i13nSlk),
                        eventTrigger = Yi13nUtil.EventTrigger.TAP
                    )
                    dismiss()
                }, onClickNextBtn = {
                    Yi13nUtil.logEvent(
                        "popup_notice_click",
                        i13nEvent.spaceId,
                        i13nEvent.params + mapOf("elm" to "next", Yi13nParam.SLK to it.i13nSlk),
                        eventTrigger = Yi13nUtil.EventTrigger.TAP
                    )
                })
            }
        }
    }
}
