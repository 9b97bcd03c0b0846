package com.yahoo.onepush.notification.registration.tag;

/**
 * Listener for a set-tags request; the affected tags arrive inside the context, not as a separate
 * argument.
 */
public interface ISetTagsOperationListener {
	/**
	 * This function is called when the set tag operation is completed
	 * @param context The context information for the operation
	 */
	void onComplete(final SetTagsOperationContext context);
}
