package gr.bribenor.com.clickdelivery.ui.mvp.view;

import java.util.List;

/**
 * Progress, answers, success and failure each have a separate callback.
 */
public interface UserOrderRatingView {

    void onProgressChanged(final boolean isInProgress);

    void onRatingAnswers(final List<String> ratingAnswers);

    void onSuccess();

    /**
     * The error carries an error code together with the throwable.
     */
    void onError(String errorCode, Throwable throwable);
}
