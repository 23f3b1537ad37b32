/*
 * Shows the user's favourite restaurants in a RecyclerView and reports a tapped one as
 * RestaurantSelectedEvent on the default EventBus. The list lives in mRestaurants, which is saved
 * across recreation. While it is null the adapter shows placeholders and no empty text. If no list
 * is held and the presenter is idle, onViewCreated requests one. Results come back through
 * onRestaurants or onError, and onProgressChanged toggles the progress wheel.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.ui.adapter.RestaurantListAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.UserFavoriteRestaurantListPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserFavoriteRestaurantListView;

import icepick.State;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(UserFavoriteRestaurantListPresenter.class)
public class UserFavoriteRestaurantListFragment extends BaseFragment<UserFavoriteRestaurantListPresenter>
        implements UserFavoriteRestaurantListView {

    // events
    public static final class RestaurantSelectedEvent {
        /**
         * The tapped restaurant, set once by the constructor.
         */
        private Restaurant mRestaurant;

        RestaurantSelectedEvent(Restaurant restaurant) {
            mRestaurant = restaurant;
        }

        public Restaurant getRestaurant() {
            return mRestaurant;
        }
    }

    private static final String DIALOG_TAG_RESTAURANTS_LOAD_FAILED = "restaurants_load_failed_dialog";

    @BindView(R.id.progress)
    ProgressWheel mProgress;
    @BindView(R.id.list)
    RecyclerView mList;

    @State(ParcelerBundler.class) List<Restaurant> mRestaurants;

    private RestaurantListAdapter mListAdapter;

    public static UserFavoriteRestaurantListFragment newInstance() {
        return new UserFavoriteRestaurantListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skips the request when a saved list was restored or an earlier request is still running,
        // so the presenter never gets a duplicate.
        if (mRestaurants == null && !getPresenter().isLoadingRestaurants()) {
            loadRestaurants();
        }

        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list may still be null here; placeholders cover that until onRestaurants supplies
        // data.
        mListAdapter = new RestaurantListAdapter(getContext(), mRestaurants);
        mListAdapter.setOnRestaurantClickListener((restaurant, position) -> {
            if (restaurant != null) {
                // Clears the cart's selected address before announcing the newly chosen
                // restaurant.
                CartManager.getInstance().setSelectedAddress(null);
                EventBus.getDefault().post(new RestaurantSelectedEvent(restaurant));
            }
        });
        mListAdapter.setVisiblePlaceHolders(mRestaurants == null);
        setupAdapterViews();
        mList.setAdapter(mListAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only outside the clickdelivery flavor does this fragment set the action bar title, color
        // and elevation; in that flavor they are left unchanged.
        if (!Utils.isClickdeliveryFlavor()) {
            setActionBarTitle(R.string.drawer_favorites);
            setActionbarColor(R.color.toolbarBackground);
            hasElevatedActionbar(true);
        }
    }

    @Override
    public void onProgressChanged(boolean progress) {
        mProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRestaurants(List<Restaurant> restaurants) {
        // Keeping the list lets it be saved with state and makes setupAdapterViews set the
        // no-results text, so an empty result shows that message instead of placeholders.
        mRestaurants = restaurants;
        mListAdapter.setVisiblePlaceHolders(false);
        mListAdapter.setRestaurants(restaurants, null);
        setupAdapterViews();
    }

    @Override
    public void onError(Throwable throwable) {
        // The fragment may already be detached when the error arrives, and without an activity the
        // alert cannot be shown.
        if (getActivity() != null) {
            DialogUtils.alert(getActivity(), R.string.failure,
                    R.string.user_favorite_restaurants_load_failed,
                    DIALOG_TAG_RESTAURANTS_LOAD_FAILED);
        }
    }

    private void loadRestaurants() {
        getPresenter().requestRestaurants();
    }

    private void setupAdapterViews() {
        // A new footer is inflated on each call, because onRestaurants runs this again after the
        // first setup.
        View listFooterView = LayoutInflater.from(getContext())
                .inflate(R.layout.list_footer_top_shadow_white_bg, mList, false);
        // Empty text stays null until a result exists, so a list that has not loaded never claims
        // there are no favourites.
        String emptyText = mRestaurants != null ?
                getString(R.string.user_favorite_restaurants_no_results) : null;
        mListAdapter.setEmptyText(emptyText);
        mListAdapter.setFooterView(listFooterView);
    }
}
