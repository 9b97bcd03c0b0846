/*
 * Full-screen photo pager that shows a slideshow with captions. The static launchActivity
 * overloads put the photo array, the start position and, in the four-argument form, a page-number
 * flag into intent extras, then start the activity with a fade. onCreate reads those extras, binds
 * the views and builds the pager, in that order, because setupSlideshow needs both the photos and
 * the views. While the user swipes, the two visible fragments cross-fade. When a page is selected,
 * the caption, provider and page number are refreshed and the zoom on the neighbouring pages is
 * reset. A single tap shows or hides the caption container together with the system UI.
 */
package com.yahoo.android.slideshow.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.SlideshowPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.android.slideshow.R;
import com.yahoo.android.slideshow.fragment.SlideshowFragment;
import com.yahoo.android.slideshow.model.SlideShowElement;
import com.yahoo.android.slideshow.pager.SlideshowPager;
import com.yahoo.android.slideshow.utils.DisplayUtils;
import com.yahoo.android.slideshow.view.CaptionContainer;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

public class SlideshowActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    public static final String KEY_SLIDESHOW_PAGE_NUMBER = "key_slideshow_page_number";
    public static final String KEY_SLIDESHOW_PHOTO = "key_slideshow_photo";
    public static final String KEY_SLIDESHOW_PHOTOS = "key_slideshow_photos";
    public static final String KEY_SLIDESHOW_YID = "key_slideshow_yid";
    public static final String KEY_TRACKING_INFO = "key_tracking_info";
    public static final String KEY_SLIDESHOW_COOKIES = "key_slideshow_cookies";
    public static final String KEY_SLIDESHOW_POSITION = "key_slideshow_position";
    /**
     * One page kept on each side of the current one, so the neighbours that onPageScrolled and
     * onPageSelected touch are normally already created.
     */
    protected static final int VIEW_PAGER_OFF_SCREEN_LIMIT = 1;
    private static final String TAG = "SlideshowActivity";

    protected SlideshowPager mSlideshowPager;
    protected SlideshowPagerAdapter mAdapter;
    /**
     * Starts as an empty array rather than null, so length checks and the adapter never see null,
     * even before the extras are read.
     */
    protected SlideShowElement[] mPhotos = new SlideShowElement[0];
    protected boolean mShowPageNumber = true;
    protected int mSlideshowPosition;
    /**
     * Set true in setupViews and cleared by the first onPageScrolled callback.
     */
    protected boolean mIsFirstScroll;
    protected CaptionContainer mCaptionContainer;
    protected Window mWindow;

    private TextView pageNumberView;
    private TextView captionView;
    private TextView providerView;


    protected GestureDetector mGestureDetector;

    /**
     * onSingleTapConfirmed fires only after GestureDetector has ruled out a double tap, so
     * double-tapping a photo does not toggle the captions. Returning false from onDown reports the
     * down event as not handled by this listener.
     */
    protected GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggleSlideshowVisibility();
            return true;
        }
    };

    /**
     * Launches the slide show activity.
     * @param context the context
     * @param photos ALL the photos of this slide show
     * @param position the position of the initial photo
     */
    public static void launchActivity(Context context, SlideShowElement[] photos, int position) {
        // A null or empty array logs and returns, so no intent is started and no transition is
        // applied.
        if (Util.isEmpty(photos)) {
            Log.e(TAG, "launchActivity aborted, no photos");
            return;
        }

        Intent intent = new Intent(context, SlideshowActivity.class);
        Bundle bundle = new Bundle();

        bundle.putParcelableArray(KEY_SLIDESHOW_PHOTOS, photos);
        bundle.putInt(KEY_SLIDESHOW_POSITION, position);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // Runs after startActivity, so the fade applies to this launch on the calling Activity, if
        // one can be found.
        overrideAnimation(context);
    }

    /**
     * Launches the slide show activity and decides whether or not to show the page number of the photo.
     * @param context the context
     * @param photos ALL the photos of this slide show
     * @param position the position of the initial photo
     * @param showPageNumber decides whether or not to show the page number
     */
    public static void launchActivity(Context context, SlideShowElement[] photos, int position, boolean showPageNumber) {
        if (Util.isEmpty(photos)) {
            Log.e(TAG, "launchActivity aborted, no photos");
            return;
        }

        Intent intent = new Intent(context, SlideshowActivity.class);
        Bundle bundle = new Bundle();

        bundle.putParcelableArray(KEY_SLIDESHOW_PHOTOS, photos);
        bundle.putInt(KEY_SLIDESHOW_POSITION, position);
        // Only this overload stores the flag. getIntentExtras reads it with getBoolean, which
        // returns false when the key is absent, so the three-argument launcher hides page numbers
        // even though mShowPageNumber starts true.
        bundle.putBoolean(KEY_SLIDESHOW_PAGE_NUMBER, showPageNumber);
        intent.putExtras(bundle);
        context.startActivity(intent);
        overrideAnimation(context);
    }

    /**
     * Overriding all animations.
     * @param context the context
     */
    protected static void overrideAnimation(Context context) {
        // Activity is itself a ContextThemeWrapper, so it is tested first. Wrapper contexts are
        // unwrapped through getBaseContext until an Activity appears. A non-wrapper context, such
        // as the application context, ends the loop, and no transition is applied.
        while (!(context instanceof Activity) && context instanceof ContextThemeWrapper) {
            Context baseContext = ContextThemeWrapper.class.cast(context).getBaseContext();
            context = baseContext;
        }

        if (context instanceof Activity) {
            Activity activity = Activity.class.cast(context);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * This function fetches the intents extras.
     */
    protected void getIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            Log.e(TAG, "no intent");
            mPhotos = new SlideShowElement[0];
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            Log.e(TAG, "no intent extras");
            mPhotos = new SlideShowElement[0];
            return;
        }

        // getParcelableArray returns Parcelable[], which cannot be cast to SlideShowElement[], so
        // the elements are copied into a typed array. arraycopy throws ArrayStoreException if any
        // element is not a SlideShowElement.
        Parcelable[] photos = extras.getParcelableArray(KEY_SLIDESHOW_PHOTOS);
        if (Util.isEmpty(photos)) {
            Log.e(TAG, "no photos");
            mPhotos = new SlideShowElement[0];
        } else {
            SlideShowElement[] phos = new SlideShowElement[photos.length];
            System.arraycopy(photos, 0, phos, 0, photos.length);
            mPhotos = phos;
        }

        // getInt yields 0 when the key is missing. The position is not range-checked here;
        // setupSlideshow clamps it later.
        mSlideshowPosition = extras.getInt(KEY_SLIDESHOW_POSITION);
        mShowPageNumber = extras.getBoolean(KEY_SLIDESHOW_PAGE_NUMBER);
    }

    protected int getLayoutResourceId() {
        return R.layout.activity_slide_show;
    }

    /**
     * Retrieving the current fragment.
     * @param position the position of the fragment
     * @return the fragment currently being displayed
     */
    protected SlideshowFragment getPage(int position) {
        // Clamps to the last page. With 5 pages, a scroll on page 4 calls getPage(5), which
        // becomes getPage(4), so curr and next are the same fragment. The later setOpacity(1 -
        // offset) wins, and with offset 0 the page stays fully opaque.
        if (position >= mAdapter.getCount()) {
            position = mAdapter.getCount() - 1;
        }

        return (SlideshowFragment) mAdapter.instantiateItem(mSlideshowPager, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it applies to the window and the views
        // inflated next.
        setTheme(R.style.slideshow_PreviewTheme);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());

        mWindow = getWindow();

        // Extras are read first because setupSlideshow hands mPhotos to the adapter. setupViews
        // must run before setupSlideshow because setupSlideshow uses mSlideshowPager and
        // pageNumberView.
        getIntentExtras();
        setupViews();
        setupSlideshow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIsFirstScroll) {
            mIsFirstScroll = false;
        }

        SlideshowFragment curr = getPage(position);
        SlideshowFragment next = getPage(position + 1);

        // Cross-fade between the left page and the one after it. For example, at positionOffset
        // 0.25 the next page gets alpha 0.25 and the current page gets 0.75.
        next.setOpacity(positionOffset);
        curr.setOpacity(1 - positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // intentionally left blank
    }

    /**
     * position indexes mPhotos directly, so it must be within the array. The page-number string
     * gets a 1-based index and the total; position 2 of 10 photos is formatted with 3 and 10.
     */
    @Override
    public void onPageSelected(int position) {
        // Setup the new view
        String caption = mPhotos[position].getCaption();
        String publisher = mPhotos[position].getProviderName();
        captionView.setText(caption);
        TextFontUtils.setFont(this, captionView, TextFontUtils.Font.ROBOTO_REGULAR);
        captionView.setMaxLines(25);
        providerView.setText(publisher);
        TextFontUtils.setFont(this, providerView, TextFontUtils.Font.ROBOTO_REGULAR);
        pageNumberView.setText(getString(R.string.slideshow_page, position + 1, mPhotos.length));
        TextFontUtils.setFont(this, pageNumberView, TextFontUtils.Font.ROBOTO_REGULAR);

        // Remove the old zoom
        int currentItem = mSlideshowPager.getCurrentItem();
        // Both neighbours of the pager's current item have their zoom matrix reset, so a page
        // swiped back to appears unzoomed. The bounds checks keep the indexes within 0 to count-1,
        // and the null checks skip fragments whose view has not been created.
        if (currentItem > 0) {
            SlideshowFragment prev = (SlideshowFragment) mAdapter.instantiateItem(mSlideshowPager, currentItem - 1);
            if (prev.getCurrentView() != null) {
                prev.getCurrentView().resetMatrix();
            }
        }

        if (currentItem < mAdapter.getCount() - 1) {
            SlideshowFragment next = (SlideshowFragment) mAdapter.instantiateItem(mSlideshowPager, currentItem + 1);
            if (next.getCurrentView() != null) {
                next.getCurrentView().resetMatrix();
            }
        }
    }

    @Override
    protected void onPause() {
        // Applies the fade to the transition that leaves this activity as well.
        overrideAnimation(this);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Setup and load the information for the slide show.
     */
    protected void setupSlideshow() {
        mAdapter = new SlideshowPagerAdapter(getSupportFragmentManager(), mPhotos);
        mSlideshowPager.setOffscreenPageLimit(VIEW_PAGER_OFF_SCREEN_LIMIT);
        mSlideshowPager.setAdapter(mAdapter);
        // Registered before setCurrentItem so that a change to a nonzero start page reaches
        // onPageSelected.
        mSlideshowPager.setOnPageChangeListener(this);
        mSlideshowPager.setCurrentItem(mSlideshowPosition);
        mSlideshowPager.setPageMargin(DisplayUtils.toPixels(getBaseContext(), 32));

        // ViewPager reports onPageSelected only when the item actually changes. Starting on page 0
        // produces no callback, so this call fills in the caption and page number for that case.
        if (!Util.isEmpty(mPhotos) && mSlideshowPosition == 0) {
            onPageSelected(0);
        }

        // Clamps the stored position into 0 to count-1. With no photos the count is 0, so the
        // value goes to -1 and then to 0. This runs after setCurrentItem, so only the field is
        // affected.
        if (mSlideshowPosition >= mAdapter.getCount()) {
            mSlideshowPosition = mAdapter.getCount() - 1;
        }
        if (mSlideshowPosition < 0) {
            mSlideshowPosition = 0;
        }

        pageNumberView.setVisibility(mShowPageNumber ? View.VISIBLE : View.GONE);

        mGestureDetector = new GestureDetector(this, mGestureListener);
        // The pager forwards touches to this detector, which is how taps reach mGestureListener.
        mSlideshowPager.setGestureDetector(mGestureDetector);
    }

    /**
     * Setup and finds all views.
     */
    protected void setupViews() {
        mSlideshowPager = (SlideshowPager) findViewById(R.id.vpSlideshow);
        pageNumberView = (TextView) findViewById(R.id.tvPageNumber);
        captionView = (TextView) findViewById(R.id.tvCaption);
        providerView = (TextView) findViewById(R.id.tvImageProvider);
        mCaptionContainer = (CaptionContainer) findViewById(R.id.rlCaptionContainer);
        mIsFirstScroll = true;
    }

    @SuppressLint({ "InlinedApi", "NewApi" })
    protected void toggleSlideshowVisibility() {
        // Caption container visibility decides the direction. Hiding it goes full screen with
        // LAYOUT_STABLE, so the content does not shift when the status bar disappears. Showing it
        // sets STATUS_BAR_VISIBLE, which is 0 and clears those flags.
        if (mCaptionContainer.getVisibility() == View.VISIBLE) {
            mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            mCaptionContainer.setVisibility(View.GONE);
        } else {
            mWindow.getDecorView().setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
            mCaptionContainer.setVisibility(View.VISIBLE);
        }
    }
}
