/*
 * Hosts the profile tab as a container whose child fragment is always made a UserProfileFragment,
 * built from the init item and full URI carried in the arguments. Resume, first view creation,
 * visibility and TOS data changes all route into switchFragmentAccordingToLoginStatus, which
 * replaces the child only when it is not already a UserProfileFragment. Login, logout,
 * reselection, visibility and screen-view events are passed to whatever child sits in
 * ID_FRAGMENT_CONTAINER when it implements the matching interface. The account listener is
 * registered from onCreate to onDestroy, and the TosManager listener from onAttach to onDetach.
 */
package com.yahoo.mobile.client.android.oldpilot.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.fragment.NavigationItemPage
import com.yahoo.mobile.client.android.abu.core.i13n.OnI13nRefreshListener
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.tos.ATosData
import com.yahoo.mobile.client.android.abu.membership.tos.IDataChangeListener
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.membership.ProfileFragment
import com.yahoo.mobile.client.android.oldpilot.membership.profile.UserProfileFragment
import com.yahoo.mobile.client.android.oldpilot.membership.profile.toUserProfilePageDefaultItem
import com.yahoo.mobile.client.android.oldpilot.membership.tos.showAlertForCurrentData

class MyTabFragment : Fragment(), NavigationItemPage, IDataChangeListener, OnI13nRefreshListener {
    private var openFromDeepLink: Boolean = false

    private fun getCurrentFragment(): Fragment? {
        return childFragmentManager.findFragmentById(ID_FRAGMENT_CONTAINER)
    }

    private val accountListener = object : AccountHelper.Listener {
        override fun onLogin(username: String) {
            // The flag is cleared before the child is told about the login.
            MemberShip.atosAsked = false
            val currentFragment = getCurrentFragment()
            // The listener stays registered until onDestroy, so it can fire while this fragment is
            // not added; forwarding is skipped then.
            if (isAdded && currentFragment is AccountHelper.Listener) {
                (currentFragment as AccountHelper.Listener).onLogin(username)
            }
        }

        override fun onLogout() {
            val currentFragment = getCurrentFragment()
            if (isAdded && currentFragment is AccountHelper.Listener) {
                (currentFragment as AccountHelper.Listener).onLogout()
            }
        }
    }
    private lateinit var accountHelper: AccountHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is undone in onDestroy; moving either side leaks the listener or
        // misses events.
        accountHelper = AccountHelper.getInstance()
        accountHelper.addListener(accountListener)
        // Arguments are null when created through the no-argument newInstance or with a null
        // bundle, and requireArguments would throw.
        if (arguments != null) {
            openFromDeepLink =
                requireArguments().getBoolean(
                    "open_from_deeplink",
                    false
                )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_mytab, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        accountHelper.removeListener(accountListener)
    }

    override fun onI13nRefresh() {
        sendScreenView()
    }

    override fun onResume() {
        super.onResume()

        switchFragmentAccordingToLoginStatus()
        sendScreenView()
    }

    /**
     * Shows UserProfileFragment in the container unless it is already shown.
     */
    private fun switchFragmentAccordingToLoginStatus() {
        val fragment = getCurrentFragment()
        // This runs from onResume, onVisibilityChanged and onDataChange, which can come before the
        // view exists; without a view the container is missing, so the replace is skipped.
        if (null == view || requireView().context == null) {
            return
        }
        // Bundle.getString returns the default for a missing key or a stored null, so
        // createArgs(null) still yields "" here, and createArgs("x") without a URI gives fullUri
        // "".
        val defaultItem = arguments?.getString(KEY_INIT_ITEM, "") ?: ""
        val fullUri = arguments?.getString(KEY_FULL_URI, "") ?: ""
        // Repeated resumes or visibility changes keep the existing child, so the arguments shape
        // the child only when it is first created.
        if (fragment !is UserProfileFragment) {
            switchFragment(this, UserProfileFragment.newInstance(defaultItem, fullUri, this))
        }
    }

    private fun sendScreenView() {
        // Screen views are reported only while this tab is visible, through a child that is a
        // ProfileFragment.
        if (isVisible) {
            val fgt = getCurrentFragment()
            if (fgt is ProfileFragment) {
                fgt.sendScreenView()
            }
        }
    }

    override fun onNavigationReselected() {
        val fgt = getCurrentFragment()
        if (fgt is NavigationItemPage) {
            fgt.onNavigationReselected()
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // trigger visibility on child fragment
        if (visible) {
            sendScreenView()
            switchFragmentAccordingToLoginStatus()
            // When the tab becomes visible, TosManager may show its alert; a null activity means
            // no alert.
            activity?.let { TosManager.getInstance(it).showAlertForCurrentData(it) }
        }
        // Forwarding happens for both true and false so the child can track hiding as well.
        val fgt = getCurrentFragment()
        if (fgt is NavigationItemPage) {
            (fgt as NavigationItemPage).onVisibilityChanged(visible)
        }
    }

    override fun shouldKeepScreenOn(): Boolean {
        return false
    }

    @Suppress("MagicNumber")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null state means first creation; on restore the child fragment manager brings back its
        // own child.
        if (null == savedInstanceState) {
            //apply default state
            switchFragmentAccordingToLoginStatus()
            activity?.let { TosManager.getInstance(it).showAlertForCurrentData(it) }
        }
    }

    override fun onDataChange(tosData: ATosData?) {
        if (isVisible) {
            switchFragmentAccordingToLoginStatus()
        }
    }

    override fun onDetach() {
        // requireContext throws once detached, hence the check before removing this listener.
        if (context != null) {
            TosManager.getInstance(requireContext()).dataChangeListeners.remove(this)
        }
        super.onDetach()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Adding here is paired with the removal in onDetach.
        TosManager.getInstance(context).dataChangeListeners.add(this)
    }

    companion object {
        @JvmField
        val ID_FRAGMENT_CONTAINER: Int = R.id.container_mytab

        /**
         * Key of initial tab passed from deeplink. The value type must be String.
         */
        const val KEY_INIT_ITEM = "key_init_item"

        /**
         * Key to retain full paths (with query strings ) passed with deeplink. The
         * value type must be String.
         */
        const val KEY_FULL_URI = "key_full_uri"

        /**
         * Helper function to create an argument with default page.
         *
         * @param target initial item to show
         * @param fullUri full deeplink uri, stored only when not null
         * @return Bundle for setArguments()
         */
        fun createArgs(target: String?, fullUri: String? = null): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_INIT_ITEM, target)
            if (fullUri != null) {
                // Without a URI the key is left out, and readers fall back to "".
                bundle.putString(KEY_FULL_URI, fullUri)
            }
            return bundle
        }

        /**
         * Helper function to determine if a type is allowed to be passed via
         * deeplink.
         */
        fun isValidProfilePageDefaultItem(defaultItem: String): Boolean {
            // An item is valid exactly when toUserProfilePageDefaultItem maps it to a non-null
            // value.
            return defaultItem.toUserProfilePageDefaultItem() != null
        }

        /**
         * Create an instance of MyTabFragment with the given arguments.
         *
         * @param navigationArgs arguments set on the fragment
         * @return MyTabFragment instance
         */
        @JvmStatic
        fun newInstance(navigationArgs: Bundle?): MyTabFragment {
            val fgt = MyTabFragment()
            fgt.arguments = navigationArgs
            return fgt
        }

        /**
         * Change what's being displayed in MyTab.
         *
         * @param newFragment Fragment being added to the current screen
         */
        private fun switchFragment(fragment: MyTabFragment, newFragment: Fragment) {
            // Committing synchronously lets getCurrentFragment see the new child at once; allowing
            // state loss avoids an exception when called after state is saved, such as from
            // onDataChange.
            fragment.childFragmentManager.beginTransaction()
                .replace(ID_FRAGMENT_CONTAINER, newFragment, null)
                .commitNowAllowingStateLoss()
        }

        fun newInstance(): MyTabFragment {
            return MyTabFragment()
        }
    }
}
