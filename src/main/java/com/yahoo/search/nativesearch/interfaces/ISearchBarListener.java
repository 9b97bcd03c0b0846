package com.yahoo.search.nativesearch.interfaces;

import com.yahoo.search.nativesearch.data.SearchQuery;

/**
 * An interface for receiving notification from the search bar whenever query is entered/deleted.
 */

public interface ISearchBarListener {

  /**
   * Called when there is a query is being input.
   * @param text user input query text.
   */
  void onTextChanged(String text);

  /**
   * Called when user tap on back button.
   */
  void onBackClicked();

  /**
   * Called when user submits a query.
   */
  void onSubmitQuery(SearchQuery q, String searchSource);

  /**
   * Called when user tap on voice button.
   */
  void onVoiceClicked();

  /**
   * Called when user tap on the delete button on the SearchBox and empty the query text.
   */
  void onEmptySearchBox();
}
