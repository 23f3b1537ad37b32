// Stand-in for com.jakewharton.rxbinding.support.v7.widget.SearchViewQueryTextEvent (RxBinding
// 1.x), for androidx's SearchView: see RxSearchView beside it.
package com.jakewharton.rxbinding.support.v7.widget;

public final class SearchViewQueryTextEvent {

	private final CharSequence mQueryText;
	private final boolean mSubmitted;

	/**
	 * Holds no view here; RxBinding's event also gives the SearchView through view().
	 */
	SearchViewQueryTextEvent(CharSequence queryText, boolean submitted) {
		mQueryText = queryText;
		mSubmitted = submitted;
	}

	public CharSequence queryText() {
		return mQueryText;
	}

	public boolean isSubmitted() {
		return mSubmitted;
	}
}
