// Stand-in for com.appboy.Appboy (Appboy/Braze Android SDK), which no registry here serves.
// One client per process: keeps its configuration, the current user and the custom events and
// purchases logged, in memory; nothing is sent.
package com.appboy;

import android.content.Context;

import com.appboy.configuration.AppboyConfig;
import com.appboy.models.outgoing.AppboyProperties;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Appboy {

	/** A custom event or a purchase (productId, currency and price set) as logged. */
	private static final class LoggedEvent {
		final String userId;
		final String name;
		final String currency;
		final BigDecimal price;
		final AppboyProperties properties;

		LoggedEvent(String userId, String name, String currency, BigDecimal price, AppboyProperties properties) {
			this.userId = userId;
			this.name = name;
			this.currency = currency;
			this.price = price;
			this.properties = properties;
		}
	}

	private static AppboyConfig sConfig;
	private static Appboy sInstance;

	private AppboyUser mCurrentUser = new AppboyUser(null);
	private final List<LoggedEvent> mCustomEvents = new ArrayList<>();
	private final List<LoggedEvent> mPurchases = new ArrayList<>();

	private Appboy() {
	}

	public static synchronized boolean configure(Context context, AppboyConfig config) {
		sConfig = config;
		return true;
	}

	public static synchronized Appboy getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new Appboy();
		}
		return sInstance;
	}

	/** Makes the user with this external id the current one (a new profile if it changes). */
	public synchronized void changeUser(String userId) {
		if (userId != null && !userId.equals(mCurrentUser.getUserId())) {
			mCurrentUser = new AppboyUser(userId);
		}
	}

	public synchronized AppboyUser getCurrentUser() {
		return mCurrentUser;
	}

	public boolean logCustomEvent(String eventName) {
		return logCustomEvent(eventName, null);
	}

	/**
	 * Always true here; the real SDK returns false for a blank or invalid event name and does not
	 * log it.
	 */
	public synchronized boolean logCustomEvent(String eventName, AppboyProperties properties) {
		mCustomEvents.add(new LoggedEvent(mCurrentUser.getUserId(), eventName, null, null, properties));
		return true;
	}

	/**
	 * Always true here, with no check of the product id, the currency or the price; the real SDK
	 * validates them and returns false on bad input.
	 */
	public synchronized boolean logPurchase(String productId, String currencyCode, BigDecimal price,
			AppboyProperties properties) {
		mPurchases.add(new LoggedEvent(mCurrentUser.getUserId(), productId, currencyCode, price, properties));
		return true;
	}
}
