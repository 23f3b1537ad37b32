/*
 * Saves, edits and loads answer suggestions for order ratings through three restartables
 * registered in onCreate. A save sends mRatingRequest for mOrderId. An edit first sends a delete
 * request for the same order and, once that succeeds, calls requestSaveRating with the stored
 * values, so an edit is delete followed by save. A third request loads suggested answer texts and
 * merges them into one list. Parameters live in @State fields so requests restarted after
 * recreation reuse them, and each callback clears its own pending mark.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.request.RatingRequest;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserOrderRatingView;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Order rating model.
 */
public class UserOrderRatingPresenter extends
        BasePresenter<UserOrderRatingView> {
    private static final int SAVE_RATING_REQUEST = 1;
    private static final int RATING_ANSWERS_REQUEST = 2;
    private static final int DELETE_RATING_REQUEST = 3;

    /**
     * Shared by the delete and save factories. An edit relies on it still holding the same order
     * when the save is chained.
     */
    @State long mOrderId;

    @State(ParcelerBundler.class)
    RatingRequest mRatingRequest;


    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(
                SAVE_RATING_REQUEST,
                (view, progress) -> {
                    if (view != null) {
                        view.onProgressChanged(progress);
                    }
                }
        );

        // On recreation, turns progress back on for a save or a delete that is still pending.
        if (savedState != null &&
                isPendingRequest(SAVE_RATING_REQUEST)) {
            progress(SAVE_RATING_REQUEST, true);
        }

        if (savedState != null &&
                isPendingRequest(DELETE_RATING_REQUEST)) {
            progress(DELETE_RATING_REQUEST, true);
        }

        // Sends the request built by RatingRequest.createDeleteRequest() through setRating, the
        // same call the save below uses. This is the first half of an edit.
        restartableFirst(
                DELETE_RATING_REQUEST,
                () -> ApiClient.getInstance()
                        .getUserService()
                        .setRating(mOrderId, RatingRequest.createDeleteRequest())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, basicResponse) -> {
                    removePendingRequest(DELETE_RATING_REQUEST);

                    if (basicResponse != null &&
                            basicResponse.isSuccess()) {
                        // Starts the save with the order and request that requestEditRating
                        // stored, which marks SAVE_RATING_REQUEST pending in turn.
                        requestSaveRating(mOrderId, mRatingRequest);
                    } else {
                        // A failed delete reports the fixed code "rating_edit_failed". This
                        // separates a failed edit from a failed plain save, whose code comes from
                        // the server response.
                        view.onError(
                                "rating_edit_failed",
                                null
                        );
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(DELETE_RATING_REQUEST);

                    view.onError(
                            "rating_edit_failed",
                            throwable
                    );
                }
        );

        restartableFirst(
                SAVE_RATING_REQUEST,
                () -> ApiClient.getInstance()
                        .getUserService()
                        .setRating(mOrderId, mRatingRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, basicResponse) -> {
                    removePendingRequest(SAVE_RATING_REQUEST);

                    if (basicResponse != null &&
                            basicResponse.isSuccess()) {
                        view.onSuccess();
                    } else {
                        view.onError(
                                basicResponse != null ?
                                        basicResponse.getErrorCode() : null,
                                null
                        );
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(SAVE_RATING_REQUEST);

                    view.onError(null, throwable);
                }
        );

        restartableFirst(
                RATING_ANSWERS_REQUEST,
                () -> ApiClient.getInstance()
                        .getMiscService()
                        .getRatingAnswers(2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, ratingAnswersResponse) -> {
                    removePendingRequest(RATING_ANSWERS_REQUEST);

                    // Concatenates the groups in the order very good, good, average, skipping any
                    // that are null. For example, groups of 2, null and 1 entries give a 3-entry
                    // list. A null response calls nothing on the view.
                    if (ratingAnswersResponse != null) {
                        List<String> ratingAnswers = new ArrayList<>();

                        if (ratingAnswersResponse.getVeryGood() != null) {
                            ratingAnswers.addAll(ratingAnswersResponse.getVeryGood());
                        }

                        if (ratingAnswersResponse.getGood() != null) {
                            ratingAnswers.addAll(ratingAnswersResponse.getGood());
                        }

                        if (ratingAnswersResponse.getAverage() != null) {
                            ratingAnswers.addAll(ratingAnswersResponse.getAverage());
                        }

                        view.onRatingAnswers(ratingAnswers);
                    }
                },
                (view, throwable) -> {
                    // A failure only clears the pending mark, so the view receives neither answers
                    // nor an error.
                    removePendingRequest(RATING_ANSWERS_REQUEST);

                    // Errors are ignored.
                }
        );
    }

    /**
     * Only DELETE_RATING_REQUEST is started here; the save is launched from its success callback
     * once the delete succeeds.
     */
    public void requestEditRating(long orderId, RatingRequest ratingRequest) {
        mOrderId = orderId;
        mRatingRequest = ratingRequest;

        setPendingRequest(DELETE_RATING_REQUEST);
        start(DELETE_RATING_REQUEST);
    }

    public void requestSaveRating(long orderId, RatingRequest ratingRequest) {
        mOrderId = orderId;
        mRatingRequest = ratingRequest;

        setPendingRequest(SAVE_RATING_REQUEST);
        start(SAVE_RATING_REQUEST);
    }

    public void requestRatingAnswers() {
        setPendingRequest(RATING_ANSWERS_REQUEST);
        start(RATING_ANSWERS_REQUEST);
    }
}
