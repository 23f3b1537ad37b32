// Stand-in for nucleus's Delivery (nucleus.presenter.delivery.Delivery, kept here beside RxPresenter),
// which no registry here serves. A result (value or error) of an observable paired with the view it goes to.
package nucleus.presenter;

import androidx.annotation.Nullable;

import rx.Notification;
import rx.functions.Action2;

public final class Delivery<View, T> {

	private final View mView;
	private final Notification<T> mNotification;

	public Delivery(View view, Notification<T> notification) {
		mView = view;
		mNotification = notification;
	}

	/** Hands a value to onNext and an error to onError (if given); a completion to neither. */
	public void split(Action2<View, T> onNext, @Nullable Action2<View, Throwable> onError) {
		if (mNotification.getKind() == Notification.Kind.OnNext) {
			onNext.call(mView, mNotification.getValue());
		} else if (mNotification.getKind() == Notification.Kind.OnError && onError != null) {
			onError.call(mView, mNotification.getThrowable());
		}
	}
}
