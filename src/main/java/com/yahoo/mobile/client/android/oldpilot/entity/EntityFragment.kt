/*
 * Shows the page of one provider or TV channel, found by uuid or by alias as the companion
 * factories put into the arguments. `onViewCreated` inserts the provider info view into the
 * collapsing header. It also wires the adapter, pull-to-refresh and the view model's state, stream
 * and provider LiveData, and starts a first load only when the view model has no state yet. As the
 * app bar collapses, the toolbar title fades in through one alpha span driven by a
 * `ValueAnimator`. Provider updates swap the title text while that span keeps its alpha.
 * `onDestroyView` drops every view reference.
 */
package com.yahoo.mobile.client.android.oldpilot.entity

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.valsatec.android.podcast.follow.model.FollowType
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.EntityFragmentBinding
import com.yahoo.mobile.client.android.oldpilot.databinding.EntityViewInfoVerticalBinding
import com.yahoo.mobile.client.android.oldpilot.entity.adapter.EntityStreamAdapter
import com.yahoo.mobile.client.android.oldpilot.entity.adapter.model.Provider
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandStreamContentReader
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStory
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import java.lang.ref.WeakReference

/**
 * The entity page of a TV channel or a content provider: a collapsing header with the banner, the
 * avatar, name, description and follow state of the provider, and the provider's stream below it.
 * Opened by [EntityActivity].
 */
class EntityFragment : Fragment() {

    /**
     * Built lazily on first use, which needs the arguments from a companion factory; one of uuid
     * and alias is null depending on the factory. Both factories store the follow type, so the
     * non-null cast holds for fragments they create.
     */
    private val viewModel: EntityViewModel by viewModels {
        val arguments = requireArguments()
        EntityViewModel.Factory(
            arguments.getString(KEY_UUID),
            arguments.getString(KEY_ALIAS),
            arguments.getSerializable(KEY_FOLLOW_TYPE) as FollowType
        )
    }

    /**
     * View references valid only between `onCreateView` and `onDestroyView`; callbacks read them
     * through null checks and return when the view is gone.
     */
    private var binding: EntityFragmentBinding? = null
    private var infoBinding: EntityViewInfoVerticalBinding? = null
    private var listAdapter: EntityStreamAdapter? = null
    /**
     * Set in `onViewCreated` before the adapter that takes it is built, and replaced for each new
     * view.
     */
    private lateinit var videoStreamPlayerController: AbuVideoStreamPlayerController

    /**
     * Fades the collapsed toolbar title in and out; the same span stays on every title.
     */
    private val foregroundAlphaSpan = ForegroundAlphaSpan(0)
    /**
     * The current title text carrying the alpha span; the animator reassigns it to the toolbar on
     * every frame.
     */
    private var spannedTitle: Spanned? = null
    /**
     * Whether the title should be faded in; `setShowTitle` starts an animation only when this
     * flips.
     */
    private var showTitle = false
    private var titleAnimator: ValueAnimator? = null

    private val eventListener = object : EntityStreamAdapter.EventListener {
        override fun onLoadMoreTriggered() {
            viewModel.loadNext()
        }

        override fun onStreamItemClicked(item: StreamAdapterItem, streamContent: StreamContent) {
            // Clicks arriving after the view is destroyed are dropped.
            val adapter = listAdapter ?: return
            context?.let {
                // Only stories and videos react, and both are marked read in the adapter first.
                // Stories then open their URL as a deep link and videos open the video screen by
                // uuid; other item types do nothing.
                if (item is StreamAdapterItem.StoryItem) {
                    NewslandStreamContentReader.markReadStateAndRefreshUi(adapter, item, streamContent)
                    CommonModule.app.handleDeepLink(it, item.streamContent.url)
                } else if (item is StreamAdapterItem.VideoItem) {
                    NewslandStreamContentReader.markReadStateAndRefreshUi(adapter, item, streamContent)
                    startActivity(CommonModule.app.intentProvider.getVideoIntentByUUID(it, item.video.uuid))
                }
            }
        }

        override fun onStreamItemLongClicked(item: StreamAdapterItem, streamContent: StreamContent): Boolean {
            // Returns false, so long clicks are not consumed here.
            return false
        }

        override fun onItemMoreClicked(streamAdapterItem: StreamAdapterItem) {
        }

        override fun onNewsStoryEntryClicked(item: StreamAdapterItem, newsStory: NewsStory) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = EntityFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return

        activity?.setupCommonToolbar(binding.toolbar)
        // The page has no menu items of its own: a null list hides the button.
        binding.menuButton.bind(null, null)

        // The provider info sits under the toolbar inside the collapsing header.
        val info = EntityViewInfoVerticalBinding.inflate(layoutInflater, binding.collapsingToolbar, false)
        // The index of the toolbar puts the info view just before the toolbar among the collapsing
        // layout's children.
        binding.collapsingToolbar.addView(
            info.root,
            binding.collapsingToolbar.indexOfChild(binding.toolbar),
            CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        infoBinding = info
        setupTitle(binding)

        // Given the view's lifecycle rather than the fragment's; each new view gets a new
        // controller.
        videoStreamPlayerController = AbuVideoStreamPlayerController(viewLifecycleOwner.lifecycle)
        videoStreamPlayerController.isMuted = true
        // Held weakly so the controller does not keep the fragment alive.
        videoStreamPlayerController.fragmentRef = WeakReference(this)

        val adapter = EntityStreamAdapter(eventListener, videoStreamPlayerController)
        listAdapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.adapter = adapter

        // Reloads from the start; `onViewStateChanged` stops the spinner when the load reaches an
        // end state.
        binding.refresher.setOnRefreshListener { viewModel.loadInit() }

        viewModel.state.observe(viewLifecycleOwner) { onViewStateChanged(it) }
        viewModel.streams.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.provider.observe(viewLifecycleOwner) { updateProvider(it) }

        // A restored view model keeps its list; only a fresh one loads.
        if (viewModel.state.value == null) {
            viewModel.loadInit()
        }
    }

    override fun onResume() {
        super.onResume()
        listAdapter?.let { NewslandStreamContentReader.updateReadStateAndRefreshUiIfNeed(it) }
    }

    override fun onDestroyView() {
        // Cancelled so its update listener stops setting titles once the view is gone.
        titleAnimator?.cancel()
        titleAnimator = null
        listAdapter = null
        infoBinding = null
        binding = null
        super.onDestroyView()
    }

    private fun setupTitle(binding: EntityFragmentBinding) {
        // The 0 to 255 range here is only a default; `setShowTitle` sets the real start and end
        // before each run.
        titleAnimator = ValueAnimator.ofInt(0, 255).apply {
            duration = TITLE_FADE_DURATION
            addUpdateListener {
                // The value is an Int because the animator was made with `ofInt`.
                foregroundAlphaSpan.alpha = it.animatedValue as Int
                // Changing the span alone does not redraw the text.
                this@EntityFragment.binding?.toolbar?.title = spannedTitle
            }
        }
        // `verticalOffset` is 0 when fully expanded and grows negative while collapsing, so
        // `remainHeight` is the part of the collapsing toolbar still visible. For example, a
        // height of 600 and an offset of -450 leave 150, and with a scrim trigger of 200 the title
        // is shown.
        binding.appBar.addOnOffsetChangedListener { _, verticalOffset ->
            val remainHeight = binding.collapsingToolbar.height + verticalOffset
            setShowTitle(remainHeight < binding.collapsingToolbar.scrimVisibleHeightTrigger)
        }
    }

    private fun setShowTitle(show: Boolean) {
        // The listener fires on every offset change; returning early keeps a running fade from
        // restarting on each one.
        if (showTitle == show) return
        showTitle = show
        titleAnimator?.let {
            it.cancel()
            // Starts from the current alpha, so a reversal mid-fade continues from there. For
            // example, at alpha 120 while fading in, a reversal fades 120 to 0 over the full
            // duration.
            it.setIntValues(foregroundAlphaSpan.alpha, if (show) 255 else 0)
            it.start()
        }
    }

    private fun updateToolbarTitle(title: String) {
        val styledText = SpannableString(title)
        // The span covers the whole title, so the shared span's current alpha applies to the new
        // text at once.
        styledText.setSpan(foregroundAlphaSpan, 0, styledText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannedTitle = styledText
        binding?.toolbar?.title = styledText
    }

    private fun updateProvider(provider: Provider) {
        val binding = binding ?: return
        val info = infoBinding ?: return
        // The follow type comes from the arguments, not from the provider.
        val followType = requireArguments().getSerializable(KEY_FOLLOW_TYPE) as FollowType

        ImageLoader.load(provider.bannerUrl)
            .centerCrop()
            .placeholder(R.drawable.default_entity_cover)
            .into(binding.banner)
        info.ivEntityViewInfoAvatar.setImageURL(
            provider.avatarUrl,
            ContextCompat.getDrawable(requireContext(), R.drawable.common_ic_avatar_user_default)
        )
        info.tvEntityViewInfoTitle.text = provider.displayName
        info.tvEntityViewInfoDescription.text = provider.description
        // Hidden when the description is null or empty, so it takes no space in the header.
        info.tvEntityViewInfoDescription.visibility = if (provider.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        info.followCountEntityViewInfo.setCount(provider.followCount)
        // The follow count and both follow buttons all get the same uuid, type, name, avatar and
        // alias.
        info.followCountEntityViewInfo.setup(provider.uuid, followType, provider.displayName, provider.avatarUrl, provider.alias)
        info.btnEntityViewInfoFollow.setup(provider.uuid, followType, provider.displayName, provider.avatarUrl, provider.alias)
        binding.headerBtnFollow.setup(provider.uuid, followType, provider.displayName, provider.avatarUrl, provider.alias)
        // Replacing the text keeps the current fade state because the same span is reused.
        updateToolbarTitle(provider.displayName)
    }

    private fun onViewStateChanged(state: EntityViewModel.State) {
        val binding = binding ?: return
        when (state) {
            EntityViewModel.State.LOADING -> {
                // A pull-to-refresh shows its own spinner.
                binding.progressBar.visibility = if (binding.refresher.isRefreshing) View.GONE else View.VISIBLE
                binding.errorViewRoot.visibility = View.GONE
            }
            EntityViewModel.State.FIRST_LOAD_COMPLETE -> {
                // Each end state clears both the pull spinner and the progress bar.
                binding.refresher.isRefreshing = false
                binding.progressBar.visibility = View.GONE
                binding.errorViewRoot.visibility = View.GONE
                // Only a successful first load shows the list; EMPTY and ERROR hide it.
                binding.recyclerView.visibility = View.VISIBLE
            }
            EntityViewModel.State.EMPTY -> {
                binding.refresher.isRefreshing = false
                binding.progressBar.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                binding.errorViewRoot.setParams(
                    ErrorEmptyView.Params(
                        R.drawable.common_img_no_content,
                        getString(R.string.common_empty_view_no_content),
                        false,
                        null,
                        null
                    )
                )
                binding.errorViewRoot.visibility = View.VISIBLE
            }
            EntityViewModel.State.ERROR -> {
                binding.refresher.isRefreshing = false
                binding.progressBar.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                binding.errorViewRoot.setParams(
                    ErrorEmptyView.NetWorkErrorParams.createParam(requireContext()) { viewModel.loadInit() }
                )
                binding.errorViewRoot.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A foreground color span whose alpha can be changed after it is set on a text.
     */
    private class ForegroundAlphaSpan(var alpha: Int) : CharacterStyle(), UpdateAppearance {
        override fun updateDrawState(tp: TextPaint) {
            // Keeps the RGB of the paint color and replaces its alpha byte; with alpha 128,
            // 0xFF336699 becomes 0x80336699. `alpha` is meant to stay in 0..255, the range the
            // animator uses.
            tp.color = (tp.color and 0x00FFFFFF) or (alpha shl 24)
        }
    }

    companion object {
        private const val KEY_UUID = "key_uuid"
        private const val KEY_ALIAS = "key_alias"
        private const val KEY_FOLLOW_TYPE = "key_follow_type"
        /**
         * Length in milliseconds of one fade in either direction.
         */
        private const val TITLE_FADE_DURATION = 300L

        /**
         * The page of a TV channel or a content provider by its uuid.
         */
        fun newInstanceForUuid(uuid: String, type: FollowType) = EntityFragment().apply {
            // No alias is stored, so the view model receives null for it.
            arguments = bundleOf(KEY_UUID to uuid, KEY_FOLLOW_TYPE to type)
        }

        /**
         * The page of a TV channel by its alias; aliases are resolved only for channels.
         */
        fun newInstanceForAlias(alias: String) = EntityFragment().apply {
            // No uuid is stored, so the view model receives null for it and works from the alias.
            arguments = bundleOf(KEY_ALIAS to alias, KEY_FOLLOW_TYPE to FollowType.TV_CHANNEL)
        }
    }
}
