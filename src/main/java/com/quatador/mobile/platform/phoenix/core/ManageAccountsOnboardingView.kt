/*
 * Shows a two-page onboarding dialog for managing accounts, with OnboardingPagerAdapter supplying
 * a toggle-account page and a remove-account page to a ViewPager. onCreateView inflates the layout
 * and binds the views. A page-change listener keeps the indicators, the main button's text and the
 * close button's visibility in step with the current page. The main button moves from the first
 * page to the second and dismisses the dialog on the second. Cancel and dismiss are both forwarded
 * to a listener that setDismissListener must set before either can happen.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

class ManageAccountsOnboardingView : DialogFragment() {

    /**
     * These positions are both the adapter's page indices and the cases handled in onPageSelected.
     */
    companion object {
        @VisibleForTesting
        const val TOGGLE_ACCOUNT_VIEW_POSITION: Int = 0
        @VisibleForTesting
        const val REMOVE_ACCOUNT_VIEW_POSITION: Int = 1
    }

    /**
     * This listener is read by onCancel and onDismiss; if it is still unset there, an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var dismissListener: DialogInterface.OnDismissListener

    /**
     * The view fields are assigned in onCreateView and are valid only after it has run.
     */
    @VisibleForTesting
    lateinit var viewPager: ViewPager

    @VisibleForTesting
    lateinit var pageOneIndicator: ImageView

    @VisibleForTesting
    lateinit var pageTwoIndicator: ImageView

    @VisibleForTesting
    lateinit var button: Button

    @VisibleForTesting
    lateinit var closeButton: ImageView

    fun setDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val phoenixAnalytics = PhoenixAnalytics.getInstance()
        // The event is logged each time the view is created.
        PhoenixAnalytics.logEventWithParams("phnx_manage_accounts_tutorial_screen", null)

        val view: View = inflater.inflate(
            R.layout.phoenix_manage_accounts_onboarding_layout,
            container, false
        )

        button = view.findViewById(R.id.button)
        closeButton = view.findViewById(R.id.close_action)
        pageOneIndicator = view.findViewById(R.id.pageOneIndicator)
        // onPageSelected does not fire for the initial page, so the first indicator is selected by
        // hand.
        pageOneIndicator.isSelected = true
        pageTwoIndicator = view.findViewById(R.id.pageTwoIndicator)
        viewPager = view.findViewById(R.id.viewpager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                when (position) {
                    TOGGLE_ACCOUNT_VIEW_POSITION -> {
                        pageOneIndicator.isSelected = true
                        pageTwoIndicator.isSelected = false
                        button.text = getString(R.string.phoenix_manage_accounts_toggle_acct_onboarding_button_text)
                        closeButton.visibility = View.VISIBLE
                    }
                    REMOVE_ACCOUNT_VIEW_POSITION -> {
                        pageTwoIndicator.isSelected = true
                        pageOneIndicator.isSelected = false
                        button.text = getString(R.string.phoenix_manage_accounts_remove_acct_onboarding_button_text)
                        // On the last page the close button is hidden, so the main button is the
                        // only way to dismiss.
                        closeButton.visibility = View.INVISIBLE
                    }
                }
            }
        })

        button.setOnClickListener {
            // 0 is TOGGLE_ACCOUNT_VIEW_POSITION: on the first page the button advances, and on any
            // other page it dismisses.
            if (viewPager.currentItem == 0) {
                viewPager.currentItem = 1
            } else {
                dismiss()
            }
        }
        CustomDialogHelper.setButtonColor(button, CustomDialogHelper.ButtonType.POSITIVE)

        closeButton.setOnClickListener { dismiss() }

        // childFragmentManager makes the page fragments belong to this dialog.
        viewPager.adapter = OnboardingPagerAdapter(
            childFragmentManager
        )

        val dialog = dialog
        // The dialog is null when the fragment is not shown as a dialog, and the safe calls then
        // skip this step. The title feature has to be requested before the dialog's content view
        // is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return view
    }

    class OnboardingPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            // This count must match the positions that getItem handles; any other position throws.
            return 2
        }

        override fun getItem(position: Int): Fragment {
            return when(position) {
                TOGGLE_ACCOUNT_VIEW_POSITION -> ToggleAccountOnboardingFragment()
                REMOVE_ACCOUNT_VIEW_POSITION -> RemoveAccountOnboardingFragment()
                else -> throw IllegalArgumentException("Unexpected position")
            }
        }

    }

    /**
     * Cancelling forwards to the same listener as dismissing.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismissListener.onDismiss(dialog)
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener.onDismiss(dialog)
    }
}
