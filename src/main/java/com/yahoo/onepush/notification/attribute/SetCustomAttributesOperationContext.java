/*
 * Result of a set-custom-attributes operation, pairing its OperationError with the attribute map
 * it concerned. The map is stored as given and returned by getAttributes, so later changes by the
 * caller show through.
 */
package com.yahoo.onepush.notification.attribute;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;

import java.util.Map;

public class SetCustomAttributesOperationContext extends OperationContext {
    public final Map<String, String> attributes;

    public SetCustomAttributesOperationContext(OperationError errorCode, Map<String, String> attributes) {
        super(errorCode);
        this.attributes = attributes;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
