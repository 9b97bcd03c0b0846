package com.yahoo.onepush.notification.registration.tag;

import java.util.Set;

/**
 * Operation listener for get tags operation
 * @hide
 */
public interface IGetTagsOperationListener {
	/**
	 * This function is called when the get tag operation is completed
	 * @param context The context information for the operation
	 * @param tags The list of tags fetched from the client
	 */
	void onComplete(final GetTagsOperationContext context, final Set<String> tags);
}
