/*
 * Shows a form for rating an order on three star bars (quality, service, delivery time), with a
 * comment box and suggestion tags, either as a new rating or as an edit of an existing one.
 * onCreate takes the order from the arguments and enters edit mode when it is already rated.
 * onViewCreated merges every bar and text change into one stream that drives onRatingChanged,
 * which toggles the comment field, its hint, the tags and the submit item. The submit item hands a
 * RatingRequest to the presenter, which answers through onProgressChanged, onSuccess, onError and
 * onRatingAnswers. After a successful save, onSuccess posts a RatingSavedEvent on the EventBus.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import butterknife.BindView;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding.widget.RxRatingBar;
import com.jakewharton.rxbinding.widget.RxTextView;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Rating;
import gr.bribenor.com.clickdelivery.api.model.UserOrder;
import gr.bribenor.com.clickdelivery.api.model.request.RatingRequest;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.UserOrderRatingPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserOrderRatingView;

import icepick.State;

import java.util.Date;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

import rx.Observable;
import rx.Subscription;

@RequiresPresenter(UserOrderRatingPresenter.class)
public class UserOrderRatingFragment extends BaseFragment<UserOrderRatingPresenter> implements
        UserOrderRatingView {

    private static final String ARG_ORDER = "arg_order";
    /**
     * Averages at or below this count as low: the comment becomes required, the low hint shows and
     * the tags hide. For example, 2,2,3 gives 7/3 ≈ 2.33, which is low, while 2,3,3 gives 8/3 ≈
     * 2.67, which is high.
     */
    private static final float HIGH_RATING_THRESHOLD = 2.34f;
    private static final String DIALOG_TAG_SAVE_RATING_FAILED = "save_rating_failed_dialog";

    /**
     * Kept in saved state so the tag list survives recreation, because onViewCreated asks the
     * presenter for tags only on a first creation.
     */
    @State(ParcelerBundler.class)
    UserOrder mOrder;
    @State(ParcelerBundler.class)
    List<String> mTags;

    @BindView(R.id.rating_bar_quality)
    RatingBar mRatingBarQuality;
    @BindView(R.id.rating_bar_service)
    RatingBar mRatingBarService;
    @BindView(R.id.rating_bar_delivery_time)
    RatingBar mRatingBarDeliveryTime;

    @BindView(R.id.comment)
    TextInputEditText mComment;
    @BindView(R.id.comment_layout)
    TextInputLayout mCommentLayout;

    @BindView(R.id.tags)
    FlowLayout mTagsContainer;

    private boolean mIsEditMode = false;
    private Subscription mSubscription;

    /**
     * onCreate reads this argument without a null check, so the fragment must be built through
     * this method.
     */
    public static UserOrderRatingFragment newInstance(UserOrder order) {
        Bundle args = new Bundle(1);
        args.putParcelable(ARG_ORDER, Parcels.wrap(order));
        UserOrderRatingFragment fragment = new UserOrderRatingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mOrder = Parcels.unwrap(getArguments().getParcelable(ARG_ORDER));
        // An order that already carries a rating switches the screen to edit mode, which changes
        // the title, the prefill and the presenter call.
        mIsEditMode = mOrder.isRated();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_rating, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // combineLatest emits only after all four sources have emitted, and the bindings emit
        // their current values on subscribe. As a result, onRatingChanged runs once at start and
        // again on every later change.
        mSubscription = Observable.combineLatest(
                RxRatingBar.ratingChangeEvents(mRatingBarQuality),
                RxRatingBar.ratingChangeEvents(mRatingBarService),
                RxRatingBar.ratingChangeEvents(mRatingBarDeliveryTime),
                RxTextView.textChangeEvents(mComment),
                (a, b, c, d) -> true
        ).subscribe(aBoolean -> onRatingChanged());

        mComment.setOnFocusChangeListener((v, hasFocus) -> setCommentError(false));

        // Posted so that the keyboard closes after the view is attached and laid out.
        mRatingBarQuality.post(() -> {
            Utils.closeKeyboard(mRatingBarQuality);
        });

        if (mOrder != null && mOrder.getRestaurant() != null) {
            EventBus.getDefault().post(new TrackerEvent.AddUserOrderRatingClickedEvent(mOrder.getRestaurant().getId()));
        }

        // On recreation, mTags comes back from saved state instead of being requested again.
        if (savedInstanceState == null) {
            getPresenter().requestRatingAnswers();
        }

        // setRating and setText here feed the combined stream, so the visibility of the comment
        // field, tags and menu follows the prefilled values.
        prefillOrderDataIfInEditMode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the stream so that no callback touches views after they are released.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setupActionBar();
        // The buttons are rebuilt on every start, so tags removed by clicking reappear.
        // removeAllViews inside prevents duplicates.
        addTagsToContainer();
        updateTagsContainerVisibility();

        EventBus.getDefault().post(new TrackerEvent.UserOrderRatingOpened());
    }

    @Override
    public void onStop() {
        Utils.closeKeyboard(getView());
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_form, menu);
        // The shared form menu also holds a reset item, which this screen never uses.
        menu.findItem(R.id.menu_reset).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        if (menuId != R.id.menu_submit) {
            return super.onOptionsItemSelected(item);
        }
        submitRating();
        return true;
    }

    @Override
    public void onProgressChanged(boolean pending) {
        if (pending) {
            DialogUtils.showProgress(getActivity(), R.string.please_wait);
        } else {
            DialogUtils.hideProgress(getActivity());
        }

        // Hides the fragment's menu items, including submit, until all three bars are rated.
        setMenuVisibility(canSubmit());
    }

    @Override
    public void onSuccess() {
        // The bar values are cast to int, so half stars are truncated: 3.5 becomes 3. The overall
        // score rounds the average: 4,5,5 gives 14/3 ≈ 4.67, which becomes 5.
        float qualityRating = mRatingBarQuality.getRating();
        float serviceRating = mRatingBarService.getRating();
        float deliveryTimeRating = mRatingBarDeliveryTime.getRating();
        float average = (qualityRating + serviceRating + deliveryTimeRating) / 3;

        mOrder.setIsRated(true);
        mOrder.setRating(new Rating(mOrder.getRestaurant().getName(), new Date(),
                mComment.getText().toString(), (int) qualityRating, (int) serviceRating, (int) deliveryTimeRating,
                Math.round(average), average, null));

        if (mOrder != null && mOrder.getRestaurant() != null) {
            EventBus.getDefault().post(new TrackerEvent.UserOrderRatingSubmittedEvent(mOrder.getRestaurant().getId(),
                    mRatingBarQuality.getRating(),
                    mRatingBarService.getRating(),
                    mRatingBarDeliveryTime.getRating()));
        }

        // Carries the updated order and whether this was an edit, so listeners can tell a new
        // rating from a changed one.
        EventBus.getDefault().post(new RatingSavedEvent(mOrder, mIsEditMode));
    }

    @Override
    public void onError(String errorCode, Throwable e) {
        DialogUtils.hideProgress(getActivity());
        // Any code not matched here falls back to the generic save-failure message.
        int errorRes = "rating_exists".equals(errorCode) ? R.string.user_order_rating_exists :
                "rating_exists".equals(errorCode) ? R.string.user_order_rating_doesnt_exists :
                        "rating_edit_failed".equals(errorCode) ? R.string.user_order_rating_edit_error :
                                R.string.user_order_rating_save_failed;
        DialogUtils.alert(getActivity(), R.string.failure, errorRes, DIALOG_TAG_SAVE_RATING_FAILED);
    }

    @Override
    public void onRatingAnswers(List<String> answers) {
        // Stored in the saved-state field before the buttons are built, so the list survives
        // recreation.
        mTags = answers;
        addTagsToContainer();
        updateTagsContainerVisibility();
    }

    private void setupActionBar() {
        setUpIndicator(R.drawable.ic_action_arrow_back, R.color.toolbarIconColor);
        hasElevatedActionbar(true);
        if (mIsEditMode) {
            setActionBarTitle(R.string.user_order_rating_edit_title);
        } else {
            setActionBarTitle(R.string.user_order_rating_new);
        }
        setActionbarColor(R.color.colorPrimary);
    }

    private void prefillOrderDataIfInEditMode() {
        // A new rating, or an edit without a stored rating, leaves the bars and comment at their
        // layout defaults.
        if (mOrder == null || !mIsEditMode || mOrder.getRating() == null) {
            return;
        }

        Rating rating = mOrder.getRating();
        mRatingBarQuality.setRating(rating.getQuality());
        mRatingBarDeliveryTime.setRating(rating.getDeliveryTime());
        mRatingBarService.setRating(rating.getService());

        mComment.setText(rating.getComment());
    }

    private float getAverage() {
        return (mRatingBarQuality.getRating() + mRatingBarService.getRating() + mRatingBarDeliveryTime.getRating()) / 3.0f;
    }

    private boolean isRatingCompleted() {
        // A bar at zero counts as unrated, and every bar must be rated before submit or the
        // comment field appears.
        return mRatingBarQuality.getRating() > 0 &&
                mRatingBarService.getRating() > 0 &&
                mRatingBarDeliveryTime.getRating() > 0;
    }

    private void onRatingChanged() {
        final float rating = getAverage();
        if (rating == 0 || !isRatingCompleted()) {
            mCommentLayout.setVisibility(View.GONE);
        } else {
            mCommentLayout.setVisibility(View.VISIBLE);

            int commentHintRes = rating <= HIGH_RATING_THRESHOLD ? R.string.user_order_rating_low_comment_hint :
                    R.string.user_order_rating_comment_hint;
            mCommentLayout.setHint(getString(commentHintRes));
        }

        // Any change clears a stale "comment required" error.
        setCommentError(false);
        updateTagsContainerVisibility();

        setMenuVisibility(canSubmit());
    }

    private void submitRating() {
        if (!canSubmit()) {
            return;
        }

        String comment = mComment.getText().toString().trim();
        // A low average needs a trimmed comment that is non-empty and at most 300 characters. For
        // example, ratings 2,2,2 with a blank comment show the error and send nothing. Averages
        // above the threshold skip this check.
        if (getAverage() <= HIGH_RATING_THRESHOLD && (TextUtils.isEmpty(comment) || comment.length() > 300)) {
            setCommentError(true);
            return;
        }

        // The same request is built in both modes; only the presenter method below depends on edit
        // mode.
        RatingRequest ratingRequest = new RatingRequest(RatingRequest.Action.ADD,
                mRatingBarQuality.getRating(),
                mRatingBarService.getRating(),
                mRatingBarDeliveryTime.getRating(),
                mComment.getText().toString().trim());

        if (mIsEditMode) {
            getPresenter().requestEditRating(mOrder.getId(), ratingRequest);
        } else {
            getPresenter().requestSaveRating(mOrder.getId(), ratingRequest);
        }
    }

    private boolean canSubmit() {
        return isRatingCompleted();
    }

    private void setCommentError(boolean showError) {
        // The layout field is null while views are unbound, and focus and change callbacks may
        // still arrive.
        if (mCommentLayout == null) {
            return;
        }

        mCommentLayout.setErrorEnabled(showError);
        mCommentLayout.setError(showError ?
                getString(R.string.user_order_rating_no_comment_error) :
                null);
    }

    /**
     * For tags container visibility
     * - rating is completed AND
     * - tags list is not empty AND rating is greater than {@link #HIGH_RATING_THRESHOLD}
     */
    private void updateTagsContainerVisibility() {
        boolean isVisible = !Utils.isEmpty(mTags) &&
                isRatingCompleted() &&
                getAverage() > HIGH_RATING_THRESHOLD;
        mTagsContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void addTagsToContainer() {
        // An empty list only hides the container and leaves any existing buttons in place.
        if (Utils.isEmpty(mTags)) {
            updateTagsContainerVisibility();
            return;
        }

        mTagsContainer.removeAllViews();

        // Observable.from over a list runs synchronously on this thread, so the buttons are added
        // in list order before the method returns.
        Observable.from(mTags)
                .map(tagText -> {
                    Button tagButton = (Button) LayoutInflater.from(getContext())
                            .inflate(R.layout.layout_rating_tag, mTagsContainer, false);
                    tagButton.setText(tagText);
                    // Each button captures its own tag text for the click handler.
                    tagButton.setOnClickListener(v -> onTagClick(v, tagText));
                    return tagButton;
                })
                .subscribe(tagButton -> mTagsContainer.addView(tagButton));
    }

    private void onTagClick(View tagButton, String tag) {
        // Appends the tag as a sentence, joined by a space when text already exists. "Great" plus
        // tag "Fast" gives "Great Fast.", and an empty box gives "Fast.".
        StringBuilder commentBuilder = new StringBuilder(mComment.getText());
        if (commentBuilder.length() > 0) {
            commentBuilder.append(" ");
        }
        commentBuilder.append(tag);
        commentBuilder.append(".");

        mComment.setText(commentBuilder.toString());
        // Moves the cursor to the end so that typing continues after the appended tag.
        mComment.setSelection(commentBuilder.length());

        //remove tag button after adding to comment field
        mTagsContainer.removeView(tagButton);
    }

    /**
     * Posted on the EventBus after a rating is saved or edited, holding the updated order and the
     * mode it was saved in.
     */
    public static class RatingSavedEvent {
        private UserOrder mOrder;
        private boolean mIsEditMode = false;

        RatingSavedEvent(UserOrder order, boolean isEditMode) {
            mOrder = order;
            mIsEditMode = isEditMode;
        }

        public UserOrder getOrder() {
            return mOrder;
        }

        public boolean isEditMode() {
            return mIsEditMode;
        }
    }
}
