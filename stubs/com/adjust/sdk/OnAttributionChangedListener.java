// Stand-in for com.adjust.sdk.OnAttributionChangedListener (Adjust Android SDK), which no
// registry here serves.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
	/**
	 * Nothing in these stubs calls it; the real SDK calls it when the attribution changes.
	 */
	void onAttributionChanged(AdjustAttribution attribution);
}
