// Stand-in for com.appboy.configuration.AppboyConfig (Appboy/Braze Android SDK), which no
// registry here serves. Holds the settings given to its Builder.
package com.appboy.configuration;

public class AppboyConfig {

	private final String defaultNotificationChannelName;
	private final String defaultNotificationChannelDescription;
	private final boolean firebaseCloudMessagingRegistrationEnabled;
	private final String firebaseCloudMessagingSenderIdKey;

	private AppboyConfig(Builder builder) {
		defaultNotificationChannelName = builder.mDefaultNotificationChannelName;
		defaultNotificationChannelDescription = builder.mDefaultNotificationChannelDescription;
		firebaseCloudMessagingRegistrationEnabled = builder.mFirebaseCloudMessagingRegistrationEnabled;
		firebaseCloudMessagingSenderIdKey = builder.mFirebaseCloudMessagingSenderIdKey;
	}

	/**
	 * This stub's Builder has only these four setters, while the Appboy SDK's Builder has many
	 * more (setApiKey among them), so settings outside these four can't be given here.
	 */
	public static class Builder {
		private String mDefaultNotificationChannelName;
		private String mDefaultNotificationChannelDescription;
		private boolean mFirebaseCloudMessagingRegistrationEnabled;
		private String mFirebaseCloudMessagingSenderIdKey;

		public Builder setDefaultNotificationChannelName(String name) {
			mDefaultNotificationChannelName = name;
			return this;
		}

		public Builder setDefaultNotificationChannelDescription(String description) {
			mDefaultNotificationChannelDescription = description;
			return this;
		}

		public Builder setIsFirebaseCloudMessagingRegistrationEnabled(boolean enabled) {
			mFirebaseCloudMessagingRegistrationEnabled = enabled;
			return this;
		}

		public Builder setFirebaseCloudMessagingSenderIdKey(String senderIdKey) {
			mFirebaseCloudMessagingSenderIdKey = senderIdKey;
			return this;
		}

		public AppboyConfig build() {
			return new AppboyConfig(this);
		}
	}
}
