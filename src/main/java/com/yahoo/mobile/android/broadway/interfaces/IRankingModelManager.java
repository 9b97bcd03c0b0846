package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.Feature;
import com.yahoo.mobile.android.broadway.model.RankingModel;
import com.yahoo.mobile.android.broadway.model.UnitFeatureDictionary;

import java.util.List;
import java.util.Map;

/**
 * Interface for the manager/cache that manages weight assignments between features and
 * other feature specific data.
 */
public interface IRankingModelManager {
    /**
     * Returns the model that corresponds with the ModelType passed in.
     * @param type the type of model to search for.
     * @return a RankingModel that corresponds with the ModelType param. Null if empty.
     */
    public RankingModel getModel(final RankingModel.ModelType type);

    /**
     * Returns the rankingModel as a json String. Null if none was found or failed to convert.
     * @return rankingModel as a json String. Null if none was found or failed to convert.
     */
    public String getSavedModelAsString();

    /**
     * Returns the dictionary of feature keys and whether they have unit or raw features. Raw features
     * are defined in the CardInfo's data object. Unit features are defined in the JSON under the
     * meta property "<featurename>" with the postfix "_feature".
     * The key is the name of the feature. The Value is the boolean value
     * @return a dictionary mapping of raw versus unit features.
     */
    public UnitFeatureDictionary getUnitFeatureDictionary();

    /**
     * Method used for adding or replacing (if already defined) the features for a unit.
     * @param features the list of new features
     */
    public void addOrReplaceCardFeatures(final Map<String, List<Feature>> features);
}
