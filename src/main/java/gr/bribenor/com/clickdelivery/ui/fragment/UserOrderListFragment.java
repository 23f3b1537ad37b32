/*
 * Shows the signed-in user's past orders, or only favorites, as a paged list with a dismissable
 * info banner. Pages are requested from the presenter with a skip count equal to the number of
 * orders already held. Results return through onOrders, where they are appended to both the field
 * and the adapter. Item taps and rate taps are posted on the default EventBus. A sticky refresh
 * event, received only between onStart and onStop, replaces one stored order by id. The order list
 * and the banner flag survive state saves, so a recreated view neither reloads nor reshows a
 * dismissed banner.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.api.model.UserOrder;
import gr.bribenor.com.clickdelivery.global.AppState;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.rxtransformer.MapWithIndex;
import gr.bribenor.com.clickdelivery.ui.adapter.UserOrderListAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.listener.EndlessRecyclerViewScrollListener;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.UserOrderListPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserOrderListView;

import icepick.State;

import java.util.Collections;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

@RequiresPresenter(UserOrderListPresenter.class)
public class UserOrderListFragment extends BaseFragment<UserOrderListPresenter> implements UserOrderListView {


    private static final String DIALOG_TAG_ORDERS_LOAD_FAILED = "orders_load_failed_dialog";
    private static final String ARG_SHOW_ONLY_FAVORITES = "arg_show_only_favorites";
    /**
     * Always re-read from the arguments in onCreate, so it matches the flag given to newInstance.
     */
    @State boolean mShowOnlyFavorites;

    /**
     * Page size for every request; with 10 per page, the third request skips 20 orders.
     */
    private static final int PAGE_LIMIT = 10;

    @BindView(R.id.list) RecyclerView mList;
    @BindView(R.id.top_info) View mTopInfo;
    @BindView(R.id.top_info_title) TextView mTopInfoTitle;

    /**
     * Null means no page has arrived yet, and empty means a page arrived with no orders; the empty
     * text and the reload checks tell these two cases apart.
     */
    @State(ParcelerBundler.class) List<UserOrder> mOrders;

    /**
     * Starts true and turns false only when the close button is tapped.
     */
    @State boolean mTopInfoVisible = true;

    private UserOrderListAdapter mListAdapter;

    private EndlessRecyclerViewScrollListener mScrollListener;

    public static UserOrderListFragment newInstance() {
        return newInstance(false);
    }

    public static UserOrderListFragment newInstance(final boolean showOnlyFavorites) {
        final Bundle args = new Bundle(1);
        args.putBoolean(ARG_SHOW_ONLY_FAVORITES, showOnlyFavorites);
        final UserOrderListFragment fragment = new UserOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        mShowOnlyFavorites = args.getBoolean(ARG_SHOW_ONLY_FAVORITES, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Provisioning provisioning = AppState.getInstance().getProvisioning();
        // Falls back to 30 days when no provisioning data is held.
        final int reviewDaysThreshold = provisioning != null ?
                provisioning.getReviewDaysThreshold() :
                30;
        mTopInfoTitle.setText(getContext().getString(R.string.user_order_list_top_info, reviewDaysThreshold));

        // Restored orders or a request still in flight mean no new load is needed, so the banner
        // keeps its saved visibility. Otherwise the banner stays hidden until onOrders receives a
        // non-empty first page.
        if (mOrders != null || getPresenter().isLoadingOrders()) {
            mTopInfo.setVisibility(mTopInfoVisible ? View.VISIBLE : View.GONE);
        } else {
            mTopInfo.setVisibility(View.GONE);
            loadOrders();
        }

        final LinearLayoutManager lm = new LinearLayoutManager(getContext());
        mList.setLayoutManager(lm);

        // May receive null when the first page hasn't arrived yet; onOrders later supplies the
        // list through setItems.
        mListAdapter = new UserOrderListAdapter(mOrders);
        mListAdapter.setOnClickListener(new UserOrderListAdapter.OnClickListener() {
            @Override
            public void onClick(UserOrder order) {
                EventBus.getDefault().post(new UserOrderClickedEvent(order));
            }

            @Override
            public void onRateClick(UserOrder order) {
                EventBus.getDefault().post(new UserOrderRateInteractionEvent(order));
            }
        });
        setupAdapterEmptyText();
        setupAdapterFooterView();
        mList.setAdapter(mListAdapter);

        // Each onLoadMore reuses loadOrders, whose skip count comes from the list size, so the
        // page number is ignored. isLoading reports the presenter's state.
        mScrollListener = new EndlessRecyclerViewScrollListener(lm) {
            @Override
            public void onLoadMore(int page) {
                loadOrders();
            }

            @Override
            public boolean isLoading() {
                return getPresenter().isLoadingOrders();
            }
        };
        mList.addOnScrollListener(mScrollListener);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered only while started, so a sticky refresh posted while the fragment is stopped
        // is delivered on the next onStart.
        EventBus.getDefault().register(this);

        // The favorites variant leaves the action bar title and color untouched.
        if (!mShowOnlyFavorites) {
            setActionBarTitle(R.string.user_orders);
            setActionbarColor(R.color.colorPrimary);
            hasElevatedActionbar(true);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onProgressChanged(boolean active) {
        // Re-runs the footer setup so the progress spinner tracks the presenter's loading state.
        setupAdapterFooterView();
    }

    @Override
    public void onOrders(List<UserOrder> orders) {
        if (orders == null) {
            // A null result is handled exactly like an empty page.
            orders = Collections.emptyList();
        }

        if (orders.isEmpty()) {
            // An empty page marks the endless listener finished.
            mScrollListener.setFinished(true);
        }

        // A first page, or any page received while the list is still empty, replaces the list and
        // shows the banner only if it has orders. Later pages are appended: with 10 held, a page
        // of 10 gives 20, and the next skip count is 20.
        if (mOrders == null || mOrders.isEmpty()) {
            mOrders = orders;
            mListAdapter.setItems(mOrders);
            if (!orders.isEmpty()) {
                mTopInfo.setVisibility(View.VISIBLE);
            }
        } else {
            mOrders.addAll(orders);
            mListAdapter.addItems(orders);
        }

        setupAdapterEmptyText();
        setupAdapterFooterView();
    }

    @Override
    public void onError(Throwable error) {
      // The fixed tag identifies the failure dialog.
      DialogUtils.alert(getActivity(), R.string.failure, R.string.user_order_list_loading_failed, DIALOG_TAG_ORDERS_LOAD_FAILED);
    }

    @OnClick(R.id.top_info_close) void onTopInfoCloseClick() {
        mTopInfoVisible = false;
        // Slides from 0 up by the banner's own height, for example 0 to -120 for a 120-pixel
        // banner. The list moves with it so no gap opens.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, -mTopInfo.getHeight());
        animator.setDuration(350);
        animator.setInterpolator(AnimationUtils.loadInterpolator(
                getContext(), android.R.anim.decelerate_interpolator));
        animator.addUpdateListener((valueAnimator) -> {
            final float value = (float) valueAnimator.getAnimatedValue();
            mTopInfo.setTranslationY(value);
            mList.setTranslationY(value);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the banner is GONE, the layout reclaims its space, so the list's offset is
                // reset to 0 to avoid a double shift.
                mTopInfo.setVisibility(View.GONE);
                mList.setTranslationY(0);
            }
        });
        animator.start();
    }

    @Subscribe(sticky = true)
    public void onUserOrderRatingRefreshRequest(final UserOrderRatingRefreshRequest event) {
        // Consume the sticky event so it is delivered only once
        EventBus.getDefault().removeStickyEvent(event.getClass());

        // With no list held yet there is nothing to patch, so a fresh load runs instead.
        if (mOrders == null) {
            loadOrders();
            return;
        }

        // Replace the stored order having the same id with the refreshed one
        Observable.from(mOrders)
                .compose(MapWithIndex.instance())
                .takeFirst((indexed) -> indexed.value().getId() == event.getOrder().getId())
                .subscribe((indexed) -> {
                    // Replaces only the first order whose id matches; if no id matches, the list
                    // is left unchanged.
                    mOrders.set(indexed.index(), event.getOrder());
                });


        // The adapter is updated on its own, because changing the field alone would not redraw the
        // row.
        mListAdapter.updateOrder(event.getOrder());

    }

    /**
     * Posted by other code as a sticky event to ask this fragment to refresh one order.
     */
    public static class UserOrderRatingRefreshRequest {
        private UserOrder mOrder;
        public UserOrderRatingRefreshRequest(UserOrder order) {
            mOrder = order;
        }

        public UserOrder getOrder() {
            return mOrder;
        }
    }

    /**
     * Posted when an order's rate control is tapped.
     */
    public static class UserOrderRateInteractionEvent {
        private UserOrder mOrder;

        UserOrderRateInteractionEvent(final UserOrder order) {
            mOrder = order;
        }

        public UserOrder getOrder() {
            return mOrder;
        }
    }

    /**
     * Posted when an order row is tapped.
     */
    public static class UserOrderClickedEvent {
        UserOrder mOrder;

        UserOrderClickedEvent(final UserOrder order) {
            mOrder = order;
        }

        public UserOrder getOrder() {
            return mOrder;
        }
    }

    private void loadOrders() {
        // Prevents a second request while one is running, such as from a scroll during the first
        // load.
        if (getPresenter().isLoadingOrders()) {
            return;
        }

        final int skipCount = mOrders != null ? mOrders.size() : 0;
        getPresenter().requestOrders(PAGE_LIMIT, skipCount, mShowOnlyFavorites);
    }

    private void setupAdapterEmptyText() {
        final String emptyText;
        // The no-results text is set only once a page has arrived, so it never shows during the
        // first load.
        if (mOrders != null) {
            emptyText = getString(mShowOnlyFavorites ?
                    R.string.user_favorite_orders_no_results :
                    R.string.user_orders_no_results);
        } else {
            emptyText = null;
        }

        mListAdapter.setEmptyText(emptyText);
    }

    private void setupAdapterFooterView() {
        // Runs after the list's queued work. The context check skips the update if the fragment
        // has detached by then.
        mList.post(() -> {

            if (getContext() == null) {
                return;
            }

            final View footerView;
            // The footer is inflated once and then reused on later calls.
            if (!mListAdapter.hasFooterView()) {
                footerView = LayoutInflater.from(getContext())
                        .inflate(R.layout.list_footer_top_shadow_progress_white_bg, mList, false);
                mListAdapter.setFooterView(footerView);
            } else {
                footerView = mListAdapter.getFooterView();
            }

            final View shadow = footerView.findViewById(R.id.shadow);
            // The shadow shows only when orders exist, and the progress spinner shows only while
            // the presenter is loading.
            shadow.setVisibility(mOrders != null && !mOrders.isEmpty() ? View.VISIBLE : View.GONE);

            final View progress = footerView.findViewById(R.id.progress);
            progress.setVisibility(getPresenter().isLoadingOrders() ? View.VISIBLE : View.GONE);
        });
    }
}
