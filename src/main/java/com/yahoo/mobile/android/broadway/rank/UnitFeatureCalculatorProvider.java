/*
 * Supplies the unit feature calculator for a query by building a new DefaultUnitFeatureCalculator
 * from the query and dictionary on every call; nothing is cached between calls.
 */
package com.yahoo.mobile.android.broadway.rank;

import com.yahoo.mobile.android.broadway.interfaces.IUnitFeatureCalculator;
import com.yahoo.mobile.android.broadway.interfaces.IUnitFeatureCalculatorProvider;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.model.UnitFeatureDictionary;

public class UnitFeatureCalculatorProvider implements IUnitFeatureCalculatorProvider {

    @Override
    public IUnitFeatureCalculator getUnitFeatureCalculator(Query query, UnitFeatureDictionary unitFeatureDictionary) {
        return new DefaultUnitFeatureCalculator(query, unitFeatureDictionary);
    }
}
