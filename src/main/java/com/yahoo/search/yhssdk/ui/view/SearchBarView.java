/*
 * A search bar layout that finds its query field and clear button once inflation finishes and
 * exposes them through ISearchViewHolder. Both getters return null until onFinishInflate has run.
 */
package com.yahoo.search.yhssdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.interfaces.ISearchViewHolder;
import com.yahoo.search.yhssdk.utils.Util;

public class SearchBarView extends LinearLayout implements ISearchViewHolder {

    private EditText queryEditText;
    private ImageView cancelButton;

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchBarView(Context context) {
        super(context);
    }

    @Override
    public View getClearTextButton() {
        return cancelButton;
    }

    @Override
    public EditText getSearchEditText() {
        return queryEditText;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        queryEditText = (EditText) findViewById(R.id.yssdk_query_edit_text);

        // The hint comes from Util.readLocaleString rather than the plain resource lookup.
        queryEditText.setHint(Util.readLocaleString(getContext(), R.string.search_hint));
        // no width limit for the query text
        queryEditText.setMaxWidth(Integer.MAX_VALUE);

        // If the layout lacks this id, findViewById returns null and getClearTextButton returns
        // null as well.
        cancelButton = (ImageView) findViewById(R.id.yssdk_query_cancel);
    }
}
