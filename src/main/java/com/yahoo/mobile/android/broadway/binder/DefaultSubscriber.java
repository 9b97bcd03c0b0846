package com.yahoo.mobile.android.broadway.binder;

/**
 * This class serves as a convenience Subscriber. It contains some default utility that it
 * is generally useful so any subscriber that extends this class gets benefits from said utilities.
 * It should serve as a base for any typed Subscriber class.
 */
public abstract class DefaultSubscriber<T> extends Subscriber<T> {

    // Declared static so it's only created once
    private static final Transformer NUMBER_TO_STRING_TRANSFORMER = new Transformer<Number, String>() {
        @Override
        public String transform(Number i) {
            // Uses the number's own toString, so 3 becomes "3" and 2.5 becomes "2.5".
            return i.toString();
        }
    };


    /**
     * Creates a subscriber for the given type that also accepts numbers, converting them to strings.
     */
    public DefaultSubscriber(Class<T> type) {
        super(type);

        // Registered for every subtype so numeric payloads reach String subscribers instead of
        // arriving as null.
        addTransformer(new TransformerType(Number.class, String.class), NUMBER_TO_STRING_TRANSFORMER);
    }
}
