package com.yahoo.mobile.android.broadway.binder;

/**
 * A BindContext uniquely identifies the metadata for a bindComponent event subscription. It is
 * similar to a Classifier except it relies on having a dataReference as well (for example
 * 'GroceryCart[1]').
 */
public class BindContext {

    private final String mDataReference;
    private final String mCardId;

    /**
     * Creates a context with the specified card ID and data reference.
     * @param cardId
     * @param dataReference
     */
    public BindContext(String cardId, String dataReference) {
        // Rejecting nulls lets equals and hashCode dereference both fields without checks.
        if ((cardId == null) || (dataReference == null)) {
            throw new IllegalArgumentException("Invalid null parameters for a BindContext");
        }
        mCardId = cardId;
        mDataReference = dataReference;
    }

    /**
     * Two contexts are equal when both card ID and data reference match.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object instanceof BindContext) {
            BindContext bindContext = (BindContext) object;

            // Field-by-field string equality; both fields are known to be non-null from the
            // constructor.
            return mCardId.equals(bindContext.getCardId()) &&
                    mDataReference.equals(bindContext.getDataReference());
        }

        return false;
    }

    public String getCardId() {
        return mCardId;
    }

    public String getDataReference() {
        return mDataReference;
    }

    /**
     * Consistent with {@link #equals(Object)}.
     */
    @Override
    public int hashCode() {
        // Combines both fields, as equals does, so equal contexts always hash the same.
        int result = 17;
        result = 31 * result + mCardId.hashCode();
        result = 31 * result + mDataReference.hashCode();
        return result;
    }
}
