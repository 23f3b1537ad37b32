// Stand-in for com.adjust.sdk.AdjustConfig (Adjust Android SDK), which no registry here serves.
// Holds the settings Adjust.onCreate is given.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

	public static final String ENVIRONMENT_PRODUCTION = "production";

	private final Context mContext;
	private final String mAppToken;
	private final String mEnvironment;
	private boolean mSendInBackground;
	private OnAttributionChangedListener mOnAttributionChangedListener;

	/**
	 * Nothing is checked here; the real AdjustConfig validates the token, the environment and the
	 * context.
	 */
	public AdjustConfig(Context context, String appToken, String environment) {
		mContext = context;
		mAppToken = appToken;
		mEnvironment = environment;
	}

	public void setSendInBackground(boolean sendInBackground) {
		mSendInBackground = sendInBackground;
	}

	public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
		mOnAttributionChangedListener = listener;
	}
}
