package com.yahoo.mobile.android.broadway.binder;

import java.util.regex.Pattern;

/**
 * The Classifier is a super simple on in. The classifier provided by an actions clarifies with
 * classifier the subscriber is listens to. The classifier is embedded in each action and a subscriber
 * get the desired unpacked event payload from the action by listening to specific 'Classifier'
 */
public class Classifier {
    /**
     * The dot must be escaped because split takes a regular expression.
     */
    private final Pattern DOT_PATTERN = Pattern.compile("\\.");

    private final String mKey;

    public Classifier(String key) {
        // A null key is rejected so equals and hashCode can use mKey directly.
        if (key == null) {
            throw new IllegalArgumentException("Invalid null key for a classifier");
        }
        mKey = key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Classifier)) {
            return false;
        }
        Classifier that = (Classifier)o;
        return mKey.equals(that.getKey());
    }

    /**
     * Returns the string key for the classifier
     */
    public String getKey() {
        return mKey;
    }

    /**
     * Returns the key for this Classifier split at its dots.
     */
    public String[] getKeyPath() {
        // For example "a.b.c" yields three parts; a key with no dots yields a one-element array.
        return DOT_PATTERN.split(mKey);
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + mKey.hashCode();
        return result;
    }
}
