// Stand-in for com.jakewharton.rxbinding.support.v7.widget.RxSearchView (RxBinding 1.x for the
// appcompat-v7 SearchView). The served rxbinding-appcompat-v7 takes the old support library's
// SearchView; this one takes androidx's, in the same form.
package com.jakewharton.rxbinding.support.v7.widget;

import androidx.appcompat.widget.SearchView;

import rx.Observable;
import rx.android.MainThreadSubscription;

public final class RxSearchView {

	private RxSearchView() {
	}

	/**
	 * The view's query as it is on subscription, then every change and every submit. The view's
	 * query text listener is replaced while subscribed.
	 */
	public static Observable<SearchViewQueryTextEvent> queryTextChangeEvents(final SearchView view) {
		// No main-thread check on subscribe here; RxBinding's version throws when subscribed off
		// the main thread.
		return Observable.create(subscriber -> {
			view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextChange(String text) {
					if (!subscriber.isUnsubscribed()) {
						subscriber.onNext(new SearchViewQueryTextEvent(text, false));
					}
					return true;
				}

				@Override
				public boolean onQueryTextSubmit(String text) {
					if (!subscriber.isUnsubscribed()) {
						subscriber.onNext(new SearchViewQueryTextEvent(text, true));
					}
					return true;
				}
			});
			subscriber.add(new MainThreadSubscription() {
				@Override
				protected void onUnsubscribe() {
					view.setOnQueryTextListener(null);
				}
			});
			subscriber.onNext(new SearchViewQueryTextEvent(view.getQuery(), false));
		});
	}
}
