package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

/**
 * The final AutoValue class of SapiRecommendationsConfig: all of its state is in the generated base.
 */
final class AutoValue_SapiRecommendationsConfig extends $AutoValue_SapiRecommendationsConfig {
  AutoValue_SapiRecommendationsConfig(int start, int count) {
    super(start, count);
  }
}
