package com.yahoo.search.nativesearch.interfaces;

import android.view.View;

import com.yahoo.search.nativesearch.footer.FooterTab;

/**
 * The interface responsible to implement the search footer.
 */
public interface ISearchFooter {

  /**
   * Sets the visibility of the footer.
   * @param visibility the view visibility.
   */
  void setVisibility(int visibility);
  /**
   * Each tab view accessor returns the view for one footer tab.
   */
  View getHomeTabView();
  View getSearchTabView();
  View getSettingTabView();
  /**
   * The listener registered here receives the tab the user tapped.
   */
  void setSearchFooterClickListener(ISearchFooterViewClickListener libSearchFooterViewClickListener);

  /**
   * Callback fired with the FooterTab that was tapped in the footer.
   */
  interface ISearchFooterViewClickListener {
    void onFooterTabClick(FooterTab tab);
  }

}
