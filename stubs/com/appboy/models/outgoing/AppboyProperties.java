// Stand-in for com.appboy.models.outgoing.AppboyProperties (Appboy/Braze Android SDK), which no
// registry here serves. The properties of a custom event or purchase, in the order added.
package com.appboy.models.outgoing;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppboyProperties {

	private final Map<String, Object> mProperties = new LinkedHashMap<>();

	/**
	 * Keys are not checked here; the real class skips invalid keys, such as ones starting with $.
	 */
	public AppboyProperties addProperty(String key, String value) {
		mProperties.put(key, value);
		return this;
	}

	public AppboyProperties addProperty(String key, boolean value) {
		mProperties.put(key, value);
		return this;
	}

	public AppboyProperties addProperty(String key, int value) {
		mProperties.put(key, value);
		return this;
	}

	public AppboyProperties addProperty(String key, long value) {
		mProperties.put(key, value);
		return this;
	}

	public AppboyProperties addProperty(String key, double value) {
		mProperties.put(key, value);
		return this;
	}
}
