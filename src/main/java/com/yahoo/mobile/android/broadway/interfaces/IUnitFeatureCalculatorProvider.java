/*
 * Returns the IUnitFeatureCalculator for a Query, given the UnitFeatureDictionary that marks each
 * feature as unit or raw.
 */
package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.model.UnitFeatureDictionary;

public interface IUnitFeatureCalculatorProvider {
    public IUnitFeatureCalculator getUnitFeatureCalculator(Query query,
                                                           UnitFeatureDictionary featureDictionary);
}
