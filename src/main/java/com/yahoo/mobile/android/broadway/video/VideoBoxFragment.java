/*
 * Shows a swipeable pager of BWImage items with back, next, share, play and close controls, and
 * reports taps and page views to analytics. onCreate takes the list, position and text-hidden flag
 * from saved state or from the arguments built by newInstance, and onViewCreated builds the pager,
 * adapter, buttons and page listener. The selected position is shared by the button handlers, the
 * page listener, and share and play, and is pushed to the host activity on each selection. Text
 * visibility flips on single taps and is sent to both the host activity and the adapter.
 * mIsNavButtonMove lets the page listener tell a button move from a swipe, so each move is logged
 * once.
 */
package com.yahoo.mobile.android.broadway.video;

import android.content.Context;
import android.net.Uri;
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
import com.yahoo.mobile.android.broadway.interfaces.IVideoBoxActivityInteraction;
import com.yahoo.mobile.android.broadway.interfaces.IVideoBoxTextVisibility;
import com.yahoo.mobile.android.broadway.model.BWImage;
import com.yahoo.mobile.android.broadway.service.ActionServiceHelper;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.ResourceUtils;
import com.yahoo.mobile.android.broadway.util.ViewUtils;

import java.util.ArrayList;

/**
 * Implements the adapter's interaction interface so a single tap on a page reaches
 * onImageSingleTapped here.
 */
public class VideoBoxFragment extends Fragment implements VideoBoxPagerAdapter.IVideoBoxPagerAdapterInteraction {

    private final String TAG = "videobox_fragment";

    /**
     * The transparency of the nav button at the edges of the pager
     */
    private float mNavBtnOpacity = 1;

    /**
     * Set in onAttach only when the host context implements the interface, and cleared in
     * onDetach; while null, close taps do nothing and selections are not pushed to the host.
     */
    private IVideoBoxActivityInteraction mVideoBoxActivityInteraction;
    private ArrayList<BWImage> mBWImages;
    private VideoBoxPagerAdapter mAdapter;
    /**
     * True while item texts are hidden; taken from saved state or arguments, flipped by single
     * taps, and saved again in onSaveInstanceState.
     */
    private boolean isTextItemHidden;
    /**
     * Zero-based index of the shown item; replaced in onPageSelected, and read by edge button
     * disabling, share, play and the swipe analytics params.
     */
    private int mSelectedPosition;
    private ImageView mBackButton;
    private ImageView mNextButton;
    private ImageView mShareButton;
    /**
     * Host activity listener for text visibility, assigned in onAttach only if the context
     * implements it.
     */
    private IVideoBoxTextVisibility mVideoBoxTextVisibility;
    /**
     * The pager adapter as a text visibility listener, assigned in onViewCreated so pages created
     * later follow the current state.
     */
    private IVideoBoxTextVisibility mVideoBoxTextVisibilityWithAdapter;
    private ViewPager mViewPager;
    /**
     * Raised only around the pager move in the nav button handlers, so onPageSelected sees it only
     * for a selection dispatched during that move and leaves logging to the handler.
     */
    private boolean mIsNavButtonMove;

    /**
     * Creates a new VideoBoxFragment that will be contained inside a VideoBoxActivity
     *
     * @param bwImageList                the list of BWImages to be used in the slide show
     * @param initialPosition            the position to display
     * @param hasBeenGloballyHiddenByTap true if text has been hidden globally
     * @return a new instance of VideoBoxFragment
     */
    public static VideoBoxFragment newInstance(final ArrayList<BWImage> bwImageList,
                                               final int initialPosition,
                                               final boolean hasBeenGloballyHiddenByTap) {

        final VideoBoxFragment fragment = new VideoBoxFragment();

        // package arguments for the fragment
        final Bundle bundle = new Bundle();
        // These keys are the same ones onCreate reads and onSaveInstanceState writes, so arguments
        // and saved state share one format.
        bundle.putSerializable(VideoBoxActivity.EXTRA_KEY_BW_IMAGE_LIST, bwImageList);
        bundle.putBoolean(VideoBoxActivity.EXTRA_KEY_ITEM_TEXT_HIDDEN, hasBeenGloballyHiddenByTap);
        bundle.putInt(VideoBoxActivity.EXTRA_KEY_SELECTED_POSITION, initialPosition);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Applies alpha to the title and source text of each attached pager page and to the back, next
     * and share buttons, re-enabling both nav buttons first. With edgeHideOnly the edge rule then
     * runs: for 3 items at position 2, next is dimmed to mNavBtnOpacity and disabled while back
     * stays enabled. The button updates sit inside the loop, so with no attached pages the buttons
     * are left as they were.
     */
    private void setAlphaForControls(final float alpha, final boolean edgeHideOnly) {
        // Cannot show next / prev if list is not initialized
        if (mViewPager == null || this.mBWImages == null) {
            return;
        }

        for (int i = 0; i < mViewPager.getChildCount(); ++i) {
            final View viewAtIndex = mViewPager.getChildAt(i);

            if (viewAtIndex != null) {
                final AppCompatTextView publisherTitle = viewAtIndex.findViewById(R.id.image_title_textview);
                final AppCompatTextView publisher = viewAtIndex.findViewById(R.id.image_source_textview);
                publisherTitle.setAlpha(alpha);
                publisher.setAlpha(alpha);

                // Update the navigation pager
                mBackButton.setAlpha(alpha);
                mBackButton.setEnabled(true);
                mNextButton.setAlpha(alpha);
                mNextButton.setEnabled(true);

                // Share
                mShareButton.setAlpha(alpha);

                // For a single item, position 0 is both first and last, so both nav buttons end up
                // disabled.
                if (edgeHideOnly) {
                    if (mSelectedPosition == 0) {
                        mBackButton.setAlpha(mNavBtnOpacity);
                        mBackButton.setEnabled(false);
                    }
                    if (mSelectedPosition == this.mBWImages.size() - 1) {
                        mNextButton.setAlpha(mNavBtnOpacity);
                        mNextButton.setEnabled(false);
                    }
                }

            }
        }
    }

    /**
     * The index is not bounds-checked; at the last item the button is disabled, so this normally
     * runs only when a next page exists. The logged position is the one before the move, because
     * the params are built before the pager moves.
     */
    public void onNextClicked() {
        int newIndex = mSelectedPosition + 1;
        final PageParams pageParams = getSwipePageParams();
        pageParams.put("ltxt", "next");
        // Raised before the move so the page listener skips its own log, and lowered after it so
        // later swipes are logged by the listener.
        mIsNavButtonMove = true;
        mViewPager.setCurrentItem(newIndex);
        mIsNavButtonMove = false;
        getAnalytics().logVideoViewTapEvent("video_view_tap", pageParams);
    }

    public void onBackClicked() {
        // Mirrors onNextClicked; at position 0 the back button is disabled, so the index does not
        // normally drop below zero.
        int newIndex = mSelectedPosition - 1;
        final PageParams pageParams = getSwipePageParams();
        pageParams.put("ltxt", "prev");
        mIsNavButtonMove = true;
        mViewPager.setCurrentItem(newIndex);
        mIsNavButtonMove = false;
        getAnalytics().logVideoViewTapEvent("video_view_tap", pageParams);
    }

    @Override
    public void onImageSingleTapped() {
        // Single taps on any page toggle the text of all attached pages together.
        toggleTextVisibility();
    }

    /**
     * The caller passes the inverse of isTextItemHidden, so true here makes the item texts
     * visible. Listeners are always notified of the state, even when the pager or list is not
     * ready and no view is changed.
     */
    private void setVisibility(final boolean isDisplayed) {

        // Item texts can only be updated once the list is initialized
        if (mViewPager != null && this.mBWImages != null) {

            // Only pages the pager currently holds as children are touched; pages created later
            // get the state through the adapter listener.
            for (int i = 0; i < mViewPager.getChildCount(); ++i) {

                final View viewAtIndex = mViewPager.getChildAt(i);

                if (viewAtIndex != null) {

                    final AppCompatTextView publisherTitle = viewAtIndex.findViewById(R.id.image_title_textview);
                    final AppCompatTextView publisher = viewAtIndex.findViewById(R.id.image_source_textview);

                    ViewUtils.setVisibility(isDisplayed, publisherTitle);
                    ViewUtils.setVisibility(isDisplayed, publisher);

                    BroadwayLog.d(TAG, "setting visibility of item " + i + " to " + isDisplayed);
                }
            }
        }

        // Runs even if no view changed, so the activity and adapter state still follow the flag.
        updateTextVisibilityState(isDisplayed);
    }

    private void toggleTextVisibility() {
        isTextItemHidden = !isTextItemHidden;

        // The inverse of the flag goes in as isDisplayed, so flipping it from false to true hides
        // the text, and from true to false shows it.
        setVisibility(!isTextItemHidden);
    }

    /**
     * Notifies the activity first, then the adapter; either may be null, the adapter before
     * onViewCreated and both after onDetach.
     */
    private void updateTextVisibilityState(final boolean isVisible) {

        // Update activity
        if (mVideoBoxTextVisibility != null) {
            BroadwayLog.d(TAG, "updating item text visibility state in activity");
            mVideoBoxTextVisibility.setItemTextVisibility(isVisible);
        }

        if (mVideoBoxTextVisibilityWithAdapter != null) {
            BroadwayLog.d(TAG, "updating item text visibility state in adapter");
            mVideoBoxTextVisibilityWithAdapter.setItemTextVisibility(isVisible);
        }
    }

    /**
     * The share event is logged only if shareUrl returns normally; any exception is printed and
     * swallowed, so a failed share neither logs nor propagates.
     */
    public void shareVideoUrl(final String url) {
        try {
            ResourceUtils.shareUrl(getContext(), url);
            final PageParams pageParams = new PageParams();
            pageParams.put("sec", "footer");
            pageParams.put("slk", "share");
            getAnalytics().logVideoViewTapEvent("video_view_view/video_view_tap", pageParams);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    //-------------------------------------------------------
    // Fragment Lifecycle Management
    //-------------------------------------------------------
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Re-reads the list and position from saved state as onCreate already does; the text flag
        // is not read again here.
        if (savedInstanceState != null) {
            mBWImages = (ArrayList) savedInstanceState.getSerializable(VideoBoxActivity.EXTRA_KEY_BW_IMAGE_LIST);
            mSelectedPosition = savedInstanceState.getInt(VideoBoxActivity.EXTRA_KEY_SELECTED_POSITION);
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // Saved state wins over arguments, so after recreation the user's current position and
        // text state replace the initial ones. With neither bundle the fields keep their defaults:
        // null list, position 0 and texts shown.
        if (savedInstanceState != null) {
            mBWImages = (ArrayList) savedInstanceState.getSerializable(VideoBoxActivity.EXTRA_KEY_BW_IMAGE_LIST);
            mSelectedPosition = savedInstanceState.getInt(VideoBoxActivity.EXTRA_KEY_SELECTED_POSITION);
            isTextItemHidden = savedInstanceState.getBoolean(VideoBoxActivity.EXTRA_KEY_ITEM_TEXT_HIDDEN);
        } else if (args != null) {
            mBWImages = (ArrayList) args.getSerializable(VideoBoxActivity.EXTRA_KEY_BW_IMAGE_LIST);
            mSelectedPosition = args.getInt(VideoBoxActivity.EXTRA_KEY_SELECTED_POSITION);
            isTextItemHidden = args.getBoolean(VideoBoxActivity.EXTRA_KEY_ITEM_TEXT_HIDDEN);
        }

        // The opacity is a float dimen resource read through TypedValue, with references resolved,
        // and is later used for dimmed edge buttons.
        final TypedValue resValue = new TypedValue();
        getResources().getValue(R.dimen.lightbox_nav_btn_opacity, resValue, true);
        mNavBtnOpacity = resValue.getFloat();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the argument keys so onCreate can read either bundle the same way.
        outState.putSerializable(VideoBoxActivity.EXTRA_KEY_BW_IMAGE_LIST, mBWImages);
        outState.putInt(VideoBoxActivity.EXTRA_KEY_SELECTED_POSITION, mSelectedPosition);
        outState.putBoolean(VideoBoxActivity.EXTRA_KEY_ITEM_TEXT_HIDDEN, isTextItemHidden);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the references to the host activity and the adapter so no later callback reaches
        // them through this fragment.
        mVideoBoxActivityInteraction = null;
        mVideoBoxTextVisibility = null;
        mVideoBoxTextVisibilityWithAdapter = null;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Each interface is optional; a host that implements neither leaves both fields null.
        if (context instanceof IVideoBoxActivityInteraction) {
            mVideoBoxActivityInteraction = (IVideoBoxActivityInteraction) context;
        }

        if (context instanceof IVideoBoxTextVisibility) {
            mVideoBoxTextVisibility = (IVideoBoxTextVisibility) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.videobox_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up the view pager
        mViewPager = view.findViewById(R.id.videobox_viewpager);
        // One page kept on each side of the current one, which bounds the children that the alpha
        // and visibility loops walk.
        mViewPager.setOffscreenPageLimit(1);
        // The adapter gets the hidden flag at creation so new pages start with the right text
        // state.
        mAdapter = new VideoBoxPagerAdapter(view.getContext(), mBWImages, isTextItemHidden, this);

        final ImageView closeButton = view.findViewById(R.id.videobox_close_imageview);
        final ImageView playButton = view.findViewById(R.id.play_video);
        mBackButton = view.findViewById(R.id.videobox_imageview_prev);
        mNextButton = view.findViewById(R.id.videobox_imageview_next);
        mShareButton = view.findViewById(R.id.videobox_imageview_share);

        // Initial edge state, set before any selection happens, using the same rule as
        // setAlphaForControls.
        if (mSelectedPosition == 0) {
            mBackButton.setEnabled(false);
            mBackButton.setAlpha(mNavBtnOpacity);
        }
        if (mSelectedPosition == mBWImages.size() - 1) {
            mNextButton.setEnabled(false);
            mNextButton.setAlpha(mNavBtnOpacity);
        }

        playButton.setOnClickListener(v -> {
            openSourceLink(view, v);
        });
        mBackButton.setOnClickListener(v -> {
            handleBackTap(v);
        });
        mNextButton.setOnClickListener(v -> {
            handleNextTap(v);
        });
        mShareButton.setOnClickListener(v -> {
            handleShareTap(v);
        });
        closeButton.setOnClickListener(v -> {
            handleCloseTap(v);
        });

        mViewPager.setAdapter(mAdapter);

        // Moves to the stored position only when it lies inside the list.
        if (mSelectedPosition >= 0 && mBWImages != null && mBWImages.size() > mSelectedPosition) {
            // Runs before the page listener is added, so this initial move triggers no swipe log
            // or onPageSelected handling; the first screen view is logged at the end of this
            // method instead.
            mViewPager.setCurrentItem(mSelectedPosition);
        }

        this.mVideoBoxTextVisibilityWithAdapter = mAdapter;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(final int state) {
                BroadwayLog.d(TAG, "onPageScrolledState" + state);
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                BroadwayLog.d(TAG, "onPageScrolled" + position);
            }

            @Override
            public void onPageSelected(final int position) {
                BroadwayLog.d(TAG, "onPageSelected" + position);

                // Re-selecting the same index skips analytics but still refreshes the controls.
                // Direction comes from comparing with the previous index, e.g. 2 to 3 logs next,
                // and pos in the params is still the previous index plus one because the position
                // is updated only later.
                if (position != mSelectedPosition) {
                    PageParams pageParams = getSwipePageParams();
                    if (mIsNavButtonMove) {
                        BroadwayLog.d(TAG, "page change from a nav button, logged by its handler");
                    } else if (position > mSelectedPosition) {
                        pageParams.put("ltxt", "next");
                        getAnalytics().logVideoViewTapEvent("video_view_tap", pageParams);
                    } else {
                        pageParams.put("ltxt", "prev");
                        getAnalytics().logVideoViewTapEvent("video_view_tap", pageParams);
                    }
                    // A screen view is logged for every changed page, whether it came from a swipe
                    // or a nav button.
                    instrumentVideoView();
                }

                // Updated after logging so the swipe params above carry the old position.
                setSelectedPosition(position);

                // Restores full opacity and re-applies the edge disabling for the new position.
                showControls();

                final IVideoBoxActivityInteraction interaction = getActivityInteraction();
                if (interaction != null) {
                    // Keeps the host activity's current item in step with the pager.
                    interaction.setCurrentItem(getSelectedPosition());
                }
            }

        });

        BroadwayLog.d(TAG, "on view created");
        // Logs the screen view for the first shown page, since the initial move is not seen by the
        // listener.
        instrumentVideoView();
    }

    // Analytics
    private BWAnalytics getAnalytics() {
        // Analytics come from the SDK's static component on each call.
        return BroadwaySdk.sComponent.analytics();
    }

    private void handleCloseTap(final View v) {
        // Without a host interaction the tap neither logs nor closes anything.
        if (mVideoBoxActivityInteraction != null) {
            final PageParams pageParams = new PageParams();
            pageParams.put("targurl", "EXIST");
            pageParams.put("outcm", "srp/video_srp");
            getAnalytics().logVideoViewTapEvent("video_view_tap_x", pageParams);
            mVideoBoxActivityInteraction.finishActivity();
        }
    }

    private void handleShareTap(final View v) {
        // Shares the href of the current item only when the index lies inside the list.
        if (mSelectedPosition >= 0 && mSelectedPosition < mBWImages.size()) {
            shareVideoUrl(mBWImages.get(mSelectedPosition).getHref());
        }
    }

    private void handleNextTap(final View v) {
        onNextClicked();
    }

    private void handleBackTap(final View v) {
        onBackClicked();
    }

    private void openSourceLink(final View view, final View v) {
        if (mSelectedPosition >= 0 && mSelectedPosition < mBWImages.size()) {
            // The current item's href is parsed to a Uri and handed to the default application.
            // The pos param here is the zero-based index, unlike the swipe params, which add one.
            final Uri url = Uri.parse(mBWImages.get(mSelectedPosition).getHref());
            ActionServiceHelper.openDefaultApplication(view.getContext(), url);
            final PageParams pageParams = new PageParams();
            pageParams.put("sec", "sr");
            pageParams.put("slk", "browser");
            pageParams.put("pos", mSelectedPosition);
            pageParams.put("outcm", "browser");
            getAnalytics().logVideoViewTapEvent("video_view_view/clacable", pageParams);
        }
    }

    private void setSelectedPosition(final int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    private int getSelectedPosition() {
        return mSelectedPosition;
    }

    private void instrumentVideoView() {
        final PageParams pageParams = new PageParams();

        // Logged with empty params.
        getAnalytics().logVideoViewEvent("screen_view", pageParams);
    }

    private PageParams getSwipePageParams() {
        final PageParams pageParams = new PageParams();
        pageParams.put("sec", "scroll");
        pageParams.put("slk", "scroll");
        pageParams.put("rspns", "upd");
        // One-based: index 0 is reported as pos 1.
        pageParams.put("pos", mSelectedPosition + 1);
        pageParams.put("targurl", "EXIST");
        return pageParams;
    }

    private IVideoBoxActivityInteraction getActivityInteraction() {
        return this.mVideoBoxActivityInteraction;
    }

    private void showControls() {
        // Full opacity, with the edge buttons dimmed and disabled for the current position.
        this.setAlphaForControls(1.0f, true);
    }
}
