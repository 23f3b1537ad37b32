/*
 * Shows a restaurant's ratings page by page, under a summary header that has a comments-only
 * switch. A presenter sends results back through onRatings, onRatingsError and onProgressChanged.
 * The loaded list, the summary and the switch state survive recreation, and no fetch is made when
 * a list was restored. loadRatings asks for LIMIT items starting at an offset equal to the number
 * of ratings already held. It runs when the view is first created and whenever the endless scroll
 * listener asks for more. Turning the switch cancels the running request, clears the list and
 * starts again from offset zero.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Rating;
import gr.bribenor.com.clickdelivery.api.model.RatingsSummary;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.adapter.RatingListAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.listener.EndlessRecyclerViewScrollListener;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.RestaurantRatingListPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.RestaurantRatingListView;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import icepick.State;

import java.util.Collections;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

@RequiresPresenter(RestaurantRatingListPresenter.class)
public class RestaurantRatingListFragment extends BaseFragment<RestaurantRatingListPresenter> implements RestaurantRatingListView {

    /**
     * This view is hidden in onViewCreated; loading progress appears in the list footer instead.
     */
    @BindView(R.id.progress)
    ProgressWheel mProgress;

    @BindView(R.id.list)
    RecyclerView mList;

    private RatingListAdapter mListAdapter;
    private EndlessRecyclerViewScrollListener mScrollListener;
    /**
     * Stays null until a summary is available and the header holding the switch has been inflated.
     */
    private Switch mCommentsOnlySwitch;



    private Restaurant mRestaurant;

    @State(ParcelerBundler.class)
    List<Rating> mRatings;

    @State(ParcelerBundler.class)
    RatingsSummary mRatingsSummary;

    @State
    boolean mCommentsOnly = true;


    /**
     * Page size. After two full pages the offset is 20, and the next request asks for items 20 to
     * 29.
     */
    private static final int LIMIT = 10;
    private static final String DIALOG_TAG_RATINGS_LOAD_FAILED = "ratings_load_failed_dialog";
    private static final String ARG_RESTAURANT = "arg_restaurant";


    public static RestaurantRatingListFragment newInstance(final Restaurant restaurant) {

        final RestaurantRatingListFragment fragment = new RestaurantRatingListFragment();

        final Bundle args = new Bundle();
        args.putParcelable(ARG_RESTAURANT, Parcels.wrap(restaurant));

        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mRestaurant = Parcels.unwrap(getArguments().getParcelable(ARG_RESTAURANT));
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_simple_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);



        // Fetches only when nothing was restored and no presenter request is already running. This
        // runs before mScrollListener and the switch exist, so the first request uses offset 0
        // with the saved comments-only state.
        if (mRatings == null && !getPresenter().isLoadingRatings()) {
            loadRatings();
        }


        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layoutManager);

        // The adapter may receive a null list here when no ratings were restored.
        mListAdapter = new RatingListAdapter(getContext(), mRatings);
        // The "no results" text is set only once data exists, so a list that is still loading does
        // not claim to be empty.
        if (mRatings != null)
            mListAdapter.setEmptyText(getString(R.string.ratings_no_results));

        // When a summary was restored the header appears at once. Without one, the header is set
        // to null until onRatings supplies a summary.
        setupListHeaderView();

        mList.setAdapter(mListAdapter);

        // onLoadMore ignores its page number because loadRatings derives the offset from the list
        // size. isLoading asks the presenter, so scrolling does not start a second, overlapping
        // request.
        mScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {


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


        mProgress.setVisibility(View.GONE);

        if (savedInstanceState == null)
            EventBus.getDefault().post(new TrackerEvent.RestaurantRatingListOpenedEvent(mRestaurant.getId()));
    }





    @Override
    public void onProgressChanged(final boolean show) {

        // The work is posted to the list's queue. By the time it runs, the fragment may be
        // detached or its views cleared, which the guard checks.
        mList.post(()-> {

            if (getContext() == null || mList == null)
                return;

            // The switch is disabled while a page loads, so a toggle cannot start a second query
            // in the middle of one.
            ViewUtils.setEnabled(mCommentsOnlySwitch, !show);

            View footerView;
            // The footer is inflated once, on the first call, and reused afterwards.
            if (!mListAdapter.hasFooterView()) {
                footerView = LayoutInflater.from(getContext()).inflate(R.layout.list_footer_top_shadow_progress_white_bg, mList, false);
                mListAdapter.setFooterView(footerView);
            }
            else
                footerView = mListAdapter.getFooterView();

            // The shadow shows only when there are rating rows above the footer.
            footerView.findViewById(R.id.shadow).setVisibility(
                    mRatings != null && !mRatings.isEmpty() ? View.VISIBLE : View.GONE);

            // Visibility comes from the presenter's current loading flag, not from the show
            // argument.
            footerView.findViewById(R.id.progress).setVisibility(
                    getPresenter().isLoadingRatings() ? View.VISIBLE : View.GONE);
        });
    }



    @Override
    public void onRatings(final RatingsSummary ratingsSummary, final List<Rating> ratings) {

        mRatingsSummary = ratingsSummary;

        mListAdapter.setEmptyText(getString(R.string.ratings_no_results));
        // A null page is treated as empty. An empty page marks the end. With 23 ratings, pages of
        // 10, 10 and 3 load, then the request at offset 23 returns nothing and scrolling stops
        // asking for more.
        final List<Rating> result = ratings == null ? Collections.emptyList() : ratings;
        if (result.isEmpty())
            mScrollListener.setFinished(true);

        // The page is added after existing rows. When there are none (null or empty), the page
        // becomes the list itself.
        if (mRatings != null && !mRatings.isEmpty()) {
            mListAdapter.addRatings(result);
            mListAdapter.notifyDataSetChanged();
        }
        else {
            mRatings = result;
            mListAdapter.setRatings(mRatings);
            mListAdapter.notifyDataSetChanged();
        }


        // The header is built once, when the first summary arrives after starting without one.
        if (!mListAdapter.hasHeaderView())
            setupListHeaderView();
    }





    @Override
    public void onRatingsError(final Throwable throwable) {

        // The tag identifies this failure dialog. No retry is started here; scrolling or toggling
        // the switch will request again.
        DialogUtils.alert(getActivity(), R.string.failure, R.string.restaurant_error_loading_failed, DIALOG_TAG_RATINGS_LOAD_FAILED);
    }


    private void loadRatings() {

        // Calls that arrive while a request runs are dropped instead of queued.
        if (getPresenter().isLoadingRatings())
            return;

        // The offset equals the number of ratings held, for example 0 on the first load or after a
        // toggle, and 10 after one full page.
        final int offset = mRatings == null ? 0 : mRatings.size();

        // Comments-only follows the saved state, which the switch keeps current and which is
        // also valid before the header is built. The last argument is true only for a chain
        // restaurant when the cart has no selected address.
        getPresenter().requestRatings(
                mRestaurant.getId(), LIMIT, offset,
                mCommentsOnly,
                mRestaurant.isChainModel() && !CartManager.getInstance().hasSelectedAddress());
    }


    private void setupListHeaderView() {

        View headerView = null;

        // Without a summary no header is built, and setHeaderView(null) at the end removes any
        // header.
        if (mRatingsSummary != null) {

            headerView = LayoutInflater.from(getContext()).inflate(R.layout.list_header_restaurant_rating, mList, false);

            TextView ratingV = headerView.findViewById(R.id.rating);
            TextView ratingNumV = headerView.findViewById(R.id.rating_num);



            // The average is formatted with one decimal place, for example 4.25 becomes 4.3 or
            // 4.2, depending on Utils.formatNumber's rounding.
            ratingV.setText(Utils.formatNumber(mRatingsSummary.getAverage(), "0.0"));

            // The total counts ratings with and without comments, for example 12 + 30 gives 42.
            final int numRatings = mRatingsSummary.getRatingsComments() + mRatingsSummary.getRatingsWithoutComments();
            ratingNumV.setText(getString(R.string.restaurant_rating_num, String.valueOf(numRatings)));

            RatingBar ratingBar = headerView.findViewById(R.id.rating_bar);
            RatingBar qualityRatingBar = headerView.findViewById(R.id.rating_bar_quality);
            RatingBar deliveryTimeRatingBar = headerView.findViewById(R.id.rating_bar_delivery_time);
            RatingBar serviceRatingBar = headerView.findViewById(R.id.rating_bar_service);


            ratingBar.setRating((float)mRatingsSummary.getAverage());
            qualityRatingBar.setRating((float)mRatingsSummary.getAverageQuality());
            deliveryTimeRatingBar.setRating((float)mRatingsSummary.getAverageDeliveryTime());
            serviceRatingBar.setRating((float)mRatingsSummary.getAverageService());


            mCommentsOnlySwitch = headerView.findViewById(R.id.comments_only);
            // The checked state is set before the listener is attached, so restoring it does not
            // trigger a reload.
            mCommentsOnlySwitch.setChecked(mCommentsOnly);
            mCommentsOnlySwitch.setOnCheckedChangeListener((buttonView, isChecked)-> {

                // The running request is stopped first, so a late page from the previous filter is
                // not added to the new list.
                getPresenter().stopRatingsRequest();

                mCommentsOnly = isChecked;
                // Resetting the finished flag lets scrolling load again after an earlier empty
                // page ended the list.
                mScrollListener.setFinished(false);
                // Setting the list to null makes the next offset 0, and removing the empty text
                // keeps "no results" from showing while the reload runs.
                mRatings = null;
                mListAdapter.setEmptyText(null);
                mListAdapter.setRatings(mRatings);
                mListAdapter.notifyDataSetChanged();

                loadRatings();
            });
        }

        mListAdapter.setHeaderView(headerView);
    }
}
