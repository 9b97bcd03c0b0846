package com.yahoo.search.nativesearch.interfaces;

/**
 * The interface responsible to provide the callback of querying layouts and styles.
 */
public interface IDatabaseQueryListener {

  /**
   * Override when the layout string is retrieved
   */
  void onGetLayouts(String layout);

  /**
   * Override when the styles string is retrieved
   */
  void onGetStyles(String style);

}
