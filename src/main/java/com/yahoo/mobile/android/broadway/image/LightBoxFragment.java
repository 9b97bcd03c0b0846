/*
 * Shows an ordered list of BWImage items in a ViewPager, with back, next, share and close buttons
 * over it and analytics events for each interaction. newInstance packs the list, start position
 * and two flags into the fragment arguments, and onCreate restores them, preferring saved instance
 * state. onViewCreated builds the pager adapter, wires the buttons and installs a page listener
 * that keeps mSelectedImagePos in step with the visible page and reports it to the host. Single
 * taps and zooms come back from the adapter through the interaction interface and change the text
 * visibility or control opacity of every page the pager currently holds.
 */
package com.yahoo.mobile.android.broadway.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.R;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.instrumentation.PageParams;
import com.yahoo.mobile.android.broadway.interfaces.ILightBoxActivityInteraction;
import com.yahoo.mobile.android.broadway.interfaces.ILightBoxTextVisibility;
import com.yahoo.mobile.android.broadway.model.BWImage;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.ResourceUtils;
import com.yahoo.mobile.android.broadway.util.ViewUtils;

import java.util.ArrayList;

/**
 * UI in charge of displaying an ordered list of images.
 */
public class LightBoxFragment extends Fragment implements LightBoxPagerAdapter.ILightBoxPagerAdapterInteraction {

    //region Private Fields

    private ViewPager mViewPager;
    /**
     * Null until onCreate fills it from saved state or arguments; the adapter is built from this
     * same list.
     */
    private ArrayList<BWImage> mBWImages = null;
    /**
     * -1 means no position has been read yet; onSaveInstanceState writes nothing while it is still
     * -1.
     */
    private int mSelectedImagePos = -1;

    /**
     * Set in onAttach only when the host context implements the interface and cleared in onDetach,
     * so users must null-check it.
     */
    private ILightBoxActivityInteraction mLightBoxActivityInteraction;
    private LightBoxPagerAdapter mAdapter;
    /**
     * Starts from the arguments, is handed to the adapter, then flips on every single tap in
     * toggleTextVisibility.
     */
    private boolean isItemTextHidden;
    private boolean isLinksTappable;

    private static String TAG = "LightBoxFragment";

    /**
     * The host's listener for text visibility, captured the same conditional way as
     * mLightBoxActivityInteraction.
     */
    private ILightBoxTextVisibility mLightBoxTextVisibility;

    /**
     * The adapter viewed as a visibility listener, so it also learns each toggle; assigned in
     * onViewCreated and cleared in onDetach.
     */
    private ILightBoxTextVisibility mLightBoxTextVisibilityWithAdapter;

    private ImageView mBackButton;
    private ImageView mNextButton;
    private ImageView mShareButton;
    /**
     * Alpha for disabled navigation buttons; the default 1.0 is replaced in onCreate by the
     * lightbox_nav_btn_opacity dimen.
     */
    private float mNavBtnOpacity = 1.0f;
    private String mSourceIcon;
    private String mSourceText;

    //endregion

    //region public newInstance methods

    public static LightBoxFragment newInstance(ArrayList<BWImage> imageList, int selectedPosition, boolean itemTextHidden, boolean isLinksTappable, String sourceIcon, String sourceText) {
        // Stores values under the LightBoxActivity keys that onCreate and onSaveInstanceState also
        // read and write, so all three must stay in sync.
        final LightBoxFragment fragment = new LightBoxFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable(LightBoxActivity.EXTRA_KEY_BW_IMAGE_LIST, imageList);
        bundle.putInt(LightBoxActivity.EXTRA_KEY_SELECTED_POSITION, selectedPosition);
        bundle.putBoolean(LightBoxActivity.EXTRA_KEY_ITEM_TEXT_HIDDEN, itemTextHidden);
        bundle.putBoolean(LightBoxActivity.EXTRA_KEY_LINKS_TAPPABLE, isLinksTappable);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LightBoxFragment newInstance(ArrayList<BWImage> imageList, int selectedPosition, boolean itemTextHidden, boolean isLinksTappable) {
        // Convenience overload passing null for the source icon and text.
        return newInstance(imageList, selectedPosition, itemTextHidden, isLinksTappable, null, null);
    }

    //endregion

    //region Override Fragment Methods

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // instantiate view state
        mViewPager = view.findViewById(R.id.lightbox_viewpager);
        // Passing this as the callback routes single taps and zoom events from the pages back to
        // onImageSingleTapped and onImageZoomed.
        mAdapter = new LightBoxPagerAdapter(mBWImages, this.isItemTextHidden, this.isLinksTappable, this);
        mBackButton = view.findViewById(R.id.lightbox_imageview_prev);
        mNextButton = view.findViewById(R.id.lightbox_imageview_next);
        mShareButton = view.findViewById(R.id.lightbox_imageview_share);

        ImageView closeTabBtn = view.findViewById(R.id.lightbox_close_imageview);

        closeTabBtn.setOnClickListener(this::onCloseTapped);

        //Intialize disabled button opacity
        if (mSelectedImagePos == 0) {
            // On the first page, back starts disabled and dimmed to mNavBtnOpacity.
            mBackButton.setEnabled(false);
            mBackButton.setAlpha(mNavBtnOpacity);
        }
        // On the last page, next starts disabled; with 5 images that is position 4, and with one
        // image both buttons start disabled.
        if (mSelectedImagePos == mBWImages.size() - 1) {
            mNextButton.setEnabled(false);
            mNextButton.setAlpha(mNavBtnOpacity);
        }

        //Setup next, back and share button tap listeners
        mBackButton.setOnClickListener(this::onBackTapped);

        mNextButton.setOnClickListener(this::onNextTapped);

        mShareButton.setOnClickListener(this::onShareTapped);

        mViewPager.setAdapter(mAdapter);
        // The start page is applied only if it is inside the list; otherwise the pager stays on
        // its first page.
        if ((mSelectedImagePos >= 0) && (mBWImages != null) && (mBWImages.size() > mSelectedImagePos)) {
            mViewPager.setCurrentItem(mSelectedImagePos);
        }

        mLightBoxTextVisibilityWithAdapter = mAdapter;

        // update selected position to track page changes
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Direction is judged against the old position before it is overwritten; moving
                // from index 1 to 2 logs "next" with pos 2, because getSwipePageParams still reads
                // the old index.
                if (mSelectedImagePos != position) {
                    PageParams pageParams = getSwipePageParams();
                    if (position > mSelectedImagePos) {
                        pageParams.put("ltxt", "next");
                        getAnalytics().logImageViewTapEvent("image_view_tap", pageParams);
                    } else {
                        pageParams.put("ltxt", "left");
                        getAnalytics().logImageViewTapEvent("image_view_tap", pageParams);
                    }
                    instrumentImageView();
                }
                // After logging, the new index is stored, controls return to full opacity with the
                // end-of-list buttons disabled again, and the host is told the current item.
                mSelectedImagePos = position;
                showControls();
                ILightBoxActivityInteraction lightBoxActivityInteraction = mLightBoxActivityInteraction;
                if (lightBoxActivityInteraction != null) {
                    lightBoxActivityInteraction.setCurrentItem(mSelectedImagePos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // instrument lightbox view
        BroadwayLog.d(TAG, "on view created");
        // One screen_view is logged when the view is created; each later page change logs another.
        instrumentImageView();
    }

    private void onCloseTapped(View v) {
        // Without a host interaction the close tap does nothing, not even logging.
        if (mLightBoxActivityInteraction != null) {
            PageParams pageParams = new PageParams();
            pageParams.put("targurl", "EXIST");
            pageParams.put("outcm", "srp/image_srp");
            getAnalytics().logImageViewTapEvent("image_view_tap_x", pageParams);
            mLightBoxActivityInteraction.finishActivity();
        }
    }

    private void onBackTapped(View v) {
        onBackClicked();
    }

    private void onNextTapped(View v) {
        onNextClicked();
    }

    private void onShareTapped(View v) {
        if (mViewPager != null) {
            // Finds the current page by the tag built from the selected index; if no view or no
            // drawable is found, nothing is shared.
            View currentView = mViewPager.findViewWithTag("LIGHT_BOX_VIEW" + mSelectedImagePos);
            if (currentView != null) {
                ImageView imageView = currentView.findViewById(R.id.lightbox_image);
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                if (drawable != null) {
                    Bitmap bitmap = drawable.getBitmap();
                    shareImage(bitmap);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each interface is captured only if the host context implements it; otherwise its field
        // stays null and its callbacks are skipped.
        if (context instanceof ILightBoxActivityInteraction) {
            mLightBoxActivityInteraction = (ILightBoxActivityInteraction) context;
        }
        if (context instanceof ILightBoxTextVisibility) {
            mLightBoxTextVisibility = (ILightBoxTextVisibility) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing all three references stops callbacks into the host or adapter after detach.
        mLightBoxActivityInteraction = null;
        mLightBoxTextVisibility = null;
        mLightBoxTextVisibilityWithAdapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Instantiate view layout
        return inflater.inflate(R.layout.lightbox_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Reapplies the same saved keys that onCreate reads, so the restored list and flags
            // win again at this stage.
            mBWImages = (ArrayList<BWImage>) savedInstanceState.getSerializable(LightBoxActivity.EXTRA_KEY_BW_IMAGE_LIST);
            mSelectedImagePos = savedInstanceState.getInt(LightBoxActivity.EXTRA_KEY_SELECTED_POSITION);
            isItemTextHidden = savedInstanceState.getBoolean(LightBoxActivity.EXTRA_KEY_ITEM_TEXT_HIDDEN);
            isLinksTappable = savedInstanceState.getBoolean(LightBoxActivity.EXTRA_KEY_LINKS_TAPPABLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Saved state takes priority; getInt and getBoolean fall back to 0 and false for missing
        // keys.
        if (savedInstanceState != null) {
            mBWImages = (ArrayList<BWImage>) savedInstanceState.getSerializable(LightBoxActivity.EXTRA_KEY_BW_IMAGE_LIST);
            mSelectedImagePos = savedInstanceState.getInt(LightBoxActivity.EXTRA_KEY_SELECTED_POSITION);
            isItemTextHidden = savedInstanceState.getBoolean(LightBoxActivity.EXTRA_KEY_ITEM_TEXT_HIDDEN);
            isLinksTappable = savedInstanceState.getBoolean(LightBoxActivity.EXTRA_KEY_LINKS_TAPPABLE);
        }

        // Arguments are used only when saved state supplied no list, as on first creation or after
        // a save that was skipped by the guard in onSaveInstanceState.
        if (args != null && mBWImages == null) {
            mBWImages = (ArrayList<BWImage>) args.getSerializable(LightBoxActivity.EXTRA_KEY_BW_IMAGE_LIST);
            mSelectedImagePos = args.getInt(LightBoxActivity.EXTRA_KEY_SELECTED_POSITION);
            isItemTextHidden = args.getBoolean(LightBoxActivity.EXTRA_KEY_ITEM_TEXT_HIDDEN);
            isLinksTappable = args.getBoolean(LightBoxActivity.EXTRA_KEY_LINKS_TAPPABLE);
        }

        // Initialize disabled nav button alpha
        TypedValue alphaValue = new TypedValue();
        // Resolves the dimen resource into a TypedValue and reads it as a float alpha.
        getResources().getValue(R.dimen.lightbox_nav_btn_opacity, alphaValue, true);
        mNavBtnOpacity = alphaValue.getFloat();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved unless a list and a real position exist, so a later restore falls back
        // to the arguments.
        if (outState != null && mBWImages != null && mSelectedImagePos != -1) {
            outState.putSerializable(LightBoxActivity.EXTRA_KEY_BW_IMAGE_LIST, mBWImages);
            outState.putInt(LightBoxActivity.EXTRA_KEY_SELECTED_POSITION, mSelectedImagePos);
            outState.putBoolean(LightBoxActivity.EXTRA_KEY_ITEM_TEXT_HIDDEN, isItemTextHidden);
            outState.putBoolean(LightBoxActivity.EXTRA_KEY_LINKS_TAPPABLE, isLinksTappable);
        }
    }

    //endregion

    //region ILightBoxPagerAdapter Methods

    @Override
    public void onImageSingleTapped() {
        // Each single tap on an image flips title and source text between shown and hidden.
        toggleTextVisibility();
    }

    public void onBackClicked() {
        // The page listener then runs for the new page and updates mSelectedImagePos and the
        // controls.
        mViewPager.setCurrentItem(mSelectedImagePos - 1);
        PageParams pageParams = getSwipePageParams();
        pageParams.put("ltxt", "prev");
        getAnalytics().logImageViewTapEvent("image_view_tap", pageParams);
    }

    public void onNextClicked() {
        mViewPager.setCurrentItem(mSelectedImagePos + 1);
        PageParams pageParams = getSwipePageParams();
        pageParams.put("ltxt", "next");
        getAnalytics().logImageViewTapEvent("image_view_tap", pageParams);
    }

    @Override
    public void onImageZoomed(float alpha) {
        // Passing false keeps the end-of-list buttons enabled, so while zooming every control
        // simply takes the alpha value supplied by the adapter.
        setAlphaForControls(alpha, false);
        PageParams pageParams = new PageParams();
        pageParams.put("slk", "pitch");
        pageParams.put("rspns", "upd");
        getAnalytics().logImageViewTapEvent("image_view_zoom", pageParams);
    }

    //endregion

    //region Private Methods

    private BWAnalytics getAnalytics() {
        // Analytics comes from the SDK's static component on each call rather than being cached.
        return BroadwaySdk.sComponent.analytics();
    }

    private PageParams getSwipePageParams() {
        PageParams pageParams = new PageParams();
        pageParams.put("sec", "sr");
        pageParams.put("slk", "swipe");
        pageParams.put("rspns", "upd");
        // Position is logged 1-based, so index 0 is logged as 1.
        pageParams.put("pos", Integer.valueOf(mSelectedImagePos + 1));
        pageParams.put("targurl", "EXIST");
        return pageParams;
    }

    private void showControls() {
        // show buttons
        setAlphaForControls(1, true);
    }

    private void instrumentImageView() {
        PageParams pageParams = new PageParams();

        // instrument screen view
        getAnalytics().logImageViewEvent("screen_view", pageParams);
    }

    private void setAlphaForControls(float alpha, boolean setButtonsEnabled) {
        if (mViewPager != null && mBWImages != null) {
            // Loops over every page view the pager holds, not just the visible one; the shared
            // buttons are set again per child to the same values, and with no children nothing
            // changes.
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                // get view
                View currentLightBoxView = mViewPager.getChildAt(i);
                if (currentLightBoxView != null) {
                    // opacity on image credit
                    AppCompatTextView textViewImgTitle = currentLightBoxView.findViewById(R.id.image_title_textview);
                    AppCompatTextView textViewSource = currentLightBoxView.findViewById(R.id.image_source_textview);
                    textViewImgTitle.setAlpha(alpha);
                    textViewSource.setAlpha(alpha);

                    // Buttons are enabled first and only re-disabled below when setButtonsEnabled
                    // is true.
                    mBackButton.setAlpha(alpha);
                    mBackButton.setEnabled(true);

                    mNextButton.setAlpha(alpha);
                    mNextButton.setEnabled(true);

                    mShareButton.setAlpha(alpha);

                    if (setButtonsEnabled) {
                        if (mSelectedImagePos == 0) {
                            mBackButton.setAlpha(mNavBtnOpacity);
                            mBackButton.setEnabled(false);
                        }
                        if (mSelectedImagePos == mBWImages.size() - 1) {
                            mNextButton.setAlpha(mNavBtnOpacity);
                            mNextButton.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    private void setVisibility(boolean visible) {
        // Shows or hides title and source text on every page view the pager holds, using the same
        // loop as setAlphaForControls.
        if (mViewPager != null && mBWImages != null) {
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                // get view
                View currentLightBoxView = mViewPager.getChildAt(i);
                if (currentLightBoxView != null) {
                    AppCompatTextView textViewImgTitle = (AppCompatTextView) currentLightBoxView
                            .findViewById(R.id.image_title_textview);
                    AppCompatTextView textViewSource = (AppCompatTextView) currentLightBoxView
                            .findViewById(R.id.image_source_textview);
                    ViewUtils.setVisibility(visible, textViewImgTitle);
                    ViewUtils.setVisibility(visible, textViewSource);
                    BroadwayLog.d(TAG, "setting visibility of item " + i + " to " + visible);
                }
            }
        }
        // The new state is passed on even when no page views exist, so pages created later can
        // match it.
        updateTextVisibilityState(visible);
    }

    private void shareImage(Bitmap bitmap) {
        // Any exception from sharing or logging is caught and printed, so a failed share never
        // crashes the fragment, and the tap is logged only if the share call returned.
        try {
            ResourceUtils.shareImage(getContext(), bitmap);

            // Instrument the share button tap
            PageParams pageParams = new PageParams();
            pageParams.put("sec", "footer");
            pageParams.put("slk", "share");
            getAnalytics().logImageViewTapEvent("image_view_view/image_view_tap", pageParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Determines whether to show or hide the title/source text metadata based on current state. Also updates the
     * stored visibility state.
     */
    private void toggleTextVisibility() {
        // toggle state
        isItemTextHidden = !isItemTextHidden;
        // Hidden becomes visible and visible becomes hidden; the negated flag is the visible value
        // passed to setVisibility.
        setVisibility(!isItemTextHidden);
    }

    private void updateTextVisibilityState(boolean visible) {
        // Both listeners are told independently, and either may be null after detach or when the
        // host does not implement the interface.
        if (mLightBoxTextVisibility != null) {
            BroadwayLog.d(TAG, "updating item text visibility state in activity");
            mLightBoxTextVisibility.setItemTextVisibility(visible);
        }
        if (mLightBoxTextVisibilityWithAdapter != null) {
            BroadwayLog.d(TAG, "updating item text visibility state in adapter");
            mLightBoxTextVisibilityWithAdapter.setItemTextVisibility(visible);
        }
    }

    //endregion
}
