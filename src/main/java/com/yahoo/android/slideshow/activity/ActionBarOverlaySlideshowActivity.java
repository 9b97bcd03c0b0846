/*
 * Full-screen photo slideshow with a toolbar headline and a caption area (sender, subject, time,
 * snippet) over a swipeable pager of overlay photo elements. The photos, start position, cookies,
 * click handler and yid come from intent extras, either directly or from a data bundle held in
 * BundleDataManager under an id, which is deleted once the activity finishes. Each page change
 * refreshes the caption, decides whether the loading indicator shows and resets zoom on the
 * neighbouring pages. The download and share menu items first make sure storage permission is
 * granted, remembering the chosen item, then send a local broadcast describing the current photo.
 * A confirmed single tap hides or shows the toolbar and caption together.
 */
package com.yahoo.android.slideshow.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.SlideshowPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.android.slideshow.R;
import com.yahoo.android.slideshow.comm.BundleDataManager;
import com.yahoo.android.slideshow.fragment.SlideshowFragment;
import com.yahoo.android.slideshow.model.OverlayPhotoElement;
import com.yahoo.android.slideshow.utils.DisplayUtils;
import com.yahoo.android.slideshow.view.TouchImageView;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.widget.FujiSuperToast;
import com.yahoo.widget.FujiSuperToastBuilder;

public class ActionBarOverlaySlideshowActivity extends SlideshowActivity {

    public static final String KEY_SLIDESHOW_CLICK_HANDLER_URI = "key_slideshow_click_handler";
    public static final String BROADCAST_PHOTO_TITLE_KEY = "photoTitle";
    /**
     * Action of the local download/share broadcast; the other BROADCAST_ constants name the extras
     * it carries.
     */
    public static final String BROADCAST_INTENT_DOWNLOAD_KEY = "com.yahoo.android.slideshow.activity.DOWNLOAD";
    public static final String BROADCAST_PHOTO_SHARE_KEY = "photoShare";
    public static final String BROADCAST_DOWNLOAD_URL_KEY = "downloadUrl";
    public static final String BROADCAST_DOWNLOAD_YID = "yid";
    public static final String BROADCAST_INSTRUMENTATION_PARAM_FILE_TYPE = "instrumentationFileType";
    public static final String BROADCAST_INSTRUMENTATION_PARAM_FILE_SIZE = "instrumentationFileSize";

    Toolbar toolbar;
    Context context;
    /**
     * Stays null when the extras carry no photos; every lookup by mSlideshowPosition needs that
     * position to fall inside this array.
     */
    protected OverlayPhotoElement[] mPhotos;
    private String clickHandler;
    /**
     * Menu item chosen before a permission request, replayed once permission is granted, and kept
     * in saved state so it survives recreation.
     */
    private int pendingMenuItemId;
    private String[] cookies;
    /**
     * The pages on either side of the current item, cached by onPageSelected and read on the next
     * page change to tell whether the target image is already drawn.
     */
    private SlideshowFragment previousFragment;
    private SlideshowFragment nextFragment;
    private TextView headlineView;
    private TextView senderView;
    private TextView subjectView;
    private TextView timeView;
    private TextView snippetView;
    private ImageView loadingIndicator;
    /**
     * -1 means no page has been selected yet, and that case shows the loading indicator.
     */
    private int lastPosition = -1;
    private String yid;
    private Handler handler = new Handler();
    /**
     * orientation is set only in onCreate without saved state, and onPause copies it here. After
     * recreation from saved state orientation stays 0 while this holds the saved value (for
     * example 1), so the first onResume reports an orientation change.
     */
    private int previousOrientation;
    private int orientation;

    /**
     * Built in setupViews and posted to the main-thread handler by toggleOverlays.
     */
    private Runnable hideOverlaysTask;
    private Runnable showOverlaysTask;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_actionbar_overlay_slide_show;
    }

    /**
     * Reads the slideshow data. When the intent has no extras the activity finishes at once. When
     * the extras hold only a bundle id, the real extras are fetched from BundleDataManager.
     */
    @Override
    protected void getIntentExtras() {
        super.getIntentExtras();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (!Util.isEmpty(extras)) {
            if (extras.containsKey(BundleDataManager.KEY_DATA_BUNDLE_ID)) {
                int key = extras.getInt(BundleDataManager.KEY_DATA_BUNDLE_ID);
                extras = BundleDataManager.retrieveOverlayPhotoElementsDataBundle(key);
            }
        } else {
            finish();
            return;
        }

        // Checked again because the bundle lookup may come back empty.
        if (!Util.isEmpty(extras)) {
            Parcelable[] photoElements =
                    extras.getParcelableArray("key_slideshow_photos");
            if (!Util.isEmpty(photoElements)) {
                // Copied one element at a time because the array returned is a Parcelable[], which
                // cannot be cast to OverlayPhotoElement[] as a whole.
                this.mPhotos = new OverlayPhotoElement[photoElements.length];
                for (int i = 0; i < photoElements.length; i++) {
                    this.mPhotos[i] = (OverlayPhotoElement) photoElements[i];
                }
            }
            this.clickHandler = extras.getString(KEY_SLIDESHOW_CLICK_HANDLER_URI);
            // A missing key gives position 0.
            this.mSlideshowPosition = extras.getInt("key_slideshow_position");
            this.cookies = extras.getStringArray("key_slideshow_cookies");
            this.yid = extras.getString("key_slideshow_yid");
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the application context rather than the activity, and stores it before the
        // superclass onCreate runs.
        context = getApplicationContext();
        super.onCreate(savedInstanceState);

        // Set a Toolbar to replace the ActionBar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        headlineView = toolbar.findViewById(R.id.actionBarPhotoName);

        // headlineView was assigned just above, so the headline for the start page can be filled
        // in here.
        onPageSelected(mSlideshowPosition);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("orientation")) {
                previousOrientation = savedInstanceState.getInt("orientation");
            }
            // Restores the item that was waiting on a permission result, so
            // onRequestPermissionsResult can still replay it.
            pendingMenuItemId = savedInstanceState.getInt("menu_item_id");
        } else {
            previousOrientation = context.getResources().getConfiguration().orientation;
            orientation = previousOrientation;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_download_share, menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // if Slideshow is closing, delete any saved data bundles
        if (isFinishing()) {
            // Only on a real finish, not on a configuration change, because a recreated activity
            // reads the same bundle id again in getIntentExtras.
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (!Util.isEmpty(extras) && extras.containsKey(BundleDataManager.KEY_DATA_BUNDLE_ID)) {
                int key = extras.getInt(BundleDataManager.KEY_DATA_BUNDLE_ID);
                BundleDataManager.deleteOverlayPhotoElementsDataBundle(key);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The toolbar's up arrow acts like the back button.
        if (itemId == android.R.id.home) {
           onBackPressed();
           return true;
        }

        // Any other item goes to downloadOrShare, whose result tells the menu whether the item was
        // handled.
        return downloadOrShare(itemId);
    }

    /**
     * Records the item, then either asks for storage permission (request code 1, which
     * onRequestPermissionsResult checks) and returns false, or shows a toast and broadcasts the
     * current photo's details. A share adds the photoShare flag to the broadcast. An unknown item
     * id returns false without a toast or a broadcast.
     */
    private boolean downloadOrShare(int itemId) {
        pendingMenuItemId = itemId;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            Intent broadcast = new Intent();
            broadcast.setAction(BROADCAST_INTENT_DOWNLOAD_KEY);
            // Needs a non-null mPhotos and an in-range mSlideshowPosition.
            String downloadUrl = mPhotos[mSlideshowPosition].getPhotoDownloadUrl();
            broadcast.putExtra(BROADCAST_DOWNLOAD_URL_KEY, downloadUrl);
            String message;
            String title = mPhotos[mSlideshowPosition].getHeadline();
            broadcast.putExtra(BROADCAST_PHOTO_TITLE_KEY, title);
            broadcast.putExtra(BROADCAST_INSTRUMENTATION_PARAM_FILE_TYPE,
                    mPhotos[mSlideshowPosition].getPhotoFileType());
            broadcast.putExtra(BROADCAST_INSTRUMENTATION_PARAM_FILE_SIZE,
                    mPhotos[mSlideshowPosition].getPhotoFileSize());
            broadcast.putExtra(BROADCAST_DOWNLOAD_YID, yid);
            if (itemId == R.id.photoDownload) {
                message = context.getResources().getString(R.string.slideshow_photo_downloading);

            } else if (itemId == R.id.photoShare) {
                message = context.getResources().getString(R.string.slideshow_photo_downloading_for_sharing);
                broadcast.putExtra(BROADCAST_PHOTO_SHARE_KEY, true);
            } else {
                return false;
            }
            new FujiSuperToastBuilder(context)
                    .setMessage(message)
                    .setTextGravity(Gravity.CENTER)
                    .setToastStyle(4)
                    .setDuration(2000)
                    .show();
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
            return true;
        }
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        // The position is recorded even when there are no photos to show.
        mSlideshowPosition = position;
        if (Util.isEmpty(mPhotos)) return;

        if (headlineView != null) {
            headlineView.setText(mPhotos[position].getHeadline());
        }
        // A caption field is written only when the photo has that value, so a null field leaves
        // the previous photo's text in place.
        if (mPhotos[position].getPhotoSender() != null && senderView != null) {
            senderView.setText(mPhotos[position].getPhotoSender());
            TextFontUtils.setFont(this, senderView, TextFontUtils.Font.ROBOTO_REGULAR);
            senderView.setMaxLines(1);
        }
        if (mPhotos[position].getPhotoSubject() != null && subjectView != null) {
            subjectView.setText(mPhotos[position].getPhotoSubject());
            TextFontUtils.setFont(this, subjectView, TextFontUtils.Font.ROBOTO_REGULAR);
        }
        if (mPhotos[position].getPhotoTime() != null && timeView != null) {
            timeView.setText(mPhotos[position].getPhotoTime());
            timeView.setTextColor(Color.GRAY);
        }
        if (mPhotos[position].getPhotoSnippet() != null && snippetView != null) {
            snippetView.setText(mPhotos[position].getPhotoSnippet());
            snippetView.setTextColor(Color.GRAY);
        }
        // Moving forward, for example from page 2 to 3, reads the nextFragment that was cached
        // while page 2 was selected. The indicator is hidden only if that page's image already has
        // a drawable; moving back checks previousFragment in the same way.
        if (lastPosition != -1 && lastPosition != position) {
            if (lastPosition < position) {
                if (nextFragment != null && nextFragment.getCurrentView() != null
                        && nextFragment.getCurrentView().getDrawable() != null) {
                    setLoadingIndicatorVisibility(View.GONE);
                } else {
                    setLoadingIndicatorVisibility(View.VISIBLE);
                }
            } else if (lastPosition > position) {
                if (previousFragment != null && previousFragment.getCurrentView() != null
                        && previousFragment.getCurrentView().getDrawable() != null) {
                    setLoadingIndicatorVisibility(View.GONE);
                } else {
                    setLoadingIndicatorVisibility(View.VISIBLE);
                }
            }
        } else if (loadingIndicator != null) {
            setLoadingIndicatorVisibility(View.VISIBLE);
        }

        // Uses the pager's current item to refresh the neighbour cache. instantiateItem returns
        // the page fragment for that index, and resetting its matrix undoes any zoom before the
        // user swipes to it.
        int placement = mSlideshowPager.getCurrentItem();
        if (placement > 0) {
            previousFragment = ((SlideshowFragment) mAdapter.instantiateItem(mSlideshowPager,
                    placement - 1));
            TouchImageView imageView = previousFragment.getCurrentView();
            if (imageView != null) {
                imageView.resetMatrix();
            }
        }
        // At the last page, for example placement 4 of 5, only previousFragment is refreshed and
        // nextFragment keeps its older value.
        if (placement < mAdapter.getCount() - 1) {
            nextFragment = ((SlideshowFragment) mAdapter.instantiateItem(mSlideshowPager,
                    placement + 1));
            TouchImageView imageView = nextFragment.getCurrentView();
            if (imageView != null) {
                imageView.resetMatrix();
            }
        }
        lastPosition = position;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Toasts are detached here and reattached in onResume.
        FujiSuperToast.getInstance().detachToastsFromActivity(this);
        FujiSuperToast.getInstance().removeAnimationListener();
        // Makes the next onResume report no orientation change unless orientation has been
        // reassigned in between.
        previousOrientation = orientation;
    }

    /**
     * Below will override the method to apply logic after the
     * option items in the action menu are loaded.
     *
     * Disables download button if image to be shared is already on file storage.
     * @param menu The options menu as provided by {@link android.app.Activity#onPrepareOptionsMenu}
     * @return the result of the superclass implementation
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!Util.isEmpty(mPhotos)) {
            OverlayPhotoElement element = mPhotos[mSlideshowPosition];
            Uri downloadUri = null;

            if (element != null) {
                String photoDownloadUrl = element.getPhotoDownloadUrl();
                if (!Util.isEmpty(photoDownloadUrl)) {
                    downloadUri = Uri.parse(photoDownloadUrl);
                }
            }

            if (!Util.isEmpty(downloadUri) && "file".equalsIgnoreCase(downloadUri.getScheme())) {
               MenuItem menuItem = menu.findItem(R.id.photoDownload);
               menuItem.setEnabled(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Log.sLogLevel <= 3) {
            Log.d("ActionBarOverlaySlideshowActivity", "Request Code: " + requestCode);
        }
        // Matches the request code used in downloadOrShare.
        if (requestCode == 1) {
            // Index of the storage permission in the results, or -1 if it was not part of this
            // request; grantResults uses the same index.
            int position = Util.contains(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (position != -1) {
                if (grantResults[position] == PackageManager.PERMISSION_GRANTED) {
                    // Runs the remembered download or share again, now that permission is granted.
                    downloadOrShare(pendingMenuItemId);
                } else {
                    if (Log.sLogLevel <= 5) {
                        Log.w("ActionBarOverlaySlideshowActivity", "Permission WRITE EXTERNAL STORAGE is denied");
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the toast manager whether the orientation changed since the last pause.
        boolean isOrientationChanged = !(previousOrientation == orientation);
        FujiSuperToast.getInstance().attachToastsToActivity(this, isOrientationChanged);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putInt("orientation", orientation);
        outState.putInt("menu_item_id", pendingMenuItemId);
    }

    /**
     * Show or hide the loading animation.
     *
     * @param visibility The View visibility to use -
     *                   should be one of {@link View#VISIBLE View.VISIBLE},
     *                   {@link View#INVISIBLE View.INVISIBLE}, or {@link View#GONE View.GONE}
     */
    public void setLoadingIndicatorVisibility(int visibility) {
        // The view is looked up in setupViews, and findViewById gives null when the layout lacks
        // it.
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(visibility);
        }
    }

    @Override
    protected void setupSlideshow() {
        // The adapter is created even without photos, but the pager is wired up only when both the
        // pager and the photos exist.
        this.mAdapter = new SlideshowPagerAdapter(getSupportFragmentManager(), mPhotos);
        mAdapter.setCookies(cookies);

        if (mSlideshowPager != null && !Util.isEmpty(mPhotos)) {
            // Keeps one page on each side in memory, the same neighbours onPageSelected looks up.
            mSlideshowPager.setOffscreenPageLimit(1);
            mSlideshowPager.setAdapter(mAdapter);
            mSlideshowPager.setOnPageChangeListener(this);
            mSlideshowPager.setCurrentItem(mSlideshowPosition);

            // margin between the pages of the pager
            final int pagerPadding = 32;
            mSlideshowPager.setPageMargin(DisplayUtils.toPixels(getBaseContext(), pagerPadding));

            // Selecting item 0 on a new pager does not trigger a page-change callback, so the
            // caption for the first page is set up by calling onPageSelected directly.
            if (mSlideshowPosition == 0) {
                onPageSelected(0);
            }

            //check photo array and position bounds
            if (mSlideshowPosition >= mAdapter.getCount()) {
                mSlideshowPosition = mAdapter.getCount() - 1;
            }

            if (mSlideshowPosition < 0) {
                mSlideshowPosition = 0;
            }

            mGestureListener = new GestureDetector.SimpleOnGestureListener() {
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    toggleOverlays();
                    return true;
                }
            };
            mGestureDetector = new GestureDetector(this, mGestureListener);
            mSlideshowPager.setGestureDetector(mGestureDetector);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        mSlideshowPager = findViewById(R.id.vpSlideshow);
        mCaptionContainer = findViewById(R.id.rlCustomCaptionContainer);

        // The caption fields live inside the caption container. onPageSelected skips any field
        // that is null here.
        senderView = mCaptionContainer.findViewById(R.id.overlaySender);
        subjectView = mCaptionContainer.findViewById(R.id.overlaySubject);
        timeView = mCaptionContainer.findViewById(R.id.overlayTime);
        snippetView = mCaptionContainer.findViewById(R.id.overlaySnippet);

        // The overlay click listener is attached only when a click handler was passed in the
        // extras.
        if (!Util.isEmpty(clickHandler)) {
            View view = findViewById(R.id.overlayContainer);
            view.setOnClickListener(new ActionBarOverlaySlideshowActivity$OverlayClickListener());
        }

        this.mIsFirstScroll = true;

        loadingIndicator = findViewById(R.id.loading_animation);
        // The toolbar and the caption are hidden and shown together, which keeps them agreeing
        // for toggleOverlays.
        hideOverlaysTask = new Runnable() {
            @Override
            public void run() {
                mCaptionContainer.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
            }
        };
        showOverlaysTask = new Runnable() {
            @Override
            public void run() {
                mCaptionContainer.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Hides the overlays only when the caption and toolbar are both visible, and shows them only
     * when both are hidden; in a mixed state the tap does nothing. isShown also needs every
     * ancestor to be visible, and posting defers the change to the main-thread queue.
     */
    protected void toggleOverlays() {
        if (mCaptionContainer.getVisibility() == View.VISIBLE && toolbar.isShown()) {
            handler.post(hideOverlaysTask);
        } else if (mCaptionContainer.getVisibility() == View.GONE && !toolbar.isShown()) {
            handler.post(showOverlaysTask);
        }
    }

}
