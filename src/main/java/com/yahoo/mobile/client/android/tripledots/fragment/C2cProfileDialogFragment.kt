/*
 * Shows a profile flow inside a dialog that also acts as its own navigation host for child
 * screens. The dialog's back press goes to a private OnBackPressedDispatcher, where child screens
 * register callbacks. When no callback is enabled, the fallback pops the child back stack or
 * cancels the dialog once the stack is empty. The navController adds child fragments into one
 * container. The first child is a profile fragment built from imUserId, which is read from
 * arguments, and from the delegate, which must be set with setC2cProfileDelegate before the view
 * is created.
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
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.delegation.TDSC2cProfileDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavController
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavHost
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs

class C2cProfileDialogFragment : BaseDialogFragment(R.layout.tds_fragment_c2c_profile_dialog), NavHost {

    /**
     * Argument wrapper. imUserId is required, and onViewCreated throws when it is absent.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var imUserId by StringArg()
    }

    internal lateinit var imUserId: String
    /**
     * Must be assigned through setC2cProfileDelegate before onViewCreated builds the first child,
     * or reading it throws.
     */
    internal lateinit var c2cProfileDelegate: TDSC2cProfileDelegate

    // Pops the child back stack, or closes the dialog once it is empty.
    private val fallbackOnBackPressed = Runnable {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStackImmediate()
        } else {
            dialog?.cancel()
        }
    }

    /**
     * The dispatcher runs the fallback only when no enabled callback is registered. For example,
     * the add-friend screen's callback takes back presses while its view exists.
     */
    private val backPressedDispatcher = OnBackPressedDispatcher(fallbackOnBackPressed)

    override val navController: NavController = object : NavController {
        // Runs config on the transaction before adding the fragment, so callers can add a back
        // stack entry or animations. Because this uses add, earlier screens remain in the
        // container underneath.
        override fun push(fragment: Fragment, config: FragmentTransaction.() -> Unit) {
            childFragmentManager.beginTransaction().apply {
                this.apply(config)
            }.add(CONTAINER_ID, fragment).commit()
        }

        // With a tag, pops back to and including that entry. With no tag and an empty stack, it
        // cancels the dialog and reports true.
        override fun popBackStack(popBackTag: String?): Boolean = if (popBackTag != null) {
            childFragmentManager.popBackStackImmediate(popBackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else if (childFragmentManager.backStackEntryCount < 1) {
            dialog?.cancel()
            true
        } else {
            childFragmentManager.popBackStackImmediate()
        }

        override val onBackPressedDispatcher: OnBackPressedDispatcher
            get() = backPressedDispatcher

        // Lets child screens fall through to the default pop-or-cancel behaviour.
        override fun handleFallbackOnBackPressed() = fallbackOnBackPressed.run()
    }

    private fun createC2cProfileFragment() = C2cProfileFragment().also {
        it.arguments = C2cProfileFragment.FragmentArgs().apply {
            this.imUserId = this@C2cProfileDialogFragment.imUserId
        }.bundle
        it.setC2cProfileDelegate(c2cProfileDelegate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Removes the dialog title and applies the TripleDots dialog style.
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog)
    }

    /**
     * Routes dialog back presses through the dispatcher so child callbacks see them first. The
     * window is drawn edge to edge, so child screens handle insets themselves.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = object : Dialog(requireContext(), theme) {
        override fun onBackPressed() {
            navController.onBackPressedDispatcher.onBackPressed()
        }
    }.apply {
        window?.enableEdgeToEdge()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The message text is kept as it stands, including its doubled space.
        imUserId = FragmentArgs(requireArguments()).imUserId ?: error("ImUserId  should not be null.")

        // Skips creation when the container already holds a fragment, for example one restored by
        // the child manager after recreation, which avoids a duplicate profile screen.
        if (childFragmentManager.findFragmentById(CONTAINER_ID) == null) {
            childFragmentManager.beginTransaction()
                .replace(CONTAINER_ID, createC2cProfileFragment())
                .commit()
        }
    }

    /**
     * Call before the view is created so the first child fragment receives the delegate.
     */
    fun setC2cProfileDelegate(delegate: TDSC2cProfileDelegate) {
        this.c2cProfileDelegate = delegate
    }

    companion object {
        @Suppress("PrivatePropertyName")
        private val CONTAINER_ID = R.id.tds_c2c_profile_dialog_container
    }
}
