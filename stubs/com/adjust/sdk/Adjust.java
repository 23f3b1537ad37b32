// Stand-in for com.adjust.sdk.Adjust (Adjust Android SDK), which no registry here serves.
// Keeps the configuration, the session state and the events and deep links it is given, in
// memory; nothing is sent, so no attribution ever comes back (getAttribution gives null).
package com.adjust.sdk;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Adjust {

	private static AdjustConfig sConfig;
	private static boolean sResumed;
	private static final List<AdjustEvent> sEvents = new ArrayList<>();
	private static final List<Uri> sOpenedUrls = new ArrayList<>();
	private static final List<String> sReferrers = new ArrayList<>();

	private Adjust() {
	}

	public static synchronized void onCreate(AdjustConfig config) {
		sConfig = config;
	}

	public static synchronized void onResume() {
		sResumed = true;
	}

	public static synchronized void onPause() {
		sResumed = false;
	}

	public static synchronized void trackEvent(AdjustEvent event) {
		sEvents.add(event);
	}

	public static synchronized void appWillOpenUrl(Uri url) {
		sOpenedUrls.add(url);
	}

	/** Null: attribution comes only from the Adjust service, which this stand-in doesn't reach. */
	public static AdjustAttribution getAttribution() {
		return null;
	}

	static synchronized void addReferrer(String referrer) {
		sReferrers.add(referrer);
	}
}
