/*
 * Result of an unset-custom-attributes operation, pairing its OperationError with the set of
 * attribute keys it concerned. The set is kept as given, so the caller and the context share one
 * object.
 */
package com.yahoo.onepush.notification.attribute;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;

import java.util.Set;

public class UnsetCustomAttributesOperationContext extends OperationContext {
    public final Set<String> attributeKeys;

    public UnsetCustomAttributesOperationContext(OperationError errorCode, Set<String> attributeKeys) {
        super(errorCode);
        this.attributeKeys = attributeKeys;
    }

    public Set<String> getAttributeKeys() {
        return attributeKeys;
    }
}
