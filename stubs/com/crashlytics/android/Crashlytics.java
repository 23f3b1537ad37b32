// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics), which no registry here
// serves. Keeps the exceptions logged and the user's details in memory; nothing is sent.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics {

	private static final Crashlytics sInstance = new Crashlytics();

	private final List<Throwable> mLoggedExceptions = new ArrayList<>();
	private String mUserEmail;
	private String mUserIdentifier;
	private String mUserName;

	private Crashlytics() {
	}

	public static Crashlytics getInstance() {
		return sInstance;
	}

	public static void logException(Throwable throwable) {
		synchronized (sInstance) {
			sInstance.mLoggedExceptions.add(throwable);
		}
	}

	public static void setUserEmail(String email) {
		sInstance.mUserEmail = email;
	}

	public static void setUserIdentifier(String identifier) {
		sInstance.mUserIdentifier = identifier;
	}

	public static void setUserName(String name) {
		sInstance.mUserName = name;
	}
}
