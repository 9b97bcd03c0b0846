/*
 * Maps each server environment to a URL string resource and a short name. getUrl prefers a
 * customized endpoint over the environment's own URL and keeps that endpoint once it has been
 * read.
 */
package com.yahoo.android.yconfig;

import android.content.Context;
import android.net.Uri;

import com.yahoo.android.yconfig.internal.utils.Utils;

public enum Environment {
	PRODUCTION(R.string.TRAFFIC_SPLITTER_URL_PRODUCTION, "prod"),
	STAGING(R.string.TRAFFIC_SPLITTER_URL_STAGING, "dogfood"),
	DEV(R.string.TRAFFIC_SPLITTER_URL_DEV, "dev"),
  BLOCKING(R.string.TRAFFIC_SPLITTER_URL_PRODUCTION_BLOCKING, "prod_blocking");


	private int baseUrlResId;
	private String environmentName;
	private String mCustomizedEndpoint;

	private Environment(int url, String name) {
		baseUrlResId = url;
		environmentName = name;
	}

	public String getEnvironmentName() {
	  return environmentName;
  }

	public String getUrl(boolean isFirstLaunch, Context context) {
		// The cached endpoint lives on the enum constant, so it is shared process-wide, and once
		// it is set, later calls skip the resource reads.
		if(!Utils.isEmpty(mCustomizedEndpoint)) {
			return mCustomizedEndpoint;
		}

		String endpoint = Uri.parse(context.getString(R.string.CUSTOMIZE_ENDPOINT_URL)).buildUpon().build().toString();

		// When Utils.isEmpty holds for the customized endpoint, nothing is cached and the
		// per-environment URL is used.
		if(!Utils.isEmpty(endpoint)) {
			mCustomizedEndpoint = endpoint;
			return endpoint;
		}

		String baseURL = context.getString(baseUrlResId);
		Uri baseUri = Uri.parse(baseURL);
		Uri.Builder builder = baseUri.buildUpon();
		return builder.build().toString();
	}
}
