// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics), which no
// registry here serves. Keeps the events logged in memory; nothing is sent.
package com.google.firebase.analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

	private final List<String> mEventNames = new ArrayList<>();
	private final List<Bundle> mEventParams = new ArrayList<>();

	/**
	 * Names are not checked here; real Firebase Analytics drops events with invalid names.
	 */
	public synchronized void logEvent(String name, Bundle params) {
		mEventNames.add(name);
		mEventParams.add(params == null ? null : new Bundle(params));
	}
}
