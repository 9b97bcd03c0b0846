/*
 * Exposes a search text field and the button that clears it.
 */
package com.yahoo.search.yhssdk.interfaces;

import android.view.View;
import android.widget.EditText;

public interface ISearchViewHolder {
    EditText getSearchEditText();

    View getClearTextButton();
}
