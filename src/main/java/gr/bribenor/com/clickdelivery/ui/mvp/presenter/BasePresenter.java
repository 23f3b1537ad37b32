/*
 * Tracks numbered requests that are in flight and publishes each request's progress through a
 * BehaviorSubject, which replays its latest value to a view that subscribes later.
 * setPendingRequest and removePendingRequest keep two things in step: the mPendingRequests flags,
 * which Icepick saves, and the in-memory subjects. After a restore, onCreate replays true for each
 * pending id, so subclass progress callbacks registered afterwards receive that value.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Icepick;
import icepick.State;

import nucleus.presenter.RxPresenter;

import rx.functions.Action2;
import rx.subjects.BehaviorSubject;

/**
 * Adds support for handling a map of multiple progress state behaviors and provides a few helper
 * methods for easier code readability.
 *
 * @param <ViewType> The type of the view that the P corresponds to.
 */
public class BasePresenter<ViewType> extends RxPresenter<ViewType> {

    /**
     * Subjects are created lazily, one per id, by progress(int). They are not saved, so after a
     * restore they are rebuilt from mPendingRequests.
     */
    protected SparseArray<BehaviorSubject<Boolean>> mProgressBehaviors = new SparseArray<>();

    @State(ParcelerBundler.class)
    SparseBooleanArray mPendingRequests = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Icepick.restoreInstanceState(this, savedState);
        if (savedState != null) {
            // Only entries whose value is true emit progress. Stored values are true in practice,
            // because removal deletes the entry.
            for (int i = 0; i < mPendingRequests.size(); ++i) {
                if (mPendingRequests.valueAt(i)) {
                    progress(mPendingRequests.keyAt(i), true);
                }
            }
        }
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        Icepick.saveInstanceState(this, state);
    }

    protected void setPendingRequest(int requestId) {
        mPendingRequests.put(requestId, true);
        progress(requestId, true);
    }

    /**
     * Deleting the entry instead of storing false keeps the size check in hasPendingRequests equal
     * to the number of running requests.
     */
    protected void removePendingRequest(int requestId) {
        mPendingRequests.delete(requestId);
        progress(requestId, false);
    }

    public boolean isPendingRequest(int requestId) {
        return mPendingRequests.get(requestId, false);
    }

    public boolean hasPendingRequests() {
        return mPendingRequests.size() > 0;
    }

    protected BehaviorSubject<Boolean> progress(int id) {
        BehaviorSubject<Boolean> progress = mProgressBehaviors.get(id);
        if (progress == null) {
            progress = BehaviorSubject.create();
            mProgressBehaviors.put(id, progress);
        }
        return progress;
    }

    protected void progress(int id, Action2<ViewType, Boolean> onNext) {
        progress(id, onNext, (view, throwable) -> {
        });
    }

    /**
     * deliverLatestCache keeps the latest value and delivers it again each time a view attaches.
     */
    protected void progress(int id, Action2<ViewType, Boolean> onNext, Action2<ViewType, Throwable> onError) {
        progress(id)
                .compose(deliverLatestCache())
                .subscribe(split(onNext, onError));
    }

    protected void progress(int id, boolean inProgress) {
        progress(id).onNext(inProgress);
    }

}
