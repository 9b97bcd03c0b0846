/*
 * Runs a full-screen image slideshow: it reads an array of slideshow elements, a start position, a
 * page-number flag and an optional follow-up intent from its launch extras, then hands the
 * elements to a pager adapter. Each time a page is selected it refreshes the caption, provider,
 * page counters, menu, comment button and price info. onCreate must bind every view before
 * setupSlideshow runs, because setupSlideshow may call onPageSelected directly, and that writes
 * into those views. The element array is the shared state that every page callback indexes and
 * that onSaveInstanceState stores; single taps toggle the chrome, scrolling cross-fades pages, and
 * back first closes the comments page when the presenter is in certain states.
 */
package com.yahoo.mobile.client.android.slideshow

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.SlideshowPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.yahoo.android.fonts.TextFontUtils
import com.yahoo.android.slideshow.fragment.SlideshowFragment
import com.yahoo.android.slideshow.pager.SlideshowPager
import com.yahoo.android.slideshow.view.CaptionContainer
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.core.comments.ActionbarController
import com.yahoo.mobile.client.android.abu.core.comments.CanvassManager
import com.yahoo.mobile.client.android.abu.core.comments.CommentsPresenter
import com.yahoo.mobile.client.android.abu.core.comments.view.CommentView
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils
import com.yahoo.mobile.client.android.abu.core.view.ExpandableTextView
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuButton
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData
import com.yahoo.mobile.client.android.ratingview.view.RatingButtonCountImp
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.mobile.client.share.util.Util
import java.util.ArrayList

class ImageSlideshowActivity : BaseActivity(), ViewPager.OnPageChangeListener, ActionbarController {

    private var mProvider: TextView? = null
    private var mPageNumber: TextView? = null
    private var mEcInfoContainer: LinearLayout? = null
    private var mRedPrice: TextView? = null
    private var mGrayPrice: TextView? = null
    private var mSeeMore: TextView? = null
    private var mRatingView: RatingButtonCountImp? = null
    private var mAdapter: SlideshowPagerAdapter? = null
    private var mSlideshowPager: SlideshowPager? = null
    private var mMenuButton: MenuButton? = null
    private var mCaption: ExpandableTextView? = null
    private var mGestureDetector: GestureDetector? = null
    /**
     * Starts empty, so without usable extras the error overlay shows and the adapter has zero
     * pages; entries are nullable, and the page callbacks skip null elements.
     */
    private var mPhotos: Array<ImageSlideshowElement?> = arrayOf()
    /**
     * Requested start page; setupSlideshow clamps it into 0..count-1, e.g. 7 with 5 photos becomes
     * 4, and with no photos count-1 is -1, which the second check raises to 0.
     */
    private var mSlideshowPosition = 0
    private var mToolbar: Toolbar? = null
    private var mCustomIntent: Intent? = null
    private var mProgress: ProgressBar? = null
    private var mShowPageNumber = true
    private var mFlErrorOverlay: FrameLayout? = null
    private var mPageIndex: TextView? = null
    private var mCaptionContainer: CaptionContainer? = null
    private var mCommentView: CommentView? = null
    private var commentsPresenter: CommentsPresenter? = null

    // used to limit number of view pager child instances loaded at a time
    private val VIEW_PAGER_OFF_SCREEN_LIMIT = 2

    /**
     * Both callbacks return false, so the detector never reports these events as consumed; only a
     * confirmed single tap, not one belonging to a double tap, toggles the toolbar and caption.
     */
    private val mGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(event: MotionEvent): Boolean {
            return false
        }

        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            toggleSlideshowVisibility()
            return false
        }
    }

    /**
     * Copies the element's menu entries, dropping the delete and edit ids; a null element or a
     * null menu list gives an empty list, which makes onPageSelected hide the menu button. The
     * position must be a valid index into mPhotos.
     */
    private fun filterMenu(position: Int): List<MenuData> {
        val menuDatas: MutableList<MenuData> = ArrayList()
        val imageSlideshowElement = mPhotos[position]
        val elementMenuDatas = imageSlideshowElement?.menuDatas
        if (elementMenuDatas != null) {
            for (menuData in elementMenuDatas) {
                when (menuData.id) {
                    R.id.core_menu_delete, R.id.core_menu_edit -> {

                        // do nothing
                    }
                    else -> {
                        menuDatas.add(menuData)
                    }
                }
            }
        }
        return menuDatas
    }

    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

                // While the comments page is in one of these states, back closes it
                if (commentsPresenter != null &&
                    (
                        commentsPresenter!!.currentState == 2
                            || commentsPresenter!!.currentState == 1
                        )
                ) {
                    commentsPresenter?.closeCommentsPage()
                    return
                }
                // Disabling this callback before re-dispatching lets the dispatcher fall through
                // to the next handler, by default finishing the activity; without it the call
                // would land back here and recurse. Re-enabling afterwards makes later presses
                // come back to this callback.
                isEnabled = false
                this@ImageSlideshowActivity.onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }

    /**
     * When the intent or its extras are missing this returns early and keeps the defaults (empty
     * or restored photos, position 0, page number shown).
     */
    private fun getIntentExtras() {
        val intent = intent
        if (intent == null) {
            Log.e(TAG, "no intent")
            return
        }
        val extras = intent.extras
        if (extras == null) {
            Log.e(TAG, "no intent extras")
            return
        }
        val photos = extras.getParcelableArray(KEY_SLIDESHOW_PHOTOS)
        if (Util.isEmpty(photos)) {
            Log.e(TAG, "no photos")
        } else {
            // The bundle returns a Parcelable array, so the entries are copied one by one into a
            // typed array of the same length.
            mPhotos = arrayOfNulls<ImageSlideshowElement>(photos!!.size)
            System.arraycopy(photos, 0, mPhotos, 0, photos.size)
        }
        mSlideshowPosition = extras.getInt(KEY_SLIDESHOW_POSITION)
        // getBoolean yields false when the key is absent, and getLaunchIntent never puts this key,
        // so intents built there end with the page number hidden.
        mShowPageNumber = extras.getBoolean(KEY_SLIDESHOW_PAGE_NUMBER)
        mCustomIntent = extras.getParcelable(KEY_SLIDESHOW_CUSTOM_INTENT)
    }

    /**
     * Rating always uses the first element's owner id and rating state, whatever the start
     * position; the view is hidden when either value is missing, and with no photos only the tint
     * is applied.
     */
    private fun setupRatingView() {
        mRatingView?.setTintColor(R.color.rating_color_white, R.color.rating_color_white_txt)
        if (mPhotos.isNotEmpty()) {
            val imageElement = mPhotos[0]
            if (imageElement != null) {
                val targetOwnerId = imageElement.targetOwnerId
                val ratingState = imageElement.ratingState
                if (!TextUtils.isEmpty(targetOwnerId) && ratingState != null) {
                    mRatingView?.setup(targetOwnerId!!, ratingState)
                } else {
                    Log.e(TAG, "TargetOwnerId or ratingState is null, do not show ratingView")
                    mRatingView?.visibility = View.GONE
                }
            } else {
                mRatingView?.visibility = View.GONE
            }
        }
    }

    private fun setupCommentView() {
        // INVISIBLE rather than GONE keeps the button's layout space; onPageSelected sets up the
        // button and its click handler only while it is VISIBLE.
        mCommentView?.visibility = if (CanvassManager.isCommentEnabled(this)) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Needs mToolbar bound and already installed as the support action bar, because
     * supportActionBar below is read from it; the close icon is tinted white with SRC_ATOP.
     */
    private fun initActionbar() {
        mToolbar!!.setNavigationIcon(R.drawable.core_ic_close)
        val icon = mToolbar!!.navigationIcon
        if (icon != null) {
            icon.colorFilter = PorterDuffColorFilter(
                ResourcesCompat.getColor(resources, R.color.core_base_white, null),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        mToolbar!!.setNavigationOnClickListener(finishListener)
        val actionBar = supportActionBar
        actionBar?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_bg_transparent))
        actionBar?.setDisplayShowTitleEnabled(false)
        actionBar?.setDisplayHomeAsUpEnabled(false)
        actionBar?.setDisplayShowCustomEnabled(true)
        actionBar?.elevation = 0f

        // Removing the shadow under actionbar. official way is to use ActionBar.setElevation(0)
        // however, shadow still exists. here is a workaround to remove shadow from decorView.
        val v = (window.decorView as ViewGroup).getChildAt(0)
        if (v != null && v.javaClass.canonicalName == "com.android.internal.widget.ActionBarOverlayLayout") {
            Log.d(TAG, "Hide ActionBar's shadow")
            v.setWillNotDraw(true)
        } else {
            Log.w(TAG, "The shadow of ActionBar might be still there, v is $v, os: ${Build.VERSION.SDK_INT}")
        }
    }

    /**
     * Clearing the translucent flag and drawing system bar backgrounds makes the transparent
     * status bar color take effect; the LAYOUT_STABLE and LAYOUT_FULLSCREEN flags let the content
     * lay out beneath the status bar.
     */
    private fun setStatusBarTransparent() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * Zero photos shows the error overlay, exactly one hides both views, and two or more shows the
     * page number; setupSlideshow later sets the page number visibility again from
     * mShowPageNumber, so only the overlay choice made here lasts.
     */
    private fun setUpErrorOverlay() {
        if (mPhotos.size == 0) {
            mPageNumber?.visibility = View.GONE
            mFlErrorOverlay?.visibility = View.VISIBLE
        } else if (mPhotos.size != 1) {
            mPageNumber?.visibility = View.VISIBLE
            mFlErrorOverlay?.visibility = View.GONE
        } else {
            mPageNumber?.visibility = View.GONE
            mFlErrorOverlay?.visibility = View.GONE
        }
    }

    private fun setupSlideshow() {
        mAdapter = SlideshowPagerAdapter(supportFragmentManager, mPhotos)
        // Keeps up to two pages on each side of the current one alive, so the neighbours read by
        // onPageScrolled and onPageSelected are normally already built.
        mSlideshowPager?.offscreenPageLimit = VIEW_PAGER_OFF_SCREEN_LIMIT
        mSlideshowPager?.adapter = mAdapter
        mSlideshowPager?.addOnPageChangeListener(this)
        mSlideshowPager?.currentItem = mSlideshowPosition
        // The 32 dp gap between pages is converted to pixels for the current screen density.
        val pageMargin = DisplayUtils.toPixels(this, 32f)
        mSlideshowPager?.pageMargin = pageMargin
        // workaround: View Pager does not call onPageSelected for the first item if it is the first time loaded
        if (!Util.isEmpty(mPhotos) && mSlideshowPosition == 0) {
            onPageSelected(0)
        }

        // validate current item position
        if (mSlideshowPosition >= mAdapter!!.count) {
            mSlideshowPosition = mAdapter!!.count - 1
        }
        if (mSlideshowPosition < 0) {
            mSlideshowPosition = 0
        }
        if (mShowPageNumber) {
            mPageNumber?.visibility = View.VISIBLE
        } else {
            mPageNumber?.visibility = View.GONE
        }
        // The pager feeds its touch events to this detector, which routes single taps to
        // mGestureListener.
        mGestureDetector = GestureDetector(this, mGestureListener)
        mSlideshowPager?.setGestureDetector(mGestureDetector!!)
    }

    /**
     * The action bar and the caption container are flipped independently, each from its own
     * current state.
     */
    private fun toggleSlideshowVisibility() {
        supportActionBar?.let {
            if (it.isShowing) {
                it.hide()
            } else {
                it.show()
            }
        }

        mCaptionContainer?.let {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reinstalls the toolbar as the support action bar and binds the close listener and hidden
     * title again, because a freshly set action bar starts with defaults; detachActionbar clears
     * it.
     */
    override fun attachActionbar() {
        setSupportActionBar(mToolbar)
        mToolbar!!.setNavigationOnClickListener(finishListener)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun detachActionbar() {
        setSupportActionBar(null)
    }

    /**
     * Returns null only before the adapter exists; positions past the end are clamped to the last
     * index, e.g. 5 with 5 pages gives 4, so on the last page the "next" page is the current
     * fragment.
     */
    fun getPage(position: Int): SlideshowFragment? {
        val imagePagerAdapter = mAdapter ?: return null
        val realIndex = if (position >= imagePagerAdapter.count) {
            imagePagerAdapter.count - 1
        } else {
            position
        }
        return imagePagerAdapter.instantiateItem(mSlideshowPager!!, realIndex) as SlideshowFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before the content view is set, so the overlay action
        // bar is requested first, letting the toolbar float over the image.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slide_show)
        // Photos restored from saved state are replaced later by getIntentExtras whenever the
        // intent carries a non-empty photo array.
        if (savedInstanceState != null) {
            val photos = savedInstanceState.getParcelableArray(KEY_SLIDESHOW_PHOTOS)
            if (photos != null) {
                mPhotos = Array<ImageSlideshowElement?>(photos.size) { photos[it] as ImageSlideshowElement }
            }
        }
        getIntentExtras()
        mToolbar = findViewById(R.id.toolbar)
        mMenuButton = findViewById(R.id.menu)
        val menuButtonIcon = mMenuButton?.icon
        // mutate() gives this icon its own drawable state, so the white filter does not tint other
        // users of the same drawable.
        menuButtonIcon?.mutate()?.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.core_base_white), PorterDuff.Mode.SRC_ATOP)

        mPageIndex = findViewById(R.id.page_index)
        mCaptionContainer = findViewById(R.id.rlCaptionContainer)
        mCommentView = findViewById(R.id.commentView)
        mProvider = findViewById(R.id.tvProvider)
        mPageNumber = findViewById(R.id.tvPageNumber)
        mCaption = findViewById(R.id.tvCaption)
        mEcInfoContainer = findViewById(R.id.llEcInfoContainer)
        mRedPrice = findViewById(R.id.red_price)
        mGrayPrice = findViewById(R.id.gray_price)
        mSeeMore = findViewById(R.id.see_more)
        mRatingView = findViewById(R.id.ratingView)
        mProgress = findViewById(R.id.pbContentLoading)
        mFlErrorOverlay = findViewById(R.id.fl_error_overlay)
        setUpErrorOverlay()
        // Must precede initActionbar, which reads supportActionBar from this toolbar.
        setSupportActionBar(mToolbar)
        initActionbar()

        mSlideshowPager = findViewById<View>(R.id.vpSlideshow) as SlideshowPager
        setupSlideshow()
        setStatusBarTransparent()
        setupRatingView()
        setupCommentView()

        // Setup presenter for comments
        commentsPresenter = CommentsPresenter(this, this)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * Offset runs from 0 to 1 across a swipe: at 0.2 the next page gets opacity 0.2 and the
     * current one 0.8. On the last page getPage returns the same fragment twice, and because the
     * current page is set second it ends at 1 minus the offset.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // bring in fade transition
        val currentPage = getPage(position)
        val nextPage = getPage(position + 1)
        nextPage?.setOpacity(positionOffset)
        currentPage?.setOpacity(1 - positionOffset)
    }

    /**
     * Position must be a valid index into mPhotos; the counters use position+1 and the total, e.g.
     * position 0 of 5 passes 1 and 5 to the format strings.
     */
    override fun onPageSelected(position: Int) {
        val caption = mPhotos[position]?.caption
        val provider = mPhotos[position]?.providerName
        mCaption?.setText(caption, TextView.BufferType.SPANNABLE)
        TextFontUtils.setFont(this, mCaption, TextFontUtils.Font.ROBOTO_REGULAR)
        mProvider?.text = provider
        TextFontUtils.setFont(this, mProvider, TextFontUtils.Font.ROBOTO_REGULAR)
        mPageNumber?.text = this@ImageSlideshowActivity.getString(R.string.slideshow_page, position + 1, mPhotos.size)
        TextFontUtils.setFont(this, mPageNumber, TextFontUtils.Font.ROBOTO_REGULAR)

        // reset zoom level for current previous / next view
        val currentItem = mSlideshowPager?.currentItem ?: 0
        if (currentItem > 0) {
            val previousPage = mAdapter?.instantiateItem(mSlideshowPager!!, currentItem - 1) as SlideshowFragment
            previousPage.currentView?.resetMatrix()
        }
        if (currentItem < mAdapter!!.count - 1) {
            val nextPage = mAdapter!!.instantiateItem(mSlideshowPager!!, currentItem + 1) as SlideshowFragment
            nextPage.currentView?.resetMatrix()
        }
        val menuDatas = filterMenu(position)
        mMenuButton?.let {
            if (menuDatas.isNotEmpty()) {
                it.bind(menuDatas, mSlideshowPager)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        // Setup comments button
        mCommentView?.let { view ->
            if (view.visibility == View.VISIBLE) {
                val element = mPhotos[position]
                if (element != null) {
                    view.setup(element.commentCount)
                }
                view.setOnClickListener {
                    val clickedElement = mPhotos[position]
                    if (clickedElement != null && clickedElement.canvasId != null) {
                        commentsPresenter?.openCommentsPage(
                            clickedElement.canvasId!!,
                            clickedElement.canvassUrl,
                            clickedElement.canvasTitle ?: "",
                            clickedElement.canvasNamespace
                        )
                    }
                }
            }
        }

        mPageIndex?.text = getString(R.string.core_page_index, position + 1, mPhotos.size)
        val imageSlideshowElement = mPhotos[position]
        // Elements of the EC subtype swap the provider line for the price block, and each price is
        // shown only when it is non-empty.
        if (imageSlideshowElement is EcImageSlideshowElement) {
            val ecImageSlideshowElement = imageSlideshowElement
            mProvider?.visibility = View.GONE
            mEcInfoContainer?.visibility = View.VISIBLE
            mRedPrice?.visibility = if (!TextUtils.isEmpty(ecImageSlideshowElement.redPrice)) View.VISIBLE else View.GONE
            mRedPrice?.text = ecImageSlideshowElement.redPrice
            mGrayPrice?.visibility = if (!TextUtils.isEmpty(ecImageSlideshowElement.grayPrice)) View.VISIBLE else View.GONE
            mGrayPrice?.text = ecImageSlideshowElement.grayPrice
            // OR-ing in the strike-through flag keeps the other paint flags, so selecting the page
            // again leaves them unchanged.
            mGrayPrice?.paintFlags = mGrayPrice?.paintFlags?.or(Paint.STRIKE_THRU_TEXT_FLAG) ?: 0
            // The button appears only when a product URL exists, but a click starts mCustomIntent
            // and does nothing when that is null.
            if (!TextUtils.isEmpty(ecImageSlideshowElement.productUrl)) {
                mSeeMore?.visibility = View.VISIBLE
                mSeeMore?.setOnClickListener {
                    mCustomIntent?.let { startActivity(it) }
                }
            } else {
                mSeeMore?.visibility = View.GONE
            }
        } else {
            mProvider?.visibility = View.VISIBLE
            mEcInfoContainer?.visibility = View.GONE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /** Listen to clicking event of toolbar navigation button. */
    val finishListener = View.OnClickListener { finish() }

    /**
     * Storing the array lets onCreate rebuild mPhotos after the activity is recreated.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putParcelableArray(KEY_SLIDESHOW_PHOTOS, mPhotos)
        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * Extra keys shared by getLaunchIntent and getIntentExtras; the JvmField ones are exposed as
     * plain static fields to Java callers.
     */
    companion object {
        @JvmField
        val KEY_SLIDESHOW_PAGE_NUMBER = "key_slideshow_page_number"
        @JvmField
        val KEY_SLIDESHOW_PHOTOS = "key_slideshow_photos"
        val TAG = "SlideshowActivity"
        @JvmField
        val KEY_SLIDESHOW_POSITION = "key_slideshow_position"
        @JvmField
        val KEY_SLIDESHOW_CUSTOM_INTENT = "key_slideshow_custom_intent"

        /**
         * Get launch intent of ImageSlideshowActivity for the given photos.
         *
         * @param context       Context object
         * @param photos        photos to show, must not be empty.
         * @param customIntent  intent started from the "see more" button.
         * @return launch intent of ImageSlideshowActivity
         */
        @JvmStatic
        fun getLaunchIntent(context: Context, photos: Array<ImageSlideshowElement>, position: Int = 0, customIntent: Intent? = null): Intent? {
            // Empty or zero-length arrays throw instead of returning null, so the result is always
            // a non-null intent; the position is not checked here and is clamped later in
            // setupSlideshow.
            if (Util.isEmpty(photos)) {
                Log.e(TAG, "launchActivity aborted, no photos")
                throw RuntimeException("launch ImageSlideshowActivity aborted, no photos")
            }
            val intent = Intent(context, ImageSlideshowActivity::class.java)
            val extras = Bundle()
            extras.putParcelableArray(KEY_SLIDESHOW_PHOTOS, photos)
            extras.putInt(KEY_SLIDESHOW_POSITION, position)
            // The custom intent goes straight onto the intent while photos and position travel in
            // a bundle that putExtras merges in, so all of them end up in the same extras read by
            // getIntentExtras; a null custom intent reads back as null.
            intent.putExtra(KEY_SLIDESHOW_CUSTOM_INTENT, customIntent)
            intent.putExtras(extras)
            return intent
        }
    }
}
