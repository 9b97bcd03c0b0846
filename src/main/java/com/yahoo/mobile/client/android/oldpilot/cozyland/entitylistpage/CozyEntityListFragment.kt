/*
 * Shows a pull-to-refresh, endlessly loading list of cozy entities, fed either by the entities of
 * an article or by a category type or type id. The companion factory methods pack the page type
 * and its inputs into the fragment arguments. The lazy view model delegate reads those arguments
 * back to choose one of three view model factories. onViewCreated wires the toolbar, refresher and
 * RecyclerView, then observes the view model's state and data LiveData before it calls refresh().
 * The state drives which of the progress bar, list and error view are visible, and screen views
 * are logged once content has loaded while the fragment is resumed.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozyActivity
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewmodel.CozyEntityListViewModel
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyEntity
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozySubCategory
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyType

/**
 * Lists cozy entities, either those related to an article or those of a category.
 */
class CozyEntityListFragment : Fragment() {
    /**
     * Each page type carries its toolbar title and whether the toolbar share button is shown; both
     * entries set enableShare to false.
     */
    enum class PageType(val title: String, val enableShare: Boolean) {
        ARTICLE_RELATED_ENTITIES(
            title = string(R.string.cozyland_entity_list_by_article_title),
            enableShare = false
        ),
        CATEGORY_RELATED_ENTITIES(
            title = string(R.string.cozyland_entity_list_by_category_title),
            enableShare = false
        )
    }

    /**
     * These lateinit views are assigned only in onViewCreated, so the observers and listeners that
     * use them must not run before it.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var errorEmptyView: ErrorEmptyView
    private lateinit var progressBar: ProgressBar
    private lateinit var refresher: ABUSwipeRefreshLayout
    private lateinit var listAdapter: CozyEntityListAdapter

    /**
     * Built lazily on first access from the fragment arguments, so arguments must be set, as the
     * companion factories do, before viewModel is read; requireArguments throws otherwise.
     */
    val viewModel by viewModels<CozyEntityListViewModel> {
        // Fallback type id handed to the by-type-id factory when the arguments hold no
        // KEY_ARG_TYPE_ID string.
        val nonExistTypeIdKey = ""

        val args = requireArguments()

        // The enum was stored through bundleOf, so the untyped get returns it and the when can
        // match it against the enum entries directly; a missing or unknown page type reaches the
        // else branch and throws.
        return@viewModels when (val pageType = args.get(KEY_ARG_PAGE_TYPE)) {
            PageType.ARTICLE_RELATED_ENTITIES -> {
                // Article pages need a type, so a missing KEY_ARG_TYPE throws a
                // NullPointerException here; missing entities become an empty list.
                args.getParcelable<CozyType>(KEY_ARG_TYPE)!!.let {
                    CozyEntityListViewModel.ArticleRelatedCozyEntityListByEntitiesFactory(
                        type = it,
                        entities = args.getParcelableArrayList(KEY_ARG_ENTITIES) ?: emptyList()
                    )
                }
            }

            PageType.CATEGORY_RELATED_ENTITIES -> {
                // A parcelled type, set by the CozyType overload of newInstanceByCategory, takes
                // precedence; without it the page falls back to the type id and category name from
                // the String overload.
                args.getParcelable<CozyType>(KEY_ARG_TYPE).let {
                    if (it == null) {
                        CozyEntityListViewModel.CategoryRelatedCozyEntityListByTypeIdFactory(
                            typeId = args.getString(KEY_ARG_TYPE_ID) ?: nonExistTypeIdKey,
                            categoryName = args.getString(KEY_ARG_CATEGORY)
                        )
                    } else {
                        CozyEntityListViewModel.CategoryRelatedCozyEntityListByTypeFactory(
                            type = it,
                            categoryName = args.getString(KEY_ARG_CATEGORY)
                        )
                    }
                }
            }

            else -> throw IllegalArgumentException("Unsupported page type: $pageType")
        }
    }

    /**
     * Logs a screen view only when the first page loaded with content and the fragment is resumed.
     * The onResume caller passes true so that call counts as resumed regardless of the lifecycle
     * state reported at that moment.
     */
    private fun logScreenIfNeed(isFromOnResume: Boolean = false) {
        if (viewModel.state.value == CozyEntityListViewModel.State.FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT &&
            (isFromOnResume || lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        ) {
            // Sends the view model's space id and screen view params with the view event.
            Yi13nUtil.logScreenView(
                name = "cozyland_screen",
                fromUserInteraction = true,
                spaceId = viewModel.i13nSpaceId,
                params = viewModel.i13nScreenViewParams
            )

            // The same screen view is also sent to Google Analytics under its own screen name and
            // page type.
            GoogleAnalyticsLogger.logScreenView(
                screenName = "cozyland_list",
                pageType = GA4Params.PageType.MINIHOME
            )
        }
    }

    private fun refresh() {
        viewModel.refresh()
    }

    /**
     * The inflated layout supplies the toolbar, image button, refresher, progress bar, recycler
     * view and error view looked up in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.common_fragment_toolbar_image_button_and_refresher_and_recyclerview,
            container,
            false
        )
    }

    /**
     * Covers the case where content loaded while the fragment was not resumed, for example when
     * the user comes back to it.
     */
    override fun onResume() {
        super.onResume()

        logScreenIfNeed(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a valid page type all view setup and the first refresh are skipped, leaving the
        // lateinit views unassigned.
        val pageType = requireArguments().getSerializable(KEY_ARG_PAGE_TYPE) as? PageType ?: return

        // setup toolbar
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            title = pageType.title

            findViewById<ImageView>(R.id.toolbar_image_button)
                .apply {
                    setImageResource(R.drawable.fuji_share)

                    visibility = if (pageType.enableShare) {
                        View.VISIBLE
                    } else View.GONE

                    setOnClickListener {
                        // The share intent is started only while the fragment is still attached
                        // and not being removed.
                        if (isAdded &&
                            !isDetached &&
                            !isRemoving
                        ) {
                            val shareWording = viewModel.shareWording

                            startActivity(
                                Intent.createChooser(
                                    Intent().apply {
                                        action = Intent.ACTION_SEND
                                        type = "text/plain"
                                        putExtra(Intent.EXTRA_TEXT, shareWording)
                                    },
                                    string(R.string.common_share_chooser_title)
                                )
                            )
                        }
                    }
                }
        }.let {
            // The configured toolbar is passed to the shared toolbar setup on the host activity;
            // this step is skipped when there is no activity.
            activity?.setupCommonToolbar(it)
        }

        // setup refresher
        refresher = view.findViewById<ABUSwipeRefreshLayout>(R.id.refresher)
            .apply {
                // Pull-to-refresh starts enabled; the state observer turns it off while loading
                // and on empty or error pages.
                isEnabled = true

                setOnRefreshListener {
                    refresh()
                }
            }

        // setup progress bar
        progressBar = view.findViewById(R.id.progressBar)

        // setup recycler view
        listAdapter = CozyEntityListAdapter(eventListener, viewModel)

        // listAdapter is passed eventListener, a property declared further down; property
        // initializers run at construction, so it already exists here.
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
            .apply {
                adapter = listAdapter
                layoutManager = LinearLayoutManager(context)

                // add item decoration for the space in between item
                addItemDecoration(
                    VerticalSpaceItemDecoration(
                        spacingOfLastBottom = 24.getDpInt(),
                        middleSpacingProvider = { view, recyclerView ->
                            val position = recyclerView.getChildAdapterPosition(view)

                            if (
                                recyclerView.adapter?.getItemViewType(position) ==
                                      CozyEntityListAdapterItem.Type.COZY_ENTITY.ordinal
                            ) {
                                // COZY_ENTITY rows get 8dp of spacing between them and other row
                                // types get none, with 24dp after the last row and 20dp on the
                                // left and right.
                                8.getDpInt()
                            } else 0
                        },
                        spacingOfLeftRight = 20.getDpInt()
                    )
                )

                // Triggers paging when the user scrolls close to the end of the list.
                addOnScrollListener(
                    object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(
                            recyclerView: RecyclerView,
                            dx: Int,
                            dy: Int
                        ) {
                            // RecyclerView also calls onScrolled with zero deltas after layout
                            // changes, and those calls are ignored here.
                            if (dy != 0) {
                                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                                // With 30 items and START_LOADMORE_AMOUNT of 5, lastEndIndex is
                                // 25, so loadMore runs once the last visible position reaches 25.
                                // With 3 items the index is -2, so any scroll triggers it.
                                val lastEndIndex = (recyclerView.adapter?.itemCount ?: 0) - START_LOADMORE_AMOUNT

                                // This fires on every scroll event while inside that zone, so
                                // loadMore can be called many times in a row.
                                if (layoutManager.findLastVisibleItemPosition() >= lastEndIndex) {
                                    viewModel.loadMore()
                                }
                            }
                        }
                    }
                )
            }

        // setup error empty view
        errorEmptyView = view.findViewById(R.id.errorView)

        // Observers are registered before the refresh at the end of this method, so the first
        // state change is already seen.
        viewModel.state
            .observe(viewLifecycleOwner) {
                when (it) {
                    CozyEntityListViewModel.State.FIRST_PAGE_LOAD_LOADING -> {
                        // If a pull-to-refresh spinner is already showing, the progress bar stays
                        // hidden so that only one indicator appears; the refresher is then
                        // disabled to block a second pull while loading.
                        progressBar.visibility = if (refresher.isRefreshing) {
                            View.GONE
                        } else View.VISIBLE
                        refresher.isEnabled = false
                    }

                    CozyEntityListViewModel.State.FIRST_PAGE_LOAD_COMPLETE_WITH_CONTENT -> {
                        progressBar.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        errorEmptyView.visibility = View.GONE
                        refresher.isEnabled = true
                    }

                    // An empty first page swaps the list for a no-content message; the refresher
                    // stays disabled, so the list cannot be pulled to reload from this state.
                    CozyEntityListViewModel.State.FIRST_PAGE_LOAD_EMPTY -> {
                        progressBar.visibility = View.GONE
                        recyclerView.visibility = View.GONE
                        errorEmptyView.setParams(
                            ErrorEmptyView.Params(
                                drawableId = R.drawable.common_img_no_content,
                                title = getString(R.string.cozyland_entity_no_content),
                                false,
                                null,
                                null
                            )
                        )
                        errorEmptyView.visibility = View.VISIBLE
                        refresher.isEnabled = false
                    }

                    // On a first-page error the network error view's button runs refresh(), which
                    // is the only way shown here to retry from this state.
                    CozyEntityListViewModel.State.FIRST_PAGE_LOAD_ERROR -> {
                        progressBar.visibility = View.GONE
                        recyclerView.visibility = View.GONE
                        errorEmptyView.setParams(
                            ErrorEmptyView.NetWorkErrorParams.createParam(requireContext()) {
                                refresh()
                            }
                        )
                        errorEmptyView.visibility = View.VISIBLE
                        refresher.isEnabled = false
                    }

                }
            }

        // After each list submission has been applied, the screen view log is posted 100ms later,
        // so logging waits until the new content is in place.
        viewModel.data
            .observe(viewLifecycleOwner) {
                (recyclerView.adapter as CozyEntityListAdapter).submitList(it) {
                    recyclerView.postDelayed({
                        logScreenIfNeed()
                    }, 100)
                }
            }

        // Starts the first load once the views and observers are ready.
        refresh()
    }

    /**
     * Adapter callbacks turn filter choices, item taps and error-row button taps into view model
     * calls or navigation.
     */
    private val eventListener = object : CozyEntityListAdapter.Listener {
        override fun onFilterSelected(category1: CozySubCategory?, category2: CozySubCategory?) {
            viewModel.applyFilter(
                subCategory1 = category1,
                subCategory2 = category2
            )
        }

        override fun onCozyItemClicked(
            cozyEntity: CozyEntityListAdapterItem.CozyEntityItem
        ) {
            // Does nothing when the fragment has no activity, so a tap after detaching starts
            // nothing.
            activity?.also {
                it.startActivity(
                    CozyActivity.getIntentForEntityStreamByCozyEntity(
                        context = it,
                        typeSpaceId = viewModel.i13nSpaceId,
                        entity = cozyEntity.entity
                    )
                )
            }
        }

        // An error or empty row inside the list retries by reloading from the first page.
        override fun onErrorEmptyViewButtonClicked(
            item: CozyEntityListAdapterItem.EntityListErrorEmptyItem
        ) {
            viewModel.refresh()
        }
    }

    /**
     * Argument keys are shared by the factory methods that write them and the view model delegate
     * that reads them, so they must stay in step.
     */
    companion object {
        // fragment args key
        private const val KEY_ARG_PAGE_TYPE = "key_arg_page_type"
        private const val KEY_ARG_CATEGORY = "key_arg_category" // category name

        // for page type PageType.ARTICLE_RELATED_ENTITIES arg (type is also used by CATEGORY_RELATED_ENTITIES).
        private const val KEY_ARG_TYPE = "key_arg_type"
        /**
         * Written from a List through bundleOf and read back with getParcelableArrayList in the
         * view model delegate.
         */
        private const val KEY_ARG_ENTITIES = "key_arg_type_entities"

        // for page type PageType.CATEGORY_RELATED_ENTITIES arg.
        private const val KEY_ARG_TYPE_ID = "key_arg_type_id"

        // setting
        private const val START_LOADMORE_AMOUNT = 5

        /**
         * Category page identified only by a type id; the delegate then uses the by-type-id
         * factory because KEY_ARG_TYPE is absent.
         */
        fun newInstanceByCategory(typeId: String, categoryName: String?): CozyEntityListFragment {
            return CozyEntityListFragment().apply {
                arguments = bundleOf(
                    KEY_ARG_PAGE_TYPE to PageType.CATEGORY_RELATED_ENTITIES,
                    KEY_ARG_TYPE_ID to typeId,
                    KEY_ARG_CATEGORY to categoryName
                )
            }
        }

        /**
         * Category page with a full CozyType, which makes the delegate choose the by-type factory.
         */
        fun newInstanceByCategory(type: CozyType, categoryName: String?): CozyEntityListFragment {
            return CozyEntityListFragment().apply {
                arguments = bundleOf(
                    KEY_ARG_PAGE_TYPE to PageType.CATEGORY_RELATED_ENTITIES,
                    KEY_ARG_TYPE to type,
                    KEY_ARG_CATEGORY to categoryName
                )
            }
        }

        /**
         * Article page; cozyType is required by the delegate, and the given entities are passed to
         * the view model factory.
         */
        fun newInstanceByArticleEntities(
            cozyType: CozyType,
            entities: List<CozyEntity>
        ): CozyEntityListFragment {
            return CozyEntityListFragment().apply {
                arguments = bundleOf(
                    KEY_ARG_PAGE_TYPE to PageType.ARTICLE_RELATED_ENTITIES,
                    KEY_ARG_TYPE to cozyType,
                    KEY_ARG_ENTITIES to entities
                )
            }
        }
    }
}
