/*
 * Holds the source and target classes that Subscriber.pushData matches against a payload's class
 * and its own type.
 */
package com.yahoo.mobile.android.broadway.binder;

public class TransformerType {

    private final Class mFrom;
    private final Class mTo;

    public TransformerType(Class from, Class to) {
        mFrom = from;
        mTo = to;
    }

    public Class getFrom() {
        return mFrom;
    }

    public Class getTo() {
        return mTo;
    }
}
