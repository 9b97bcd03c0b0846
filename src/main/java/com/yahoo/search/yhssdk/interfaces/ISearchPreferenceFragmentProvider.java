/*
 * Lets the host app supply a SearchPreferenceFragment when asked.
 */
package com.yahoo.search.yhssdk.interfaces;

import com.yahoo.search.yhssdk.ui.view.fragments.SearchPreferenceFragment;

public interface ISearchPreferenceFragmentProvider {

    SearchPreferenceFragment getPreferenceFragment();

}
