/*
 * Exposes the search box views (edit text, voice, clear and cancel buttons) and their shared
 * visibility.
 */
package com.yahoo.search.nativesearch.interfaces;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public interface ISearchViewHolder {
   AppCompatEditText getSearchEditText();
   View getVoiceButton();
   View getClearTextButton();
   View getCancelSearchButton();
   void setVisibility(int visibility);
}
