/*
 * Shows a member challenge panel as a frameless, full-width dialog pinned to the bottom of the
 * screen, with no dimming behind it. The factory packs a challenge config and a UI mode into the
 * arguments. onViewCreated reads them back, themes the background and close icon, and hands both
 * to the embedded MemberPanelContainer. The root view stays hidden until the container's listener
 * reports the first load as ready, and a first-load failure dismisses the dialog.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel

import android.app.Dialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.abu.membership.R
import kotlin.jvm.JvmOverloads

@StabilityInferred(parameters = 0)
class MemberTaskBottomPanel : DialogFragment() {

    companion object {
        private const val ARGS_CHALLENGE_CONFIG = "key_challenge_config"
        private const val ARGS_UI_MODE = "key_ui_mode"

        @JvmOverloads
        fun newInstance(
            challengeConfig: ChallengeConfig,
            uiMode: UiMode = UiMode.SYSTEM
        ): MemberTaskBottomPanel = MemberTaskBottomPanel().apply {
            arguments = bundleOf(
                ARGS_CHALLENGE_CONFIG to challengeConfig,
                ARGS_UI_MODE to uiMode,
            )
        }
    }

    /**
     * Assigned in onViewCreated, so reading it before the view exists throws.
     */
    lateinit var memberPanelContainer: MemberPanelContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default theme, and the lack of a frame lets the layout's rounded
        // background show.
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // With the dim flag cleared, the content behind the panel stays undimmed.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.membership_member_task_panel, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Applied on every start, this gives full width and a height that fits the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stay hidden until the container reports its first load
        view.visibility = View.GONE

        // A missing or non-UiMode value falls back to SYSTEM, and only DARK picks dark resources
        // below, so SYSTEM and LIGHT look the same.
        val argUiMode = (arguments?.getSerializable(ARGS_UI_MODE) as? UiMode) ?: UiMode.SYSTEM

        view.findViewById<View>(R.id.membership_member_panel).setBackgroundResource(
            when (argUiMode) {
                UiMode.DARK -> R.drawable.common_bg_rounded_8_top_embeded_panel_dark
                else -> R.drawable.common_bg_rounded_8_top_embeded_panel
            }
        )

        view
            .findViewById<ImageView>(R.id.ivClose)
            .apply {
                setColorFilter(
                    ResourcesCompat.getColor(
                        resources,
                        when (argUiMode) {
                            UiMode.DARK -> R.color.common_icon_secondary_color_dark
                            else -> R.color.common_icon_secondary_color
                        },
                        null
                    ),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            .setOnClickListener {
                dismiss()
            }

        // The listener is set here so that it is already in place when the challenge is assigned
        // below.
        memberPanelContainer = view.findViewById<MemberPanelContainer>(R.id.membership_member_panel_content).apply {
            eventListener = containerEventListener
        }

        // With null arguments, no mode or challenge is set and the container keeps its own values.
        arguments?.let { args ->
            memberPanelContainer.uiMode = argUiMode
            memberPanelContainer.currentChallenge = args.getParcelable(ARGS_CHALLENGE_CONFIG)
        }
    }

    /**
     * Created with the fragment. It reaches the view through view?, so a callback that arrives
     * after the view is destroyed does nothing.
     */
    val containerEventListener = object : MemberPanelContainer.EventListener {
        override val toastParent: ViewGroup? get() = view?.findViewById(R.id.membership_member_panel_toast)

        override fun onFirstLoadReady() {
            super.onFirstLoadReady()
            view?.visibility = View.VISIBLE
        }

        override fun onFirstLoadFail() {
            super.onFirstLoadFail()
            // Dismissing with state loss allowed means a failure reported after the state has been
            // saved does not throw.
            dismissAllowingStateLoss()
        }
    }
}
