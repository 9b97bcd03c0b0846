package com.yahoo.search.yhssdk.ui.view.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.utils.Util;

/**
 * Base fragment class that manages the spinner, result list and error views.
 */
public class YSFragment extends Fragment {
    protected View mSpinnerView;
    protected RecyclerView mRecyclerView;
    protected ViewGroup mViewContainer;

    protected TextView mErrorView;

    /**
     * Removing a view that is not attached is a no-op, so repeated calls are harmless.
     */
    public void onFragmentResponseReady() {
        if (mViewContainer != null) {
            mViewContainer.removeView(mSpinnerView);
        }
    }

    /**
     * Called when an error occurs while loading the query. A error message is shown to the user.
     *
     * @param errorMessage the error message for display.
     */
    public void onFragmentResponseError(String errorMessage) {
        if (mViewContainer != null) {
            mViewContainer.removeView(mSpinnerView);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setText(errorMessage);
        }
    }

    /**
     * Set the visibility of the progressbar.
     * @param progressBarVisibility value specifying if the progressbar should be shown or not.
     */
    public void setProgressBarVisibility(int progressBarVisibility) {
        // Requires onCreateView to have run; mSpinnerView is null before that.
        mSpinnerView.setVisibility(progressBarVisibility);
    }

    /**
     * Called when no results was found for the query.
     */
    public void onNoResultsAvailableError(String queryString) {
        onFragmentResponseError(Util.readLocaleString(getContext(), R.string.yssdk_no_results_available) + " " + queryString);
    }

    /**
     * The parent check keeps the spinner from being added twice, which would throw because a view
     * can have only one parent.
     */
    public void onSubmitQuery() {
        if (mSpinnerView.getParent() == null) {
            mViewContainer.addView(mSpinnerView);
        }
    }

    @Override
    public void onResume() {
        // Each resume resets to the result state: list and spinner shown, error hidden.
        super.onResume();

        if (mRecyclerView != null){
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        if (mSpinnerView != null){
            mSpinnerView.setVisibility(View.VISIBLE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }
}
