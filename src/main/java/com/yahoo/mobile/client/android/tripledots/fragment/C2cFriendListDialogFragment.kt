/*
 * Shows a dialog that holds its own stack of child fragments, with the friend list pager as the
 * first page. The dialog's back press goes to a private OnBackPressedDispatcher instead of
 * straight to cancel. Callbacks registered on that dispatcher run first; if none is enabled, the
 * fallback pops one child entry or cancels the dialog once the stack is empty. Child fragments
 * reach the same dispatcher, push and pop through navController, which works on
 * childFragmentManager inside the container view.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentC2cFriendListDialogBinding
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavController
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavHost
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.enableEdgeToEdge

class C2cFriendListDialogFragment :
    BaseDialogFragment(R.layout.tds_fragment_c2c_friend_list_dialog),
    NavHost {
    private val binding by viewBinding(TdsFragmentC2cFriendListDialogBinding::bind)

    /**
     * The dispatcher calls this only when no enabled callback is registered on it, so registered
     * callbacks always take priority over it.
     */
    private val fallbackOnBackPressed = Runnable { popChildOrCancel(this) }
    private val backPressedDispatcher = OnBackPressedDispatcher(fallbackOnBackPressed)
    override val navController =
        object : NavController {
            override val onBackPressedDispatcher: OnBackPressedDispatcher
                get() = backPressedDispatcher

            override fun handleFallbackOnBackPressed() = fallbackOnBackPressed.run()

            // With a tag, pops every entry up to and including the tagged one and returns whether
            // anything was popped. Without a tag, an empty stack cancels the dialog and returns
            // true; otherwise it pops the top entry.
            override fun popBackStack(popBackTag: String?): Boolean = popBackTag?.let {
                childFragmentManager.popBackStackImmediate(popBackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } ?: if (childFragmentManager.backStackEntryCount < 1) {
                dialog?.cancel()
                true
            } else {
                childFragmentManager.popBackStackImmediate()
            }

            // config runs before add, so callers can set animations or addToBackStack on the same
            // transaction. Without addToBackStack, back navigation will not undo the push.
            override fun push(fragment: Fragment, config: FragmentTransaction.() -> Unit) {
                childFragmentManager
                    .beginTransaction()
                    .apply { config() }
                    .add(CONTAINER_ID, fragment)
                    .commit()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme set here is the one onCreateDialog reads through the theme property.
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog_AdjustResize)
    }

    /**
     * Overriding onBackPressed sends back presses to the private dispatcher, so child callbacks
     * and the fallback decide what happens instead of the default cancel.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = object : Dialog(requireContext(), theme) {
        override fun onBackPressed() = backPressedDispatcher.onBackPressed()
    }.apply {
        this@C2cFriendListDialogFragment.enableEdgeToEdge(window)
    }

    /**
     * Views in this dialog inflate with the context returned by withTdsStyle.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater =
        super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // After recreation, the fragment manager restores the existing child, so this check keeps
        // a second pager from being added on top of it.
        if (childFragmentManager.findFragmentById(CONTAINER_ID) == null) {
            childFragmentManager
                .beginTransaction()
                .replace(
                    CONTAINER_ID,
                    C2cFriendListPagerFragment(),
                )
                .commit()
        }
    }

    companion object {

        /**
         * Makes the same choice as popBackStack with a null tag but returns nothing. For example,
         * two child entries pop one at a time, and the third back press cancels the dialog.
         */
        private fun popChildOrCancel(fragment: C2cFriendListDialogFragment) {
            if (fragment.childFragmentManager.backStackEntryCount > 0) {
                fragment.childFragmentManager.popBackStackImmediate()
            } else {
                fragment.dialog?.cancel()
            }
        }

        private val CONTAINER_ID = R.id.tds_c2c_friend_list_dialog_container
    }
}
