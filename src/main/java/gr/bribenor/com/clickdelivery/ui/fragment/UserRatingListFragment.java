/*
 * Shows a list of RatingExtended items in a one- or two-column grid and loads them in pages of 10
 * through UserRatingListPresenter as the user scrolls to the end. Each presenter callback either
 * replaces or extends the list. Loaded ratings and the dismissible top banner's visibility survive
 * recreation through Icepick state. Editing a rating, either directly or after a long-press
 * confirm dialog, turns it into a UserOrder posted on EventBus. A sticky refresh request clears
 * the list and reloads it from offset zero. Event subscriptions are active only between onStart
 * and onStop.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.api.model.Rating;
import gr.bribenor.com.clickdelivery.api.model.RatingExtended;
import gr.bribenor.com.clickdelivery.api.model.UserOrder;
import gr.bribenor.com.clickdelivery.global.AppState;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.adapter.UserRatingListAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.ConfirmDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.DialogOptions;
import gr.bribenor.com.clickdelivery.ui.listener.EndlessRecyclerViewScrollListener;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.UserRatingListPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserRatingListView;

import icepick.State;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

@RequiresPresenter(UserRatingListPresenter.class)
public class UserRatingListFragment extends BaseFragment<UserRatingListPresenter> implements UserRatingListView {

    /**
     * Page size for every request; the offset is always the number of ratings already held.
     */
    private static final int PAGE_LIMIT = 10;

    private static final String DIALOG_TAG_RATINGS_LOAD_FAILED = "ratings_load_failed_dialog";
    private static final String DIALOG_TAG_RATING_EDIT_CONFIRM = "rating_edit_confirm_dialog";

    /**
     * Key under which the long-pressed rating travels in the confirm dialog's data, read back in
     * onDismissedEvent.
     */
    private static final String DIALOG_DATA_RATING = "dialog_data_rating";

    @BindView(R.id.list) RecyclerView mList;
    @BindView(R.id.top_info) View mTopInfo;
    @BindView(R.id.top_info_title) TextView mTopInfoTitle;

    /**
     * Null means nothing has loaded yet, which differs from an empty list returned by a load;
     * setupAdapterViews and the footer shadow depend on that difference.
     */
    @State(ParcelerBundler.class) List<RatingExtended> mRatings;
    @State boolean mTopInfoVisible = true;

    private StaggeredGridLayoutManager mLayoutManager;
    private UserRatingListAdapter mListAdapter;
    private EndlessRecyclerViewScrollListener mScrollListener;

    public static UserRatingListFragment newInstance() {
        return new UserRatingListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_rating_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Provisioning provisioning = AppState.getInstance().getProvisioning();
        // Falls back to 30 days when no provisioning data is available.
        final int reviewDays = (provisioning != null) ? provisioning.getReviewDaysThreshold() : 30;
        mTopInfoTitle.setText(getContext().getString(R.string.user_ratings_list_top_info, reviewDays));

        // The first page is requested only when no ratings were restored and no request is in
        // flight, and the banner stays hidden until onRatings gets a non-empty page; otherwise the
        // banner follows the saved flag.
        if (mRatings == null && !getPresenter().isLoadingRatings()) {
            mTopInfo.setVisibility(View.GONE);
            loadRatings();
        } else {
            mTopInfo.setVisibility(mTopInfoVisible ? View.VISIBLE : View.GONE);
        }
        mLayoutManager = new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL);
        mList.setLayoutManager(mLayoutManager);

        // mRatings may still be null here; onRatings later hands the adapter the real list.
        mListAdapter = new UserRatingListAdapter(mRatings);
        mListAdapter.setOnRatingsActionListener((rating, actionId) -> {
            if (actionId == UserRatingListAdapter.ACTION_EDIT) {
                // Edit actions on non-editable ratings are ignored.
                if (rating.isEditable()) {
                    dispatchUserOrderInteractionEvent(rating);
                }
            }
        });
        mListAdapter.setOnLongClickListener(rating -> {
            if (rating.isEditable()) {
                // A long press on an editable rating asks for confirmation, and the rating is
                // wrapped with Parceler into the dialog's data so it returns with the
                // DismissedEvent; the restaurant name is null when the rating has no restaurant.
                final CharSequence message = Utils.getText(getContext(), R.string.user_order_rating_edit_message,
                        (rating.getRestaurant() != null) ? rating.getRestaurant().getName() : null);
                final Bundle bundle = new Bundle(2);
                bundle.putParcelable(DIALOG_DATA_RATING, Parcels.wrap(rating));

                final DialogOptions options = new DialogOptions.Builder()
                        .title(R.string.user_order_rating_edit_title)
                        .message(message)
                        .accept(R.string.yes)
                        .reject(R.string.no)
                        .data(bundle)
                        .tag(DIALOG_TAG_RATING_EDIT_CONFIRM)
                        .build();
                DialogUtils.confirm(getActivity(), options);
            }
        });

        // Runs before the adapter is attached so no "no results" text shows while mRatings is
        // still null.
        setupAdapterViews();
        setupAdapterFooterView();

        mList.setAdapter(mListAdapter);

        // The page argument is ignored because loadRatings derives the offset itself; isLoading
        // keeps scrolling from firing a second request while one is pending.
        mScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                loadRatings();
            }

            @Override
            public boolean isLoading() {
                return getPresenter().isLoadingRatings();
            }
        };
        mList.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the column count in place without rebuilding the list.
        mLayoutManager.setSpanCount(getSpanCount());
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(R.string.user_ratings);
        setActionbarColor(R.color.colorPrimary);
        hasElevatedActionbar(true);
        // A sticky refresh request posted while this fragment was stopped is delivered as soon as
        // it registers here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onProgressChanged(boolean show) {
        // Keeps the footer spinner in step with the presenter's loading state.
        setupAdapterFooterView();
    }

    @Override
    public void onRatings(List<RatingExtended> ratings) {
        mListAdapter.setEmptyText(getString(R.string.user_ratings_no_results));
        // A null result counts as empty, and an empty page marks the scroll listener finished; for
        // example, with 23 ratings the loads at offsets 0, 10 and 20 return 10, 10 and 3, and the
        // request at offset 23 returns none and stops further paging.
        ratings = (ratings != null) ? ratings : Collections.<RatingExtended>emptyList();
        if (ratings.isEmpty()) {
            mScrollListener.setFinished(true);
        }
        // An empty mRatings is always replaced here and never appended to, so the immutable empty
        // list assigned above is never mutated.
        if (mRatings == null || mRatings.isEmpty()) {
            mRatings = ratings;
            mListAdapter.setItems(mRatings);
            if (!ratings.isEmpty()) {
                mTopInfo.setVisibility(View.VISIBLE);
            }
        } else {
            // The page is added to both mRatings and the adapter so the next offset matches what
            // is shown.
            mRatings.addAll(ratings);
            mListAdapter.addItems(ratings);
        }

        setupAdapterViews();
        setupAdapterFooterView();
    }

    @Override
    public void onError(Throwable t) {
        // Only reports the failure; another load starts on the next scroll or refresh.
        DialogUtils.alert(getActivity(), R.string.failure, R.string.user_ratings_load_failed, DIALOG_TAG_RATINGS_LOAD_FAILED);
    }

    @Subscribe
    public void onDismissedEvent(ConfirmDialogFragment.DismissedEvent event) {
        // Events from other dialogs, and rejected edit confirmations, are ignored.
        if (DIALOG_TAG_RATING_EDIT_CONFIRM.equals(event.getDialogTag()) && event.isAccepted()) {
            final Bundle dialogData = event.getData();
            final RatingExtended ratingExtended = Parcels.unwrap(dialogData.getParcelable(DIALOG_DATA_RATING));
            dispatchUserOrderInteractionEvent(ratingExtended);
        }
    }

    /**
     * The flag is set first so state saved mid-animation keeps the banner closed; the banner and
     * list slide up by the banner height over 350 ms, then the banner is hidden and the list's
     * offset reset so the list does not jump.
     */
    @OnClick(R.id.top_info_close) void onTopInfoCloseClick() {
        mTopInfoVisible = false;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, -mTopInfo.getHeight());
        animator.setDuration(350L);
        animator.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.decelerate_interpolator));
        animator.addUpdateListener(valueAnimator -> {
            final float translationY = (float) valueAnimator.getAnimatedValue();
            mTopInfo.setTranslationY(translationY);
            mList.setTranslationY(translationY);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTopInfo.setVisibility(View.GONE);
                mList.setTranslationY(0f);
            }
        });
        animator.start();
    }

    @Subscribe(sticky = true)
    public void UserOrderRatingRefreshRequest(UserOrderRatingRefreshRequest event) {
        // Removing the sticky event makes each request handled once rather than again on every
        // later register.
        EventBus.getDefault().removeStickyEvent(event.getClass());
        // Clearing mRatings makes loadRatings start at offset 0, and onRatings then replaces the
        // adapter's old items instead of appending.
        mRatings = null;
        loadRatings();
    }

    private void dispatchUserOrderInteractionEvent(RatingExtended ratingExtended) {
        // The rating is rebuilt with the current user's first name, the current date and the
        // scores copied from the extended rating.
        final UserOrder order = new UserOrder();
        order.setRating(new Rating(UserManager.getInstance().getUser().getFirstName(),
                new Date(),
                ratingExtended.getComment(),
                ratingExtended.getQuality(),
                ratingExtended.getService(),
                ratingExtended.getDeliveryTime(),
                ratingExtended.getOverall(),
                ratingExtended.getOverallDecimal(),
                null));

        final UserOrder.Restaurant restaurant = new UserOrder.Restaurant();
        final RatingExtended.Restaurant restaurantExtended = ratingExtended.getRestaurant();
        // Without restaurant data an empty Restaurant is attached, so the order always has one.
        if (restaurantExtended != null) {
            restaurant.setName(restaurantExtended.getName());
            restaurant.setAddress(restaurantExtended.getAddress());
            restaurant.setId(restaurantExtended.getId());
            restaurant.setLogo(restaurantExtended.getLogo());
        }

        order.setRestaurant(restaurant);
        order.setId(ratingExtended.getOrderId());
        order.setIsRated(true);

        // UserOrderListFragment's event type carries the order; the fragment itself does not
        // navigate.
        EventBus.getDefault().post(new UserOrderListFragment.UserOrderRateInteractionEvent(order));
    }

    private void loadRatings() {
        // Blocks overlapping requests, which would fetch the same offset twice.
        if (getPresenter().isLoadingRatings()) {
            return;
        }
        // For example, with 20 ratings loaded this requests limit 10 at offset 20.
        final int offset = (mRatings != null) ? mRatings.size() : 0;
        getPresenter().requestRatings(PAGE_LIMIT, offset);
    }

    private int getSpanCount() {
        // Two columns in landscape, one otherwise.
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    private void setupAdapterViews() {
        // Null empty text before the first result keeps the empty message from showing during the
        // initial load.
        final String emptyText = mRatings != null ? getString(R.string.user_ratings_no_results) : null;
        mListAdapter.setEmptyText(emptyText);
    }

    private void setupAdapterFooterView() {
        // Posted to the list's queue so it runs after the current pass; by then the fragment may
        // be detached, which the context check catches.
        mList.post(() -> {
            if (getContext() == null) {
                return;
            }

            final View footerView;
            // The footer is inflated once and reused on later calls.
            if (!mListAdapter.hasFooterView()) {
                footerView = LayoutInflater.from(getContext()).inflate(R.layout.list_footer_top_shadow_progress_white_bg, mList, false);
                mListAdapter.setFooterView(footerView);
            } else {
                footerView = mListAdapter.getFooterView();
            }

            // The shadow shows only when there are items, and the progress view only while a
            // request is pending.
            footerView.findViewById(R.id.shadow).setVisibility(mRatings != null && !mRatings.isEmpty() ? View.VISIBLE : View.GONE);
            footerView.findViewById(R.id.progress).setVisibility(getPresenter().isLoadingRatings() ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Carries no data; it is posted as a sticky event to ask this fragment to reload.
     */
    public static class UserOrderRatingRefreshRequest {}
}
