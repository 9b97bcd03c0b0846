/*
 * Shows a full-screen dialog that hosts a channel pager in a child container and gives child
 * fragments a NavController for pushing and popping child fragments. The data source and error
 * handler factory must be set through the setters before onCreate, or the dialog removes itself
 * from its parent. onCreate reads the theme and pager config from the arguments, and onViewCreated
 * adds the pager. The dialog's back press goes to a private dispatcher, which falls back to
 * popping the child back stack or cancelling the dialog.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedDispatcher
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.ChannelPagerConfig
import com.yahoo.mobile.client.android.tripledots.datasource.ChannelTabDataSource
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavController
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavHost
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.ThemeUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext

internal class ChannelDialogFragment : BaseDialogFragment(R.layout.tds_fragment_channel_dialog),
    NavHost {

    /**
     * With entries on the child back stack, one press undoes only the latest entry; with an empty
     * stack it cancels the dialog.
     */
    private val fallbackOnBackPressed = Runnable {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStackImmediate()
        } else {
            dialog?.cancel()
        }
    }

    /**
     * The fallback runs only when no enabled callback registered on this dispatcher handles the
     * press.
     */
    private val backPressedDispatcher = OnBackPressedDispatcher(fallbackOnBackPressed)

    internal lateinit var tabDataSource: ChannelTabDataSource

    internal lateinit var errorHandlerFactory: TDSErrorHandlerFactory

    private lateinit var pagerConfig: ChannelPagerConfig

    /**
     * The pager shares this dialog's data source and factory, so both setters and onCreate must
     * have run before this is called.
     */
    private fun createChannelPagerFragment(): ChannelPagerFragment {
        return ChannelPagerFragment().apply {
            arguments = bundleOf("channel_host_config" to pagerConfig)
            setTabDataSource(tabDataSource)
            setErrorHandlerFactory(errorHandlerFactory)
        }
    }

    /**
     * Checking isInitialized avoids an UninitializedPropertyAccessException when the system
     * recreates the fragment without the setters being called.
     */
    private val isValid: Boolean
        get() {
            return ::errorHandlerFactory.isInitialized && ::tabDataSource.isInitialized
        }

    override val navController: NavController = object : NavController {

        override val onBackPressedDispatcher: OnBackPressedDispatcher
            get() = backPressedDispatcher

        override fun handleFallbackOnBackPressed() {
            fallbackOnBackPressed.run()
        }

        // The config lambda runs before add, so callers can set animations or call addToBackStack;
        // only transactions added to the back stack can be popped later.
        override fun push(fragment: Fragment, config: FragmentTransaction.() -> Unit) {
            childFragmentManager.beginTransaction()
                .apply(config)
                .add(CONTAINER_ID, fragment)
                .commit()
        }

        // With a tag, the pop is inclusive: the tagged entry and everything above it are removed.
        // Without a tag, only the top entry is removed.
        override fun popBackStack(popBackTag: String?): Boolean {
            return if (popBackTag != null) {
                childFragmentManager.popBackStackImmediate(
                    popBackTag,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } else {
                childFragmentManager.popBackStackImmediate()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without its dependencies (e.g. after being recreated) the dialog removes itself
        if (!isValid) {
            parentFragment?.childFragmentManager?.beginTransaction()
                ?.remove(this)
                ?.commitAllowingStateLoss()
            // Returning here skips the theme and config setup below.
            return
        }
        // Falls back to the library dialog style when the arguments hold no theme id.
        setStyle(STYLE_NO_FRAME, requireArguments().getInt("arg_theme_id", R.style.Widget_TripleDots_Dialog))
        // Throws IllegalStateException with this message when the arguments lack the config.
        pagerConfig = checkNotNull(requireArguments().getParcelable<ChannelPagerConfig>("channel_host_config")) {
            "missing hostConfig"
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                // Child callbacks registered on the dispatcher see the press before the fallback
                // does.
                backPressedDispatcher.onBackPressed()
            }

            override fun onStart() {
                super.onStart()

                // Window animations are set only when the config supplies a resource id.
                pagerConfig.windowsAnimationResId?.let {
                    window?.setWindowAnimations(it)
                }
            }
        }.apply {
            window?.also {
                it.enableEdgeToEdge()
                // Dark status bar icons are used unless the themed context is dark.
                it.setAppearanceLightStatusBars(
                    ThemeUtils.isDarkTheme(this@ChannelDialogFragment.themedContext).not()
                )
            }
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // The cloned inflater uses the library-styled context, so views inflated by this fragment
        // pick up that styling.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        childFragmentManager.run {
            // After recreation, the child manager restores the existing pager, so this check
            // prevents adding a second one.
            if (findFragmentById(CONTAINER_ID) == null) {
                commit {
                    replace(CONTAINER_ID, createChannelPagerFragment())
                }
            }
        }
    }

    fun setErrorHandlerFactory(factory: TDSErrorHandlerFactory) {
        this.errorHandlerFactory = factory
    }

    fun setTabDataSource(source: ChannelTabDataSource) {
        this.tabDataSource = source
    }

    companion object {
        private val CONTAINER_ID = R.id.tds_channel_dialog_fragment_container
    }
}
