package com.yahoo.onepush.notification.registration.tag;

/**
 * Listener for an unset-tags request; the removed tags are read from the context's tags field.
 */
public interface IUnsetTagsOperationListener {
	/**
	 * This function is called when the unset tag operation is completed
	 * @param context The context information for the operation
	 */
	void onComplete(final UnsetTagsOperationContext context);
}
