/*
 * Shows a dialog that previews a group channel draft built from bundle arguments, and lets the
 * user post it. Callers must call setNotification and setTelemetryTracker before onCreate, because
 * that method reads both lateinit fields to build the view model factory. onCreateDialog makes the
 * window edge-to-edge with bar appearance matched to the theme. onViewCreated fills the views from
 * FragmentArgs and wires two buttons: Close dismisses, and Done posts through the shared view
 * model and then dismisses.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.app.Notification
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightNavigationBars
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentGroupChannelEditorPreviewBinding
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.GroupChannelEditorViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.GroupChannelViewModelFactory
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.ThemeUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class GroupChannelEditorPreviewFragment :
    BaseDialogFragment(R.layout.tds_fragment_group_channel_editor_preview) {

    private val binding by viewBinding(TdsFragmentGroupChannelEditorPreviewBinding::bind)

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so onCreate
     * depends on setNotification having run first.
     */
    internal lateinit var notification: Notification
    private lateinit var viewModel: GroupChannelEditorViewModel
    internal lateinit var telemetryTracker: TelemetryTracker

    /**
     * The default empty Bundle lets callers build arguments by assigning properties. Getters may
     * yield null, as the checks in onViewCreated expect.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var title by StringArg()
        var categoryName by StringArg()
        var avatarUrl by StringArg()
        var description by StringArg()
        var tags by StringListArg()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog)
        val viewModelFactory =
            GroupChannelViewModelFactory(
                notification = notification,
                telemetryTracker = telemetryTracker
            )
        // The view model is scoped to the parent fragment, so this dialog and its parent share one
        // GroupChannelEditorViewModel instance. The factory is used only if that instance does not
        // exist yet. requireParentFragment throws if the dialog is not hosted by a fragment.
        viewModel = ViewModelProvider(
            requireParentFragment(),
            viewModelFactory
        )[GroupChannelEditorViewModel::class.java]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.enableEdgeToEdge()

            // The fragment's themed context decides this, not the dialog's. A non-dark theme gives
            // light bar appearance, meaning dark icons, to both the status and navigation bars.
            val shouldUseLightStatusBar =
                !ThemeUtils.isDarkTheme(this@GroupChannelEditorPreviewFragment.themedContext)
            window?.setAppearanceLightStatusBars(shouldUseLightStatusBar)
            window?.setAppearanceLightNavigationBars(shouldUseLightStatusBar)
        }
    }

    /**
     * Cloning the inflater with the TDS-styled context makes every view this fragment inflates
     * resolve TDS theme attributes.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tdsSvGroupChannelEditorPreviewScroll.getEdgeToEdgeModifier()
            .fitsSystemBarsByMargin(top = true)
        binding.tdsBtnGroupChannelEditorPreviewJoin.getEdgeToEdgeModifier()
            .fitsSystemBarsByMargin(bottom = true)

        binding.tdsGroupChannelEditorPreviewHeader.getEdgeToEdgeModifier()
            .fitsSystemBarsByMargin(top = true)

        binding.tdsIvGroupChannelEditorPreviewClose.getEdgeToEdgeModifier()
            .fitsSystemBarsByMargin(top = true)

        // requireArguments throws IllegalStateException if the fragment was shown without an
        // arguments bundle.
        val args = FragmentArgs(requireArguments())

        binding.tdsIvGroupChannelEditorPreviewClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // takeIf drops both null and empty titles. The result is true only when a nonempty title
        // was written to the view, e.g. "" gives false and the layout's default text stays.
        val isTitleAvailable = args.title
            ?.takeIf { it.isNotEmpty() }
            ?.also {
                binding.tdsTvGroupChannelEditorPreviewChannelTitle.text = it
            } != null

        val isCategoryAvailable = args.categoryName
            ?.takeIf { it.isNotEmpty() }
            ?.also {
                binding.tdsTvGroupChannelEditorPreviewCategory.text = it
            } != null

        // Done is offered only when both title and category are set
        val isInfoAvailable = isTitleAvailable && isCategoryAvailable

        // A null description is passed straight to setText, which leaves the view empty.
        binding.tdsTvGroupChannelEditorPreviewDescription.text = args.description

        binding.tdsIvGroupChannelEditorPreviewAvatar.loadImage(
            url = args.avatarUrl,
            listener = object : TDSImageLoader.SimpleStatusListener() {
                override fun onLoadFailed(e: Throwable?) {
                    // The bundled placeholder avatar replaces a missing or failing image URL.
                    binding.tdsIvGroupChannelEditorPreviewAvatar.setImageResource(
                        R.drawable.tds_vt_group_channel_avatar
                    )
                }
            }
        )

        // A null or empty tag list hides the container. Otherwise one view is inflated per tag,
        // with attachToRoot false so that addView attaches it once. The cast requires the tag
        // layout's root to be a TextView.
        args.tags?.takeIf { it.isNotEmpty() }
            ?.also { tags ->
                val inflater = LayoutInflater.from(requireContext())
                tags.forEach { tag ->
                    binding.tdsFlGroupChannelEditorPreviewTagContainer.addView(
                        inflater.inflate(
                            R.layout.tds_view_biz_connect_tag,
                            binding.tdsFlGroupChannelEditorPreviewTagContainer,
                            false
                        )
                            .apply { (this as TextView).text = tag }
                    )
                }
                binding.tdsFlGroupChannelEditorPreviewTagContainer.visibility = View.VISIBLE
            } ?: run {
            binding.tdsFlGroupChannelEditorPreviewTagContainer.visibility = View.GONE
        }

        binding.tdsTvGroupChannelEditorPreviewDone.visibility =
            if (isInfoAvailable) View.VISIBLE else View.GONE

        // The title falls back to "", although Done is only visible when a nonempty title and
        // category exist. Dismissal follows the post immediately, without waiting for its result.
        binding.tdsTvGroupChannelEditorPreviewDone.setOnClickListener { view ->
            viewModel.postGroupChannel(
                subject = args.title ?: "",
                description = args.description,
                imageUrl = args.avatarUrl,
                hashtags = args.tags
            )
            dismissAllowingStateLoss()
        }
    }

    /**
     * Must be called before the fragment reaches onCreate.
     */
    fun setNotification(notification: Notification) {
        this.notification = notification
    }

    /**
     * Must be called before onCreate, for the same reason as setNotification.
     */
    fun setTelemetryTracker(tracker: TelemetryTracker) {
        telemetryTracker = tracker
    }
}
