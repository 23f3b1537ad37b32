// Stand-in for com.appboy.AppboyUser (Appboy/Braze Android SDK), which no registry here serves.
// Keeps the user's profile and custom attributes in memory; nothing is sent.
package com.appboy;

import com.appboy.models.outgoing.AttributionData;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppboyUser {

	private final String mUserId;
	private String mFirstName;
	private String mLastName;
	private String mEmail;
	private AttributionData mAttributionData;
	private final Map<String, Object> mCustomAttributes = new LinkedHashMap<>();

	AppboyUser(String userId) {
		mUserId = userId;
	}

	String getUserId() {
		return mUserId;
	}

	public boolean setFirstName(String firstName) {
		mFirstName = firstName;
		return true;
	}

	public boolean setLastName(String lastName) {
		mLastName = lastName;
		return true;
	}

	/**
	 * Always true here; the real SDK returns false for a malformed address.
	 */
	public boolean setEmail(String email) {
		mEmail = email;
		return true;
	}

	public boolean setAttributionData(AttributionData attributionData) {
		mAttributionData = attributionData;
		return true;
	}

	/**
	 * No key check here; the real SDK refuses blocked or invalid keys and returns false.
	 */
	public boolean setCustomUserAttribute(String key, String value) {
		mCustomAttributes.put(key, value);
		return true;
	}

	public boolean setCustomUserAttribute(String key, long value) {
		mCustomAttributes.put(key, value);
		return true;
	}

	public boolean setCustomAttributeArray(String key, String[] values) {
		mCustomAttributes.put(key, values.clone());
		return true;
	}

	public boolean unsetCustomUserAttribute(String key) {
		return mCustomAttributes.remove(key) != null;
	}
}
