/*
 * Callback contract for the outcome of removing custom attributes.
 */
package com.yahoo.onepush.notification.attribute;

public interface IUnsetCustomAttributesOperationListener {
    void onComplete(UnsetCustomAttributesOperationContext context);
}
