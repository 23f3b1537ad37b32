// Stand-in for nucleus.presenter.RxPresenter (konmik/nucleus), which no registry here serves.
// Runs rxjava 1 requests for a presenter: a restartable is registered by id in onCreate, started
// with start(id), and started again after the presenter is recreated from saved state if it had
// not finished. Results wait for a view (deliverFirst, deliverLatestCache) and reach it through
// split(onNext, onError).
package nucleus.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Notification;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.subjects.BehaviorSubject;

/**
 * Offers restartableFirst only; the library's RxPresenter also has restartableLatestCache,
 * restartableReplay, deliverReplay, and add and remove for plain subscriptions.
 */
public class RxPresenter<View> extends Presenter<View> {

	private static final String REQUESTED_KEY = RxPresenter.class.getName() + "#requested";

	/** The current view, or null while there is none. */
	private final BehaviorSubject<View> mViews = BehaviorSubject.create();

	private final HashMap<Integer, Func0<Subscription>> mRestartables = new HashMap<>();
	private final HashMap<Integer, Subscription> mRestartableSubscriptions = new HashMap<>();
	private final ArrayList<Integer> mRequested = new ArrayList<>();

	/** Emits the current view (null after it is dropped) and every later one. */
	public Observable<View> view() {
		return mViews;
	}

	public void restartable(int restartableId, Func0<Subscription> factory) {
		mRestartables.put(restartableId, factory);
		if (mRequested.contains(restartableId)) {
			start(restartableId);
		}
	}

	/** Delivers the first result of each observable made by the factory, once there is a view. */
	public <T> void restartableFirst(int restartableId, final Func0<Observable<T>> observableFactory,
			final Action2<View, T> onNext, @Nullable final Action2<View, Throwable> onError) {
		restartable(restartableId, () -> observableFactory.call()
				.compose(RxPresenter.this.<T>deliverFirst())
				.subscribe(split(onNext, onError)));
	}

	/** (Re)starts the restartable, dropping a run of it still going. */
	public void start(int restartableId) {
		stop(restartableId);
		mRequested.add(restartableId);
		Func0<Subscription> factory = mRestartables.get(restartableId);
		if (factory == null) {
			throw new IllegalStateException("No restartable " + restartableId);
		}
		mRestartableSubscriptions.put(restartableId, factory.call());
	}

	/** Unsubscribes the restartable; it is not started again after recreation. */
	public void stop(int restartableId) {
		mRequested.remove((Integer) restartableId);
		Subscription subscription = mRestartableSubscriptions.remove(restartableId);
		if (subscription != null) {
			subscription.unsubscribe();
		}
	}

	/** Waits for a view, then hands it the observable's first value or error, then completes. */
	public <T> Observable.Transformer<T, Delivery<View, T>> deliverFirst() {
		return observable -> observable.materialize().take(1)
				.switchMap(notification -> mViews.filter(view -> view != null).take(1)
						.map(view -> new Delivery<>(view, notification)));
	}

	/** Hands the latest value or error to the view, again to each later view. */
	public <T> Observable.Transformer<T, Delivery<View, T>> deliverLatestCache() {
		return observable -> Observable.combineLatest(mViews,
				observable.materialize().filter(notification -> !notification.isOnCompleted()),
				(View view, Notification<T> notification) -> view == null ? null : new Delivery<>(view, notification))
				.filter(delivery -> delivery != null);
	}

	public <T> Action1<Delivery<View, T>> split(Action2<View, T> onNext, @Nullable Action2<View, Throwable> onError) {
		return delivery -> delivery.split(onNext, onError);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedState) {
		if (savedState != null) {
			ArrayList<Integer> requested = savedState.getIntegerArrayList(REQUESTED_KEY);
			if (requested != null) {
				mRequested.addAll(requested);
			}
		}
	}

	@Override
	protected void onDestroy() {
		mViews.onCompleted();
		for (Subscription subscription : mRestartableSubscriptions.values()) {
			subscription.unsubscribe();
		}
		mRestartableSubscriptions.clear();
	}

	@Override
	protected void onSave(Bundle state) {
		// A restartable whose run has finished is not started again after recreation.
		for (int i = mRequested.size() - 1; i >= 0; i--) {
			Subscription subscription = mRestartableSubscriptions.get(mRequested.get(i));
			if (subscription != null && subscription.isUnsubscribed()) {
				mRequested.remove(i);
			}
		}
		state.putIntegerArrayList(REQUESTED_KEY, new ArrayList<>(mRequested));
	}

	@Override
	protected void onTakeView(View view) {
		mViews.onNext(view);
	}

	@Override
	protected void onDropView() {
		mViews.onNext(null);
	}
}
