// Stand-in for the Flurry analytics SDK's optional module type (no analytics service here).
package com.flurry.android;

public interface FlurryModule {
}
