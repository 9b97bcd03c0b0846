package com.yahoo.search.nativesearch.interfaces;

import android.graphics.drawable.Drawable;

/**
 * The interface responsible to provide the data for a search assist item.
 */
public interface ISearchAssistData {
  /**
   * Item type codes returned by getType(); each constant is a distinct value from 0 to 8.
   */
  int SEARCH_HISTORY = 0;
  int SEARCH_APPS = 1;
  int SEARCH_CONTACTS = 2;
  int SEARCH_SUGGEST = 3;
  int LOCAL_WEB = 4;
  int SEARCH_TRENDING = 5;
  int SHOW_ALL_HISTORY = 6;
  int CLEAR_HISTORY = 7;
  int SECTION_DIVIDER = 8;

  /**
   * Returns the icon
   *
   * @return the icon
   */
  Drawable getIcon();

  /**
   * Returns the text
   *
   * @return the text
   */
  String getText();

  /**
   * Returns the type
   *
   * @return the type
   */
  int getType();
}
