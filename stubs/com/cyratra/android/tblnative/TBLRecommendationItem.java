// Stand-in for the native ad widget SDK's recommendation item (the SDK is served by no registry): a
// type only; the app's code holds lists of it and calls none of its members.
package com.cyratra.android.tblnative;

public class TBLRecommendationItem {
}
