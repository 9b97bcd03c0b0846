/*
 * Builds the search dialog fragment and hands it to a callback instead of returning it directly.
 * Both `create` overloads end in a coroutine on the caller's lifecycle scope, which first checks
 * that no earlier search dialog is still showing. It then builds a `SearchFragment` through
 * `createSearchFragment` and records it in a shared weak reference. All outcomes, including the
 * duplicate check, reach the caller through `listener.onSuccess` or `listener.onFailure`, never as
 * a thrown exception.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.TDSSearchFactoryConfig
import com.yahoo.mobile.client.android.tripledots.delegation.TDSSearchDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.LaunchMode
import com.yahoo.mobile.client.android.tripledots.fragment.SearchFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem.Quick.QuickItem
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCategory
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry

import java.lang.ref.WeakReference

internal object TDSSearchFragmentFactory {

    /**
     * The last fragment handed out, shared by every `create` call; it is held weakly so that a
     * dismissed fragment can still be garbage collected. An empty reference means there is nothing
     * to guard against.
     */
    private var fragmentRef = WeakReference<DialogFragment>(null)

    fun create(
        config: TDSSearchFactoryConfig,
        delegate: TDSSearchDelegate,
        lifecycleOwner: LifecycleOwner,
        listener: TDSCallback<DialogFragment>,
        @StyleRes themeId: Int = R.style.Widget_TripleDots_Dialog_AdjustResize
    ): TDSCancellableRequest {
        // Forwards to the full overload with plain search defaults: Search mode, no quick item, no
        // channel or category, and the channel-list entry. `enableIM` is read from
        // `UserProfileRegistry` on each call.
        return create(
            LaunchMode.Search,
            quickItem = null,
            enableIM = UserProfileRegistry.isOneIM(),
            config, null, null,
            null, SearchEntry.ChannelList,
            delegate, lifecycleOwner, listener, themeId
        )
    }

    /**
     * create SearchFragment
     */
    internal fun create(
        mode: LaunchMode = LaunchMode.Search,
        quickItem: QuickItem? = null,
        enableIM: Boolean = UserProfileRegistry.isOneIM(),
        config: TDSSearchFactoryConfig,
        channelId: String? = null,
        channelType: TDSChannelType? = null,
        category: BizConnectCategory? = null,
        entry: SearchEntry = SearchEntry.ChannelList,
        delegate: TDSSearchDelegate,
        lifecycleOwner: LifecycleOwner,
        listener: TDSCallback<DialogFragment>,
        @StyleRes themeId: Int = R.style.Widget_TripleDots_Dialog_AdjustResize
    ): TDSCancellableRequest {
        // `launchWhenCreated` holds the body back until the owner reaches at least CREATED. The
        // listener may therefore be called later than `create` returns, and the launched job is
        // wrapped so the caller can hold it as a `TDSCancellableRequest`.
        return TDSCoroutineCancellableRequest(lifecycleOwner.lifecycleScope.launchWhenCreated {
            try {
                // Prevent multiple search fragment creation.
                fragmentRef.get()?.let {
                    // Only a dialog that is actually showing blocks creation. A previous fragment
                    // that was never shown, or was already dismissed, is simply replaced.
                    if (it.dialog?.isShowing == true) {
                        throw IllegalStateException("Already has a Search Fragment. Please dismiss it.")
                    }
                }

                val fragment = createSearchFragment(
                    config = config,
                    channelId = channelId,
                    channelType = channelType,
                    category = category,
                    entry = entry,
                    mode = mode,
                    quickItem = quickItem,
                    enableIM = enableIM,
                    delegate = delegate,
                    themeId = themeId
                )

                // Recorded before the listener runs, so a `create` call made from inside
                // `onSuccess` already sees this fragment, though it is blocked only once the
                // dialog is showing.
                fragmentRef = WeakReference(fragment)

                listener.onSuccess(fragment)
            } catch (t: Throwable) {
                // Catches the duplicate-dialog error and any failure while building the fragment,
                // reporting both the same way.
                listener.onFailure(t)
            }
        })
    }

    private fun createSearchFragment(
        config: TDSSearchFactoryConfig,
        channelId: String?,
        channelType: TDSChannelType?,
        category: BizConnectCategory?,
        entry: SearchEntry,
        mode: LaunchMode = LaunchMode.Search,
        quickItem: QuickItem? = null,
        enableIM: Boolean,
        delegate: TDSSearchDelegate,
        @StyleRes themeId: Int
    ): DialogFragment {
        val fragment = SearchFragment()
        // Creating the args by reflection requires `FragmentArgs` to have an accessible
        // no-argument constructor. If it does not, the exception reaches `create`'s catch and is
        // reported through `onFailure`.
        val args = SearchFragment.FragmentArgs::class.java.newInstance().apply {
            this.channelId = channelId
            this.channelType = channelType
            this.category = category
            this.entry = entry
            this.searchConfig = config.searchConfig
            this.enableOneIM = enableIM
            this.launchMode = mode
            this.quickItem = quickItem
            this.themeId = themeId
        }
        // Only the values set on `args` travel in the arguments bundle. The delegate and the error
        // handler factory below are assigned directly as properties.
        fragment.arguments = args.bundle
        fragment.searchDelegate = delegate
        fragment.errorHandlerFactory = config.errorHandlerFactory
        return fragment
    }
}
