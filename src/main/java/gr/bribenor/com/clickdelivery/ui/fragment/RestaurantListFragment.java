/*
 * Shows the restaurants that deliver to the cart's selected address, or to an area given by slug,
 * with search, filters, sorting, pull to refresh and a no-results panel. loadRestaurants picks
 * which request to send to RestaurantListPresenter. Results arrive through onProgressChanged,
 * onRestaurants, onError and onPinata. Search text, selected filters and sort live in one
 * SearchOptions object, which is turned into the JSON filters of each request. Icepick keeps that
 * object, together with the area and three flags, across recreation. The list switches between a
 * placeholder adapter while loading and the restaurant adapter once results arrive. Filter
 * requests, restaurant choices and tracking travel as EventBus events, which this fragment
 * receives only between onStart and onStop.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.util.Pair;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.support.v7.widget.RxSearchView;
import com.jakewharton.rxbinding.support.v7.widget.SearchViewQueryTextEvent;

import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.GsonHelper;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Area;
import gr.bribenor.com.clickdelivery.api.model.Pinata;
import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.RestaurantFeaturedMenuItem;
import gr.bribenor.com.clickdelivery.api.model.RestaurantFilter;
import gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter;
import gr.bribenor.com.clickdelivery.global.AppState;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.PinataManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.tracker.event.ScreenType;
import gr.bribenor.com.clickdelivery.ui.activity.AddressActivity;
import gr.bribenor.com.clickdelivery.ui.activity.helper.RestaurantHelper;
import gr.bribenor.com.clickdelivery.ui.adapter.PlaceHolderAdapter;
import gr.bribenor.com.clickdelivery.ui.adapter.RestaurantListAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.RestaurantListPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.RestaurantListView;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;
import gr.bribenor.com.clickdelivery.ui.view.ScrollableToolbar;

import icepick.State;

import it.sephiroth.android.library.xtooltip.ClosePolicy;
import it.sephiroth.android.library.xtooltip.Tooltip;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcel;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Binds RestaurantListPresenter as this fragment's presenter. Requests go to it through
 * getPresenter(), and results come back through the RestaurantListView methods overridden below.
 */
@RequiresPresenter(RestaurantListPresenter.class)
public class RestaurantListFragment extends BaseFragment<RestaurantListPresenter> implements RestaurantListView {
    private static final String ARG_AREA_SLUG = "arg_area_slug";
    private static final String ARG_PRESELECTED_FILTERS = "arg_preselected_filters";
    /**
     * Request code checked in onActivityResult to tell an address-selection result apart from any
     * other result.
     */
    private static final int REQUEST_ADDRESS = 100;

    /**
     * Milliseconds between building the filters tooltip and showing it anchored to the filter
     * button.
     */
    private static final long TOOLTIP_DELAY = 500;
    private static final int TOOLTIP_ID_FILTERS = 100;

    @BindView(R.id.toolbar) ScrollableToolbar mToolbar;
    @BindView(R.id.restaurant_list) RecyclerView mList;
    @BindView(R.id.fab) FloatingActionButton mFilterFAB;
    @BindView(R.id.no_results_container) ViewGroup mNoRestaurantsContainer;
    @BindView(R.id.no_results_action_button) Button mNoRestaurantsButton;
    @BindView(R.id.no_results_description) TextView mNoRestaurantsDescription;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;

    @State(ParcelerBundler.class) Area mArea;
    @State(ParcelerBundler.class) SearchOptions mSearchOptions;
    @State boolean mHasLoadError = false;
    /**
     * True while featured menu items should accompany the list. A typed query of three or more
     * characters, or any submitted query, sets it false; a shorter query or closing the search
     * sets it back to true.
     */
    @State boolean isEnableFeaturedItems = true;
    /**
     * Set only by a swipe refresh and consumed once by onProgressChanged to drive the refresh
     * spinner.
     */
    @State boolean shouldShowLoadingSpinner = false;

    /**
     * Live search-text subscription. onStop unsubscribes it, and onStart then invalidates the
     * options menu so onCreateOptionsMenu subscribes afresh.
     */
    private Subscription mSearchSubscription;

    /**
     * Area identifier taken from the arguments; it is used to load restaurants only when the cart
     * has no selected address.
     */
    private String mAreaSlug;
    private Tooltip mFiltersTooltip;

    //--- BEGIN RESTAURANT, FILTERS ARRAYS ---
    private List<Restaurant> mRestaurants;
    /**
     * Filter and sorting definitions from the first result; later results never replace them. They
     * are the ones passed to the filter screen and used to match preselected filters.
     */
    private List<RestaurantFilter> mFilters;
    private List<RestaurantSortingFilter> mSortingFilters;
    private List<RestaurantFeaturedMenuItem> mRestaurantFeaturedMenuItems;
    //--- END FILTERS ARRAYS ---

    private RestaurantListAdapter mListAdapter;
    /**
     * Installed instead of mListAdapter while a load is running and no restaurant list is held;
     * see updateListAdapter.
     */
    private PlaceHolderAdapter mPlaceHolderAdapter;

    public RestaurantListFragment() {
        // Required empty public constructor
    }

    public static RestaurantListFragment newInstance() {
        return newInstance(null, null);
    }

    public static RestaurantListFragment newInstance(String areaSlug) {
        return newInstance(areaSlug, null);
    }

    /**
     * Both arguments may be null. A null slug leaves the list dependent on the cart's selected
     * address. preselectedFilters is a JSON object string that loads keep reading until the first
     * result removes it.
     */
    public static RestaurantListFragment newInstance(String areaSlug, String preselectedFilters) {
        final Bundle args = new Bundle(2);
        args.putString(ARG_AREA_SLUG, areaSlug);
        args.putString(ARG_PRESELECTED_FILTERS, preselectedFilters);
        final RestaurantListFragment fragment = new RestaurantListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenType = ScreenType.SHOP_LIST;
        mScreenName = ScreenType.SHOP_LIST.toString();
        // Only a first creation starts with empty search options; with saved state present the
        // field is left untouched here, so the saved value is not replaced.
        if (savedInstanceState == null) {
            mSearchOptions = new SearchOptions();
        }
        if (getArguments() != null) {
            // The slug is read from the arguments on every creation because it is not part of the
            // saved state.
            mAreaSlug = getArguments().getString(ARG_AREA_SLUG);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-posts the list tracking event each time the screen resumes with loaded results. The
        // loaded flag passed here is true because the guard already requires a list.
        if (mRestaurants != null && mSearchOptions != null) {
            EventBus.getDefault().post(new TrackerEvent.RestaurantListLoadedEvent(mRestaurants, mSearchOptions.getSearchQuery(), mSearchOptions.getSort(), mSearchOptions.getSelectedFilters(),
                    mSearchOptions.getSelectedMultiFilters(), mRestaurants != null, mRestaurantFeaturedMenuItems));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setActionBar(mToolbar);

        // Applies the current top window inset once the toolbar's queued work runs;
        // onWindowInsetTopChanged applies any later change.
        mToolbar.post(() -> setToolBarTopInsets(getWindowInsetTop()));

        // A load starts only when none is already running. A null list means nothing has been
        // loaded or the list was cleared, while an empty list already held only needs the
        // no-results views rebuilt for this new view.
        if (!getPresenter().isLoadingRestaurants()) {
            if (mRestaurants == null) {
                loadRestaurants();
            } else if (mRestaurants.isEmpty()) {
                setupNoRestaurantsViews();
            }
        }

        // The subtitle shows the address straight away with no count; setupActionBar later
        // replaces both texts once a count is known.
        String myLocation = CartManager.getInstance().hasSelectedAddress() ? CartManager.getInstance().getSelectedAddress().getDescription() : null;
        setActionBarTexts(myLocation, null);


        final LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layout);

        // Featured items reach the adapter only while isEnableFeaturedItems is true; while a
        // search is active the adapter gets null instead.
        mListAdapter = new RestaurantListAdapter(getContext(), mRestaurants, isEnableFeaturedItems ? mRestaurantFeaturedMenuItems : null);
        mListAdapter.setOnRestaurantClickListener((restaurant, position) -> {
            Utils.closeKeyboard(getView());
            EventBus.getDefault().post(new RestaurantSelectedEvent(restaurant, null, position, null, mRestaurants));
        });

        // The placeholder adapter must exist before updateListAdapter runs, because that call
        // installs it when a load is already in progress.
        setUpPlaceHolderAdapter();

        setupAdapterViews();
        updateListAdapter();

        mList.setNestedScrollingEnabled(true);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // A pull to refresh sets the spinner flag, so the next onProgressChanged keeps the spinner
        // in step with the presenter's loading state.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            shouldShowLoadingSpinner = true;
            loadRestaurants();
        });
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Every change of scroll state, such as a drag starting or the list settling,
                // hides the keyboard.
                Utils.closeKeyboard(getView());
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_restaurants_list, menu);
        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        // When the menu item has no action view, search is not wired at all and
        // mSearchSubscription keeps its old value.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        if (searchView != null) {
            // Lets the expanded search field take the whole toolbar width.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setQuery(mSearchOptions.getSearchQuery(), false);
            // The field opens already expanded when a query is kept, for example after recreation,
            // and collapsed to an icon when there is none.
            searchView.setIconified(TextUtils.isEmpty(mSearchOptions.getSearchQuery()));
            searchView.setQueryHint(getString(R.string.menu_search));

            // Query changes reach handleQuery only after 400 ms without typing. skip(1) drops the
            // event RxBinding emits on subscribe for the text set just above, so rebuilding the
            // menu never counts as a new search.
            mSearchSubscription = RxSearchView.queryTextChangeEvents(searchView)
                    .debounce(400, TimeUnit.MILLISECONDS)
                    .skip(1)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SearchViewQueryTextEvent>() {
                        // Normalises the query: it is trimmed, null becomes empty, and typed text
                        // under three characters counts as no search. Example: typing "pi" gives
                        // "" with featured items on, typing "piz" gives "piz" with them off, and
                        // submitting "pi" keeps "pi".
                        private void handleQuery(String query, boolean submited) {
                            if (query != null) {
                                query = query.trim();
                            } else  {
                                query = "";
                            }
                            if (!submited && query.length() < 3) {
                                query = "";
                                isEnableFeaturedItems = true;
                            } else {
                                isEnableFeaturedItems = false;
                            }
                            // A reload happens only when the query differs ignoring case, so
                            // "Pizza" after "pizza" sends no request. The list is emptied first so
                            // that placeholders show during the new load.
                            if (!query.equalsIgnoreCase(mSearchOptions.getSearchQuery())) {
                                mSearchOptions.setSearchQuery(query);
                                mRestaurants = null;
                                mListAdapter.setRestaurants(null, null);
                                loadRestaurants();
                            }
                        }

                        @Override
                        public void call(SearchViewQueryTextEvent event) {
                            if (event.isSubmitted()) {
                                Utils.closeKeyboard(getView());
                            }
                            handleQuery(event.queryText().toString(), event.isSubmitted());
                        }
                    }, e -> Log.e("@", "Error while searching for restaurants"));

            // Closing the search only turns featured items back on and hides the keyboard;
            // returning false leaves SearchView to collapse as usual.
            searchView.setOnCloseListener(() -> {
                isEnableFeaturedItems = true;
                Utils.closeKeyboard(getView());
                return false;
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the started state.
        // A sticky ApplyFiltersRequestedEvent posted while the fragment was stopped is delivered
        // during this call.
        EventBus.getDefault().register(this);
        // onStop clears the subtitle, so it is rebuilt here along with the filter button icon.
        setupActionBar();
        setupFilterFab();
        // Recreates the menu, and with it the search subscription, after onStop unsubscribed it.
        if (mSearchSubscription != null && mSearchSubscription.isUnsubscribed() && getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // Dropping the tooltip reference also cancels a delayed show still pending from
        // showFiltersTooltip, because that runnable checks the field.
        if (mFiltersTooltip != null) {
            mFiltersTooltip.dismiss();
            mFiltersTooltip = null;
        }
        if (mSearchSubscription != null) {
            mSearchSubscription.unsubscribe();
        }
        mToolbar.setSubtitle(null);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A newly chosen address makes the current list stale: the list is cleared, the no-results
        // panel is hidden and a fresh load runs for the new address.
        if (REQUEST_ADDRESS == requestCode && Activity.RESULT_OK == resultCode) {

            // Clear restaurants
            mRestaurants = null;
            mListAdapter.setRestaurants(null, null);
            setupAdapterViews();

            mNoRestaurantsContainer.setVisibility(View.GONE);

            // Update subtitle
            setupActionBar();

            // Reload Shops
            loadRestaurants();
        }
    }

    @Override
    protected void onWindowInsetTopChanged(int insetTop) {
        super.onWindowInsetTopChanged(insetTop);
        setToolBarTopInsets(insetTop);
    }

    @Override
    public void onProgressChanged(boolean running) {
        // Hide the filter FAB while loading, after an error or when there are no restaurants
        if (running || mHasLoadError || Utils.isEmpty(mRestaurants)) {
            mFilterFAB.hide();
        }
        else {
            mFilterFAB.show();
        }

        // The spinner is touched only once after a swipe refresh, because the flag is cleared on
        // first use. The check is posted, so it reads the presenter's loading state after the
        // current call has finished; the null check guards a view that has already gone.
        mSwipeRefreshLayout.post(() -> {
            if (mSwipeRefreshLayout != null && shouldShowLoadingSpinner) {
                shouldShowLoadingSpinner = false;
                mSwipeRefreshLayout.setRefreshing(getPresenter().isLoadingRestaurants());
            }
        });
    }

    /**
     * Handles the result of a load. The tracking event is posted before mRestaurants is replaced,
     * so its loaded flag tells whether a list was held before this result. For example, the first
     * result after a search reports false because handleQuery cleared the list.
     */
    @Override
    public void onRestaurants(final List<Restaurant> restaurants, final List<RestaurantFilter> filters,
                              final List<RestaurantSortingFilter> sortingFilters, final Area area,
                              final List<RestaurantFeaturedMenuItem> restaurantFeaturedMenuItems) {

        updateListAdapter();
        EventBus.getDefault().post(new TrackerEvent.RestaurantListLoadedEvent(restaurants, mSearchOptions.getSearchQuery(), mSearchOptions.getSort(), mSearchOptions.getSelectedFilters(),
                                                                  mSearchOptions.getSelectedMultiFilters(), mRestaurants != null, restaurantFeaturedMenuItems));
        // Featured items are stored whatever isEnableFeaturedItems says; only what is handed to
        // the adapter depends on that flag.
        mRestaurants = restaurants;
        mSwipeRefreshLayout.setRefreshing(false);
        mRestaurantFeaturedMenuItems = restaurantFeaturedMenuItems;

        // Keep the first received filters
        if (mFilters == null) {
            this.mFilters = filters;
        }

        // Keep the first received sorting filters
        if (mSortingFilters == null) {
            this.mSortingFilters = sortingFilters;
        }

        // Preselected filters apply to the first result only: the argument is removed here, so
        // later loads use mSearchOptions. If they matched no restaurants, this result is dropped
        // and the load repeats without them. Otherwise they are copied into the search options so
        // the filter screen shows them selected.
        if (getArguments() != null && getArguments().containsKey(ARG_PRESELECTED_FILTERS)) {
            String preselectedFiltersStr = getArguments().getString(ARG_PRESELECTED_FILTERS);
            getArguments().remove(ARG_PRESELECTED_FILTERS);
            if (!TextUtils.isEmpty(preselectedFiltersStr) && Utils.isEmpty(restaurants)) {
                loadRestaurants(); // reload without the preselected filters
                return;
            } else {
                applyPreselectedFilters(preselectedFiltersStr);
            }
        }

        // The result reaches the area field and the adapter only after the preselected-filter
        // check, so a dropped result is never shown.
        mArea = area;
        updateListAdapter();
        mListAdapter.setVisiblePlaceHolders(false);
        mListAdapter.setRestaurants(mRestaurants, isEnableFeaturedItems ? mRestaurantFeaturedMenuItems : null);
        setupAdapterViews();

        setupActionBar();

        // A successful result clears the error flag before the no-results views and the filter
        // button are set up from the new list.
        mHasLoadError = false;
        setupNoRestaurantsViews();

        mList.smoothScrollToPosition(0); // Ensure list gets to top
    }

    /**
     * A failed load keeps whatever list was already shown, stops the refresh spinner and hides the
     * filter button. mHasLoadError keeps the button hidden in onProgressChanged until a later
     * success.
     */
    @Override
    public void onError(Throwable throwable) {
        DialogUtils.alert(getActivity(), R.string.failure, R.string.restaurant_error_list_loading_failed,
                "restaurant_load_failed_dialog");
        mSwipeRefreshLayout.setRefreshing(false);

        mFilterFAB.hide();
        mHasLoadError = true;
    }

    @Override
    public void onPinata(Pinata pinata) {
        Provisioning provisioning = AppState.getInstance().getProvisioning();
        // The pinata event is posted only for a pinata that has offers and time left, and only
        // while provisioning has the joker feature on.
        if (pinata != null && pinata.hasOffers() && pinata.getRemainingTime() > 0 && provisioning != null && provisioning.isJokerEnabled()) {
            EventBus.getDefault().post(new ReceivedPinataEvent(pinata));
        }
    }

    //==============================================================================================
    // BEGIN EVENTS
    //==============================================================================================

    @OnClick(R.id.fab)
    public void onFilterFABClick() {
        // The event carries this fragment's own SearchOptions instance, not a copy, so a receiver
        // that changes it also changes the options used by the next load.
        Utils.closeKeyboard(getActivity());
        EventBus.getDefault().post(new RestaurantFiltersRequestedEvent(mFilters, mSortingFilters, mSearchOptions));
    }

    @OnClick(R.id.no_results_action_button)
    public void onNoRestaurantsButtonClick() {
        // With a search or filters active, the button opens the filters. With none, an empty list
        // is put down to the address, and the address picker opens. setupNoRestaurantsViews sets
        // the button text to match.
        if (mSearchOptions != null && !mSearchOptions.isEmpty()) {
            onFilterFABClick();
        } else {
            requestAddress();
        }
    }
    
    @Subscribe(sticky = true)
    public void onApplyFiltersRequestedEvent(RestaurantHelper.ApplyFiltersRequestedEvent event) {
        // Removing the sticky event first means it is applied once, not again on the next
        // registration. The maps and sort from the event replace the current ones, while the
        // search query stays.
        EventBus.getDefault().removeStickyEvent(RestaurantHelper.ApplyFiltersRequestedEvent.class);
        // Apply the new filters and reload
        mSearchOptions.setSelectedFilters(event.getFilters());
        mSearchOptions.setSelectedMultiFilters(event.getMultiFilters());
        mSearchOptions.setSort(event.getSort());
        mRestaurants = null;
        mListAdapter.setRestaurants(null, null); // clear old restaurants
        loadRestaurants();
    }

    @Subscribe
    public void onFeaturedMenuItemSelectedEvent(RestaurantListAdapter.FeaturedMenuItemSelectedEvent event) {
        Utils.closeKeyboard(getView());
        RestaurantFeaturedMenuItem item = event.getFeaturedMenuItem();
        // A featured item is selected by restaurant id and menu item code, with position -1 and no
        // list, since it is not a row of the restaurant list.
        EventBus.getDefault().post(new RestaurantSelectedEvent(null, item.getRestaurantId(), -1, item.getCode(), null));
        EventBus.getDefault().post(new TrackerEvent.FeaturedItemClicked(event.getFeaturedMenuItem(), event.getPosition(), mRestaurantFeaturedMenuItems.size()));
    }

    //==============================================================================================
    // END EVENTS
    //==============================================================================================

    private void loadRestaurants() {
        // While the preselected-filters argument is still present, its parsed JSON replaces the
        // filters built from mSearchOptions. Malformed JSON falls back to mSearchOptions, and an
        // empty or missing value also removes the argument.
        String preselectedFiltersStr = null;
        if (getArguments() != null) {
            preselectedFiltersStr = getArguments().getString(ARG_PRESELECTED_FILTERS);
        }
        JsonObject filters = null;
        if (!TextUtils.isEmpty(preselectedFiltersStr)) {
            try {
                JsonParser parser = new JsonParser();
                filters = parser.parse(preselectedFiltersStr).getAsJsonObject();
            } catch (Exception ignore) {
                filters = mSearchOptions.getFilters();
            }
        } else {
            if (getArguments() != null) {
                getArguments().remove(ARG_PRESELECTED_FILTERS);
            }
            filters = mSearchOptions.getFilters();
        }
        // A business or place address with a slug asks for restaurants in that scope. Any other
        // selected address asks by coordinates, and with no address the area slug is used. With
        // neither, no request is sent and the list stays as it is.
        if (CartManager.getInstance().hasSelectedAddress()) {
            Address selectedAddress = CartManager.getInstance().getSelectedAddress();
            if (selectedAddress.isBusiness() && !TextUtils.isEmpty(selectedAddress.getSlug())) {
                getPresenter().requestScopedRestaurants(selectedAddress.getSlug(), mSearchOptions.getSort(), filters, Address.Scope.BUSINESS);
            } else if (selectedAddress.isPlace() && !TextUtils.isEmpty(selectedAddress.getSlug())) {
                getPresenter().requestScopedRestaurants(selectedAddress.getSlug(), mSearchOptions.getSort(), filters, Address.Scope.PLACE);
            } else {
                getPresenter().requestRestaurants(selectedAddress.getLatitude().doubleValue(),
                        selectedAddress.getLongitude().doubleValue(), mSearchOptions.getSort(), filters);
            }
            // A pinata is requested alongside the list only for a logged-in user who has the joker
            // feature enabled and holds no pinata yet.
            Provisioning provisioning = AppState.getInstance().getProvisioning();
            if (UserManager.getInstance().isLoggedIn() && provisioning != null && provisioning.isJokerEnabled() && !PinataManager.getInstance().hasPinata()) {
                getPresenter().requestPinata(selectedAddress.getLatitude(), selectedAddress.getLongitude());
            }
        } else if (!TextUtils.isEmpty(mAreaSlug)) {
            getPresenter().requestRestaurants(mAreaSlug, mSearchOptions.getSort(), filters);
        }
        // Shows the placeholders if the presenter now reports a load in progress and no list is
        // held.
        updateListAdapter();
    }

    /**
     * Sets the title and subtitle string according to RestaurantsCount and location area name
     */
    private void setupActionBar() {
        // Location text, in order of preference: the selected address, the loaded area's name,
        // then the raw slug, which is used only when no load is running.
        String myLocation;
        if (CartManager.getInstance().hasSelectedAddress()) {
            myLocation = CartManager.getInstance().getSelectedAddress().getPresentableDescription(false, ",");
        } else if (mArea != null) {
            myLocation = mArea.getName();
        } else if (!getPresenter().isLoadingRestaurants() && mAreaSlug != null) {
            myLocation = mAreaSlug;
        } else {
            myLocation = null;
        }
        // The count is shown only when a list is held. It uses the plural resource with the size
        // as both the quantity and the argument, so 12 restaurants pick the plural form and insert
        // "12".
        String restaurantCount = mRestaurants != null ? getResources().getQuantityString(R.plurals.restaurants_num, mRestaurants.size(), String.valueOf(mRestaurants.size())) : null;
        setActionBarTexts(myLocation, restaurantCount);
    }

    /**
     * Pads the toolbar by the inset and grows its height by the same amount, so its content sits
     * below the inset. For example, an action bar size of 168 px with a 72 px inset gives a height
     * of 240 px.
     */
    private void setToolBarTopInsets(int topInset) {
        if (mToolbar != null) {
            ViewUtils.setPaddingTop(mToolbar, topInset);
            ViewGroup.LayoutParams params = mToolbar.getLayoutParams();
            params.height = Utils.getAttributeDimension(getContext(), R.attr.actionBarSize) + topInset;
        }
    }

    private void setupFilterFab() {
        // The checked icon marks active filters; a query alone does not count, because hasFilters
        // ignores it.
        if (mSearchOptions != null && mSearchOptions.hasFilters()) {
            mFilterFAB.setImageResource(R.drawable.ic_filter_checked_primary_24dp);
        } else {
            mFilterFAB.setImageResource(R.drawable.ic_filter_primary_24dp);
        }
    }

    /**
     * Called after each list change. The footer is always added, while the promoted header appears
     * only when the first restaurant is promoted.
     */
    private void setupAdapterViews() {
        final View footer = LayoutInflater.from(getContext()).inflate(R.layout.list_footer_top_shadow_white_bg, mList, false);
        final View header;

        if (!Utils.isEmpty(mRestaurants) && mRestaurants.get(0).isPromoted()) {
            header = LayoutInflater.from(getContext()).inflate(R.layout.list_header_promoted_restaurant, mList, false);
        } else {
            header = null;
        }

        mListAdapter.setHeaderView(header);
        mListAdapter.setFooterView(footer);
    }

    private void setupNoRestaurantsViews() {
        if (Utils.isEmpty(mRestaurants)) {
            // With no search and no filters, the message points at the address and names it,
            // unless no address is selected or the clickdelivery flavor is running. Otherwise it
            // suggests changing the filters.
            if (mSearchOptions.isEmpty()) {
                final CharSequence text = CartManager.getInstance().hasSelectedAddress() && !Utils.isClickdeliveryFlavor() ?
                        Utils.getText(getContext(), R.string.restaurants_no_results_description, CartManager.getInstance().getSelectedAddress().getDescription()) :
                        getString(R.string.restaurants_no_results_description);
                mNoRestaurantsDescription.setText(text);
                mNoRestaurantsButton.setText(R.string.restaurants_change_address);
            } else {
                mNoRestaurantsDescription.setText(R.string.restaurants_no_results_filtered_description);
                mNoRestaurantsButton.setText(R.string.restaurants_change_filters);
            }

            mNoRestaurantsContainer.setVisibility(View.VISIBLE);

            mFilterFAB.hide();

            // Clearing the previous animation lets the fade-in restart each time the panel is
            // shown.
            Animation animUp = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_up);
            mNoRestaurantsContainer.clearAnimation();
            mNoRestaurantsContainer.startAnimation(animUp);
        } else {
            mFilterFAB.show();
            // Results reveal the filter button and may show its one-time tooltip.
            showFiltersTooltip();
            mNoRestaurantsContainer.setVisibility(View.GONE);
        }
    }

    private void requestAddress() {
        Intent intent = new Intent(getActivity(), AddressActivity.class);
        intent.putExtra(AddressActivity.ACTION, AddressActivity.ACTION_SELECT_SERVED);
        intent.putExtra(AddressActivity.EXTRA_RESTAURANT_ID, AddressListFragment.NO_RESTAURANT_ID);
        // The address picker is asked for a served address with no specific restaurant; its result
        // comes back to onActivityResult under REQUEST_ADDRESS.
        startActivityForResult(intent, REQUEST_ADDRESS);
    }

    private void showFiltersTooltip() {
        // The tooltip is offered once. The flag is stored when the tooltip is built, before the
        // delayed show, so a screen stopped within TOOLTIP_DELAY never shows it and never offers
        // it again.
        if (Storage.getInstance().loadBooleanData("pref_key_tooltip_filters_shown", false)) {
            return;
        }
        // Dismisses an earlier tooltip that is still pending or showing before building a new one.
        if (mFiltersTooltip != null) {
            mFiltersTooltip.dismiss();
        }
        mFiltersTooltip = new Tooltip.Builder(getContext())
                .anchor(mFilterFAB, 0, 0, true)
                .closePolicy(ClosePolicy.Companion.getTOUCH_ANYWHERE_CONSUME())
                .text(getText(R.string.tooltip_restaurants_filters))
                .floatingAnimation(Tooltip.Animation.Companion.getDEFAULT())
                .styleId(Integer.valueOf(R.style.Tooltip))
                .overlay(true)
                .arrow(false)
                .create();
        // Clearing the field when the tooltip hides lets the delayed show and onStop see that it
        // is gone.
        mFiltersTooltip.doOnHidden(v -> {
            mFiltersTooltip = null;
            return null;
        });
        mFilterFAB.postDelayed(() -> {
            if (mFilterFAB != null && mFiltersTooltip != null) {
                mFiltersTooltip.show(mFilterFAB, Tooltip.Gravity.LEFT, true);
            }
        }, TOOLTIP_DELAY);
        Storage.getInstance().saveData("pref_key_tooltip_filters_shown", true);
    }

    /**
     * Copies preselected filters into mSearchOptions by matching JSON keys against the known
     * filter definitions and ignoring unknown keys. A multi-select filter needs a JSON string
     * array; a single-select filter is marked true for any value. Example: {"a":true,"b":["x"]},
     * with a single-select filter a and a multi-select filter b, selects a and sets b to [x].
     * Parse errors are swallowed.
     */
    private void applyPreselectedFilters(String filtersStr) {
        try {
            JsonParser parser = new JsonParser();
            final JsonObject filters = parser.parse(filtersStr).getAsJsonObject();
            // Without loaded filter definitions nothing can be matched, so nothing is applied.
            if (filters == null || filters.size() == 0 || Utils.isEmpty(mFilters)) {
                return;
            }

            final Gson gson = GsonHelper.build();
            final Type type = new TypeToken<List<String>>() {}.getType();

            Observable
                    .from(mFilters)
                    .map(filter -> Pair.create(filter, filters.get(filter.getKey())))
                    .filter(pair -> pair.second != null)
                    .doOnCompleted(() -> setupFilterFab())
                    .subscribe(pair -> {
                        RestaurantFilter filter = pair.first;
                        JsonElement jsonElement = pair.second;
                        if (filter.isMultiSelect() && jsonElement.isJsonArray()) {
                            List<String> values = gson.fromJson(jsonElement, type);
                            mSearchOptions.getSelectedMultiFilters().put(filter.getKey(), values);
                        } else if (!filter.isMultiSelect()) {
                            mSearchOptions.getSelectedFilters().put(filter.getKey(), true);
                        }
                    });
        } catch (Exception ignore) {}
    }

    /**
     * Placeholders show only while a load runs and no list is held. Otherwise the list adapter is
     * installed, and only when it is not already installed, so the list is not reset for nothing.
     */
    private void updateListAdapter() {
        // detect loading data
        if (getPresenter().isLoadingRestaurants() && mRestaurants == null) {
            mList.setAdapter(mPlaceHolderAdapter);
        } else {
            if (mList.getAdapter() != mListAdapter) {
                mList.setAdapter(mListAdapter);
            }
        }

    }

    private void setUpPlaceHolderAdapter() {
        // Builds the placeholder rows under a placeholder header, and sets the layout manager,
        // fixed size and padding clipping on the RecyclerView both adapters share.
        mPlaceHolderAdapter = new PlaceHolderAdapter(R.layout.placeholder_list_item_restaurant);
        mPlaceHolderAdapter.setHeaderView(getLayoutInflater().inflate(R.layout.placeholder_list_item_restaurant_header, mList, false));
        final LinearLayoutManager layoutMgr = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layoutMgr);
        mList.setHasFixedSize(true);
        mList.setClipToPadding(false);
    }

    /**
     * Search text, sort and filter selections for the list, serialized through Parceler for saved
     * state. The fields are package-private so that the Parcelable companion reads and writes them
     * directly. LinkedHashMap keeps selection order, which getFilters follows.
     */
    @Parcel
    public static class SearchOptions {

        String mSearchQuery = "";
        /**
         * Null means no sort, and getFilters then leaves the key out.
         */
        String mSort = null;
        Map<String, Boolean> mSelectedFilters = new LinkedHashMap<>();
        Map<String, List<String>> mSelectedMultiFilters = new LinkedHashMap<>();

        String getSearchQuery() {
            return mSearchQuery;
        }

        void setSearchQuery(String query) {
            mSearchQuery = query;
        }

        public String getSort() {
            return mSort;
        }

        void setSort(String sort) {
            mSort = sort;
        }

        public Map<String, Boolean> getSelectedFilters() {
            return mSelectedFilters;
        }

        void setSelectedFilters(Map<String, Boolean> filters) {
            this.mSelectedFilters = filters;
        }

        public Map<String, List<String>> getSelectedMultiFilters() {
            return mSelectedMultiFilters;
        }

        public void setSelectedMultiFilters(Map<String, List<String>> multiFilters) {
            this.mSelectedMultiFilters = multiFilters;
        }

        /**
         * Empty means no query text and no active filter; the sort does not count.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(mSearchQuery) && !hasFilters();
        }

        /**
         * A filter counts only when its value is true, and a multi-filter only when its list has
         * at least one value. Null maps and null lists count as none.
         */
        public boolean hasFilters() {
            if (mSelectedFilters != null) {
                for (Boolean selected : mSelectedFilters.values()) {
                    if (selected) {
                        return true;
                    }
                }
            }
            if (mSelectedMultiFilters != null) {
                for (List<String> values : mSelectedMultiFilters.values()) {
                    if (values != null && !values.isEmpty()) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Builds the JSON filter object for a request: title from the query, the sort, each single
         * filter that is true as key:true, and each non-empty multi-filter as a string array.
         * Example: query "x", no sort, {a:true, b:false} and {c:["1","2"]} give
         * {"title":"x","a":true,"c":["1","2"]}.
         */
        JsonObject getFilters() {
            JsonObject jsonObj = new JsonObject();
            if (!TextUtils.isEmpty(mSearchQuery)) {
                jsonObj.addProperty("title", mSearchQuery);
            }
            if (!TextUtils.isEmpty(mSort)) {
                jsonObj.addProperty("sort", mSort);
            }
            if (!Utils.isEmpty(mSelectedFilters)) {
                Observable
                        .from(mSelectedFilters.entrySet())
                        .filter(Map.Entry::getValue)
                        .map(Map.Entry::getKey)
                        .subscribe((filterKey) -> {
                            jsonObj.addProperty(filterKey, true);
                        });
            }

            if (!Utils.isEmpty(mSelectedMultiFilters)) {
                Observable
                        .from(mSelectedMultiFilters.entrySet())
                        .filter(entry -> entry.getValue() != null && !entry.getValue().isEmpty())
                        .map(entry -> {
                            JsonArray array = new JsonArray();
                            Observable
                                    .from(entry.getValue())
                                    .subscribe(array::add);

                            return new Pair<String, JsonArray>(entry.getKey(), array);
                        })
                        .subscribe(pair -> {
                            jsonObj.add(pair.first, pair.second);
                        });
            }
            return jsonObj;
        }
    }

    /**
     * Asks for the filter screen, carrying the filter and sort definitions plus the current
     * SearchOptions; onFilterFABClick posts it.
     */
    public static class RestaurantFiltersRequestedEvent {
        private List<RestaurantFilter> mRestaurantFilters;
        private List<RestaurantSortingFilter> mSortingFilters;
        private SearchOptions mSearchOptions;

        RestaurantFiltersRequestedEvent(List<RestaurantFilter> filters, List<RestaurantSortingFilter> sortingFilters, SearchOptions searchOptions) {
            mRestaurantFilters = filters;
            mSortingFilters = sortingFilters;
            mSearchOptions = searchOptions;
        }

        public List<RestaurantFilter> getRestaurantFilters() {
            return mRestaurantFilters;
        }

        public List<RestaurantSortingFilter> getSortingFilters() {
            return mSortingFilters;
        }

        public SearchOptions getSearchOptions() {
            return mSearchOptions;
        }
    }

    /**
     * Carries a restaurant choice in one of two shapes. A list row has the restaurant, its
     * position and the whole list. A featured item has only the restaurant id, position -1 and the
     * menu item code.
     */
    public static class RestaurantSelectedEvent {
        private Restaurant mRestaurant;
        private Long mRestaurantId;
        private int mPosition;
        private String mMenuItemCode;
        private List<Restaurant> mRestaurantList;

        RestaurantSelectedEvent(Restaurant restaurant, Long restaurantId, int pos, String itemCode, List<Restaurant> restaurantList) {
            mRestaurant = restaurant;
            mRestaurantId = restaurantId;
            mPosition = pos;
            mMenuItemCode = itemCode;
            mRestaurantList = restaurantList;
        }

        public Restaurant getRestaurant() {
            return mRestaurant;
        }

        public Long getRestaurantId() {
            return mRestaurantId;
        }

        public int getPosition() {
            return mPosition;
        }

        public List<Restaurant> getRestaurantList() {
            return mRestaurantList;
        }

        public String getMenuItemCode() {
            return mMenuItemCode;
        }
    }

    /**
     * Posted by onPinata for a received pinata that has offers and time left while the joker
     * feature is on.
     */
    public static class ReceivedPinataEvent {
        private Pinata mPinata;
        ReceivedPinataEvent(Pinata pinata) {
            mPinata = pinata;
        }

        public Pinata getPinata() {
            return mPinata;
        }
    }
}
