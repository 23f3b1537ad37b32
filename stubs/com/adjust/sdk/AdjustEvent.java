// Stand-in for com.adjust.sdk.AdjustEvent (Adjust Android SDK), which no registry here serves.
// An event token with its callback and partner parameters and revenue.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {

	private final String mEventToken;
	private final Map<String, String> mCallbackParameters = new LinkedHashMap<>();
	private final Map<String, String> mPartnerParameters = new LinkedHashMap<>();
	private Double mRevenue;
	private String mCurrency;

	/**
	 * The token is not checked here, unlike the real AdjustEvent, which validates it.
	 */
	public AdjustEvent(String eventToken) {
		mEventToken = eventToken;
	}

	public void addCallbackParameter(String key, String value) {
		mCallbackParameters.put(key, value);
	}

	public void addPartnerParameter(String key, String value) {
		mPartnerParameters.put(key, value);
	}

	public void setRevenue(double revenue, String currency) {
		mRevenue = revenue;
		mCurrency = currency;
	}
}
