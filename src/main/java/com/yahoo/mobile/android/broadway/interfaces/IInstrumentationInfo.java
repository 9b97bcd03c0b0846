package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.instrumentation.ParamsMap;

/**
 * Interface used for instrumenting BroadwaySDK data.
 */
public interface IInstrumentationInfo {
    /**
     * Method used to add the current object's instrumentation info to the passed in params.
     * @return the passed in ParamsMap updated with the information from the implementing object.
     */
    ParamsMap addToParams(final ParamsMap params);

    /**
     * Method used to create a copy of the implementing class
     * @return a new copy of the implementing class
     */
    IInstrumentationInfo createCopy();

    /**
     * Method used to fetch the level of the implementing class
     * @return implementing class's level.
     */
    int getLevel();

    /**
     * Method used to fetch the name of an implementing class. Most of the times, this can be thought of
     * as the implementing class's ID.
     * @return implementing class's name.
     */
    String getName();

    /**
     * Method used to fetch the position of the implementing class
     * @return implementing class position.
     */
    int getPosition();

    /**
     * Method used to set the implementing classes "level".
     * @param level the level of the implementing class
     */
    void setLevel(final int level);

    /**
     * Method used to set the implementing classes name. This is akin to the implementing class's ID.
     * @param name the name of the class.
     */
    void setName(final String name);

    /**
     * Method used to set the implementing classes position.
     * @param position the position of the implementing class
     */
    void setPosition(final int position);
}
