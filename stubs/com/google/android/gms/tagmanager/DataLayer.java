// Stand-in for com.google.android.gms.tagmanager.DataLayer (Google Tag Manager for Android),
// which no registry here serves. Keeps every push, in order, in memory; no tag fires and nothing
// is sent.
package com.google.android.gms.tagmanager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {

	private final List<Object[]> mPushes = new ArrayList<>();

	DataLayer() {
	}

	/** A map of the given alternating keys and values. */
	public static Map<String, Object> mapOf(Object... keysAndValues) {
		if (keysAndValues.length % 2 != 0) {
			throw new IllegalArgumentException("mapOf needs an even number of arguments");
		}
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
		}
		return map;
	}

	public static List<Object> listOf(Object... objects) {
		return new ArrayList<>(Arrays.asList(objects));
	}

	public synchronized void push(Object key, Object value) {
		mPushes.add(new Object[]{key, value});
	}

	/** Pushes each entry of the update, then the event name under "event", the key that fires event tags. */
	public synchronized void pushEvent(String eventName, Map<String, Object> update) {
		for (Map.Entry<String, Object> entry : update.entrySet()) {
			push(entry.getKey(), entry.getValue());
		}
		push("event", eventName);
	}
}
