package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedDispatcher
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.delegation.TDSC2cProfileDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavController
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavHost
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.C2cProfileSettingsViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.C2cProfileSettingsViewModelFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.C2cProfileSettingsState
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.enableEdgeToEdge
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResult

internal class C2cProfileSettingsDialogFragment : BaseDialogFragment(R.layout.tds_fragment_c2c_profile_settings_dialog), NavHost {

    companion object {
        /**
         * Callers listen for the dismissal result under this key; the bundle holds a
         * FragmentResultArgs state.
         */
        const val REQUEST_KEY = "C2cProfileSettingsDialogFragment"

        @IdRes
        private val CONTAINER_ID: Int = R.id.tds_c2c_profile_setting_dialog_container

        fun newInstance(
            previewImage: TDSImage,
            imUser: TDSImUser,
            delegate: TDSC2cProfileDelegate
        ): C2cProfileSettingsDialogFragment {
            val args = FragmentArgs().apply {
                this.previewImage = previewImage
                this.imUser = imUser
            }
            return C2cProfileSettingsDialogFragment().apply {
                arguments = args.bundle
                // The delegate is not stored in the arguments bundle, so it is lost when the
                // fragment is re-created from saved state; it must be set again before
                // onViewCreated reads it, or the lateinit access throws.
                setC2cProfileDelegate(delegate)
            }
        }
    }

    /**
     * Delegate handed to the child settings fragment.
     */
    private lateinit var c2cProfileDelegate: TDSC2cProfileDelegate

    /**
     * ViewModel holding the C2C profile settings state.
     */
    private lateinit var viewModel: C2cProfileSettingsViewModel

    /**
     * Telemetry tracker passed to the view model factory.
     */
    private val telemetryTracker = TelemetryTracker()

    /**
     * Runnable run when no back press callback handles the event.
     */
    private val fallbackOnBackPressed = FallbackOnBackPressedRunnable()

    /**
     * Dispatcher for back navigation inside the dialog. Falls back to [fallbackOnBackPressed]
     * when no enabled callback consumes the back event.
     */
    private val backPressedDispatcher = OnBackPressedDispatcher(fallbackOnBackPressed)

    /**
     * Navigation controller for the dialog: back navigation, pushing fragments
     * and popping the child back stack.
     */
    private val navigationController = object : NavController {
        // Child fragments add their back callbacks to this dispatcher; it is separate from the
        // activity's dispatcher.
        override val onBackPressedDispatcher: OnBackPressedDispatcher
            get() = backPressedDispatcher

        override fun handleFallbackOnBackPressed() {
            fallbackOnBackPressed.run()
        }

        override fun popBackStack(popBackTag: String?): Boolean {
            return when (popBackTag) {
                null -> {
                    // With nothing on the child back stack there is nothing to pop, so the whole
                    // dialog is cancelled and the pop counts as handled.
                    if (childFragmentManager.backStackEntryCount <= 0) {
                        dialog?.cancel()
                        true
                    } else {
                        childFragmentManager.popBackStackImmediate()
                    }
                }
                else -> {
                    // Inclusive pop removes the tagged entry as well as everything above it; the
                    // result is false when no entry has that tag.
                    childFragmentManager.popBackStackImmediate(
                        popBackTag,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                }
            }
        }

        override fun push(fragment: Fragment, config: FragmentTransaction.() -> Unit) {
            // The config block runs before add, so callers can set animations or addToBackStack on
            // the same transaction; without addToBackStack the pushed fragment cannot be popped.
            childFragmentManager.beginTransaction().apply(config)
                .add(CONTAINER_ID, fragment)
                .commit()
        }
    }

    /**
     * The [NavController] handling navigation within the dialog.
     */
    override val navController: NavController
        get() = navigationController

    /**
     * Applies the no-title dialog style.
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state,
     * this is the state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adjust-resize dialog style lets the window shrink for the soft keyboard instead of
        // covering input fields.
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog_AdjustResize)
    }

    /**
     * Creates a dialog whose back presses go through [backPressedDispatcher].
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state,
     * this is the state.
     * @return Return a new Dialog instance to be displayed by the Fragment.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog's own back handling is replaced so that child fragments registering on the
        // dispatcher get the back event first, and cancelling happens only through the fallback.
        return object : Dialog(requireContext(), theme) {

            /**
             * Routes back presses through the dispatcher.
             */
            override fun onBackPressed() {
                backPressedDispatcher.onBackPressed()
            }
        }.also { dialog ->
            // Draw the dialog window edge to edge.
            enableEdgeToEdge(dialog.window)
        }
    }

    /**
     * Called when the dialog is dismissed. Publishes the current settings state
     * as fragment result under [REQUEST_KEY].
     *
     * @param dialog The dialog that was dismissed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (activity?.isChangingConfigurations == true) return
        // A null state publishes nothing, so the caller receives no result for that dismissal. The
        // view model must already exist here, which holds once onViewCreated has run.
        viewModel.state.value?.let { state ->
            val result = FragmentResultArgs()
            result.state = state
            setFragmentResult(REQUEST_KEY, result.bundle)
        }
    }

    /**
     * Returns the LayoutInflater used to inflate Views of the C2C Dialog Fragment.
     *
     * @param savedInstanceState If the fragment is being re-created from
     * a previous saved state, this is the state.
     * @return Returns the LayoutInflater used to inflate Views of this Fragment.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Cloning the inflater in the styled context makes the dialog's views pick up the TDS
        // theme attributes.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    /**
     * Sets up the view model and, if not yet present, the child settings fragment.
     *
     * @param view The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle)
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous
     * saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = FragmentArgs(requireArguments())
        // The view model is created before the child fragment is added, so the child can rely on
        // it; a missing user in the arguments throws here rather than later.
        requireNotNull(args.imUser).run {
            val factory = C2cProfileSettingsViewModelFactory(telemetryTracker, this)
            viewModel = ViewModelProvider(this@C2cProfileSettingsDialogFragment, factory).get(C2cProfileSettingsViewModel::class.java)
        }
        // After re-creation the child fragment manager restores the existing settings fragment, so
        // a new one is only added on first creation; adding again would stack a duplicate in the
        // container.
        if (childFragmentManager.findFragmentById(CONTAINER_ID) == null) {
            requireNotNull(args.previewImage).run {
                C2cProfileSettingsFragment.newInstance(this, c2cProfileDelegate).run {
                    this@C2cProfileSettingsDialogFragment.childFragmentManager.beginTransaction()
                        .replace(CONTAINER_ID, this).commit()
                }
            }
        }
    }

    /**
     * Sets the C2C profile delegate for the dialog.
     * This method is used to assign a delegate that handles interactions related to the C2C profile.
     *
     * @param delegate The [TDSC2cProfileDelegate] instance to be used as the profile delegate.
     */
    fun setC2cProfileDelegate(delegate: TDSC2cProfileDelegate) {
        c2cProfileDelegate = delegate
    }

    /**
     * A utility class that extends [BundleArgs] to manage and store
     * arguments related to the C2c profile settings dialog fragment.
     *
     * @param bundle The [Bundle] used to store the arguments. Defaults to an empty [Bundle].
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {

        /**
         * The preview image associated with the C2c profile settings.
         * This property is stored as a parcelable argument in the bundle.
         */
        var previewImage by ParcelableArg<TDSImage>()

        /**
         * The IM user associated with the C2c profile settings.
         * This property is stored as a parcelable argument in the bundle.
         */
        var imUser by ParcelableArg<TDSImUser>()
    }

    /**
     * A class that extends [BundleArgs] to handle the result of C2c profile settings.
     * It provides a parcelable argument to store the [C2cProfileSettingsState].
     *
     * @constructor Creates an instance of [FragmentResultArgs] with an optional [Bundle].
     * If no [Bundle] is provided, a new empty [Bundle] is used.
     */
    class FragmentResultArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {

        /**
         * The state of the C2c profile settings, stored as a parcelable argument.
         */
        var state by ParcelableArg<C2cProfileSettingsState>()
    }

    /**
     * Fallback for back presses no dispatcher callback handled.
     *
     * This method handles back navigation in the following order:
     * 1. If there are fragments in the back stack, pop the most recent fragment.
     * 2. If the back stack is empty, cancel the dialog.
     */
    private fun onFallbackBackPressed() {
        // The same order as popBackStack(null): pop a child entry first, cancel the dialog only
        // when the stack is empty.
        if (childFragmentManager.backStackEntryCount > 0) {
            // If there are fragments in the back stack, pop the most recent one.
            childFragmentManager.popBackStackImmediate()
        } else {
            // If the back stack is empty, cancel the dialog.
            dialog?.cancel()
        }
    }

    /**
     * A private inner class that implements the [Runnable] interface
     * to handle fallback actions when the back button is pressed.
     */
    private inner class FallbackOnBackPressedRunnable : Runnable {
        /**
         * Invokes [onFallbackBackPressed].
         */
        override fun run() {
            onFallbackBackPressed()
        }
    }
}
