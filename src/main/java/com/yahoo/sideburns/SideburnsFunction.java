package com.yahoo.sideburns;

import java.util.Map;

/** A helper function that templates can call by name, e.g. {{length(items)}}. */
public interface SideburnsFunction {

    /**
     * @param context The main context of the evaluation
     * @param arg The values of the call's arguments
     * @return The value of the call
     */
    Object invoke(Map<String, Object> context, Object... arg);
}
