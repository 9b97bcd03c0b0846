/*
 * Supplies the search box, clear-text button and cancel button that ISearchViewHolder asks for by
 * finding them among this LinearLayout's inflated children. onFinishInflate fills the three
 * fields, so those getters return null until inflation completes or when the layout lacks the
 * expected ids, and getVoiceButton returns null in every case.
 */
package com.yahoo.search.nativesearch.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.interfaces.ISearchViewHolder;

public class CustomSearchBar extends LinearLayout  implements ISearchViewHolder {

    private AppCompatEditText searchEditText;
    private ImageView clearTextButton;
    private AppCompatTextView cancelSearchButton;

    public CustomSearchBar(Context context) {
        super(context);
    }

    public CustomSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getCancelSearchButton() {
        return cancelSearchButton;
    }

    @Override
    public View getClearTextButton() {
        return clearTextButton;
    }

    @Override
    public View getVoiceButton() {
        return null;
    }

    @Override
    public AppCompatEditText getSearchEditText() {
        return searchEditText;
    }

    @Override
    protected void onFinishInflate() {
        // The super call comes first; the lookups search only this view and its descendants, so
        // the layout must nest views with ids searchbox, cancel and cancel_search inside this bar.
        super.onFinishInflate();
        searchEditText = findViewById(R.id.searchbox);
        // The id cancel belongs to the clear-text button, while cancel_search is the cancel-search
        // button.
        clearTextButton = findViewById(R.id.cancel);
        cancelSearchButton = findViewById(R.id.cancel_search);
    }
}
