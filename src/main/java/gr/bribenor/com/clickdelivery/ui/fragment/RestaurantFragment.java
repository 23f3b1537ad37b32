/*
 * requestRestaurant asks the presenter for the restaurant by id or slug, adding the selected
 * address's coordinates and business slug when it has them. The presenter answers through the
 * RestaurantView methods. onRestaurantLoad stores the response in state fields and updates the
 * cart's selected and viewing restaurant. showContent then rebuilds the toolbar, panels, menu
 * list, tabs and search adapter from those fields alone, which is why a recreated view can call it
 * directly. mCategoryPositions ties each tab to its header in the list, so a tap scrolls the list
 * and a scroll selects the tab, while EventBus carries taps out to the host and brings refresh,
 * pinata and cart events in while the fragment is started.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.CartOffer;
import gr.bribenor.com.clickdelivery.api.model.ChainRestaurant;
import gr.bribenor.com.clickdelivery.api.model.MenuCategory;
import gr.bribenor.com.clickdelivery.api.model.Offer;
import gr.bribenor.com.clickdelivery.api.model.PopularItem;
import gr.bribenor.com.clickdelivery.api.model.ReorderOfferBundle;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant;
import gr.bribenor.com.clickdelivery.api.model.ValidatedCart;
import gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest;
import gr.bribenor.com.clickdelivery.api.model.response.RestaurantResponse;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.PinataManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.tracker.event.ScreenType;
import gr.bribenor.com.clickdelivery.ui.activity.MenuItemActivity;
import gr.bribenor.com.clickdelivery.ui.adapter.MenuSearchAdapter;
import gr.bribenor.com.clickdelivery.ui.adapter.restaurant.RestaurantMenuAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.AllergensDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.helper.MenuSearchViewHelper;
import gr.bribenor.com.clickdelivery.ui.fragment.options.RestaurantFragmentOptions;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.RestaurantPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.RestaurantView;
import gr.bribenor.com.clickdelivery.ui.view.CartInfoPanelView;
import gr.bribenor.com.clickdelivery.ui.view.RestaurantInfoPanelView;
import gr.bribenor.com.clickdelivery.ui.view.ScrollableToolbar;

import icepick.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

import rx.Observable;

/**
 * The restaurant screen: its info panel, the menu as one list with a tab per category, popular
 * items and offers on top, a menu search, the cart panel and, for a logged-in user, a favourite
 * heart. The restaurant comes from the presenter; the loaded data is kept in state, so a recreated
 * screen shows it without reloading.
 */
@RequiresPresenter(RestaurantPresenter.class)
public class RestaurantFragment extends BaseFragment<RestaurantPresenter> implements RestaurantView {

    /**
     * Bundle key for the wrapped options. onCreate reads them back, so the screen must be created
     * through a newInstance overload.
     */
    private static final String ARG_OPTIONS = "arg_options";
    /**
     * Used both as the dialog's argument and as its fragment tag.
     */
    private static final String DIALOG_TAG_ALLERGENS = "allergens_dialog";

    @BindView(R.id.menu_list) RecyclerView mRestaurantMenuItemsList;
    @BindView(R.id.fragment_restaurant_appbar) AppBarLayout mAppBar;
    @BindView(R.id.top_bar) ViewGroup mTopBar;
    @BindView(R.id.floating_pinata_timer) TextView mFloatingPinataTimer;
    @BindView(R.id.menuIndexToolbar) View mMenuIndexToolbar;
    @BindView(R.id.fragment_restaurant_collapsingtoolbar) CollapsingToolbarLayout mRestaurantCollapsingToolbar;
    @BindView(R.id.toolbar) ScrollableToolbar mToolbar;
    @BindView(R.id.overlay_toolbar) ScrollableToolbar mOverlayToolbar;
    @BindView(R.id.tab_layout) TabLayout mTabLayout;
    @BindView(R.id.connection_error_container) NestedScrollView mErrorContainer;
    @BindView(R.id.restaurant_info_panel) RestaurantInfoPanelView mRestaurantInfoPanel;
    @BindView(R.id.cart_info_panel) CartInfoPanelView mCartInfoPanel;
    @BindView(R.id.search_menu_results) RecyclerView mMenuSearchResultsList;
    @BindView(R.id.skeleton_restaurant) View mSkeleton;
    @BindView(R.id.skeleton_restaurant_menu_list) RecyclerView mSkeletonList;
    @BindView(R.id.skeleton_restaurant_back_button) ImageButton mSkeletonBackButton;

    /**
     * Kept in the saved state through ParcelerBundler, so after recreation showContent can run on
     * these fields without a new request.
     */
    @State(ParcelerBundler.class) Restaurant mRestaurant;
    @State(ParcelerBundler.class) List<MenuCategory.Item> mPopularItems;
    @State(ParcelerBundler.class) List<Offer> mOffers;
    @State(ParcelerBundler.class) List<MenuCategory> mCategories;
    @State(ParcelerBundler.class) List<ChainRestaurant> mChainRestaurants;
    @State(ParcelerBundler.class) List<SuggestedRestaurant> mSuggestedRestaurants;
    /**
     * Set after the first successful load and never cleared. While it is true, later loads and
     * load errors leave the content on screen.
     */
    @State boolean mDataLoadedOnce;
    /**
     * True after a failed load until the next request. With no data yet, it makes onViewCreated
     * show the error again instead of sending a request.
     */
    @State boolean mHasLoadError;
    /**
     * Taken once, when the screen is first created, so a rotation keeps the original answer. The
     * floating timer shows only while both this and a current pinata are true.
     */
    @State boolean mStartedWithPinata;
    /**
     * Starts true and is cleared when the message is shown, so the message appears at most once,
     * recreations included.
     */
    @State boolean mSocialProofPending = true;
    /**
     * The category of the last selected tab, so rebuilt tabs start on it.
     */
    @State String mSelectedTabCategoryCode;

    /**
     * Replaced with an empty adapter by every showContent, and given the same item listener as the
     * menu list.
     */
    MenuSearchAdapter mMenuSearchAdapter;

    private RestaurantFragmentOptions mOptions;
    private RestaurantMenuAdapter mMenuAdapter;
    private MenuSearchViewHelper mMenuSearchViewHelper;
    /**
     * Null when the host doesn't implement the interface. In that case the social proof message is
     * never shown.
     */
    private RestaurantTopOverlayListener mTopOverlayListener;
    /**
     * The message currently in the host's overlay, kept so onDestroyView can take it down.
     */
    private View mSocialProofView;
    /**
     * Menu list position of each category header, by category code, for the tabs.
     */
    private final Map<String, Integer> mCategoryPositions = new HashMap<>();
    /**
     * True only while selectTabOfFirstVisibleItem selects a tab, so that selection doesn't scroll
     * the list back to the category's header.
     */
    private boolean mIsTabSelectionFromScroll;

    /**
     * The host shows a view above the whole screen (the restaurant's social proof message).
     */
    public interface RestaurantTopOverlayListener {
        void showOverlayView(View view);

        void hideOverlayView(View view);
    }

    public static RestaurantFragment newInstance(RestaurantFragmentOptions options) {
        RestaurantFragment fragment = new RestaurantFragment();
        Bundle args = new Bundle();
        // The options go in as the Parcelable that Parcels.wrap builds, which a Bundle can hold.
        args.putParcelable(ARG_OPTIONS, Parcels.wrap(options));
        fragment.setArguments(args);
        return fragment;
    }

    public static RestaurantFragment newInstance(Restaurant restaurant) {
        // Only the id is kept, and the restaurant itself is fetched again.
        return newInstance(RestaurantFragmentOptions.newBuilder(restaurant.getId()).build());
    }

    public static RestaurantFragment newInstance(Long restaurantId) {
        return newInstance(RestaurantFragmentOptions.newBuilder(restaurantId).build());
    }

    public static RestaurantFragment newInstance(Long restaurantId, String menuItemCode) {
        // The menu item code makes onRestaurantLoad open that item after the first load.
        return newInstance(RestaurantFragmentOptions.newBuilder(restaurantId).menuItemCode(menuItemCode).build());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Optional: any other host simply gets no overlay.
        if (context instanceof RestaurantTopOverlayListener) {
            mTopOverlayListener = (RestaurantTopOverlayListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOptions = Parcels.unwrap(getArguments().getParcelable(ARG_OPTIONS));
        // Set only on first creation; on recreation the saved value is kept.
        if (savedInstanceState == null) {
            mStartedWithPinata = PinataManager.getInstance().hasPinata();
        }
        mScreenType = ScreenType.SHOP_DETAILS;
        mScreenName = ScreenType.SHOP_DETAILS.toString();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBar(mToolbar);

        mRestaurantMenuItemsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Every scroll re-checks which category is at the top of the list.
        mRestaurantMenuItemsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                selectTabOfFirstVisibleItem();
            }
        });
        mMenuSearchResultsList.setLayoutManager(new LinearLayoutManager(getContext()));
        mSkeletonList.setLayoutManager(new LinearLayoutManager(getContext()));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onCategoryTabSelected((String) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab that is already selected also scrolls back to its header.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onCategoryTabSelected((String) tab.getTag());
            }
        });
        mRestaurantInfoPanel.setOnActionListener(action -> {
            // Any other panel action opens the ratings page, and the restaurant and its chain
            // travel with the event.
            if (action == RestaurantInfoPanelView.Action.VIEW_RESTAURANTS) {
                EventBus.getDefault().post(new ViewRestaurantsRequestedEvent());
            } else {
                EventBus.getDefault().post(new RestaurantInfoRequestedEvent(
                        RestaurantInfoFragment.Page.RATINGS, mRestaurant, mChainRestaurants));
            }
        });
        mToolbar.setOnClickListener(v -> {
            // Taps before the first load are ignored.
            if (mRestaurant != null) {
                EventBus.getDefault().post(new RestaurantInfoRequestedEvent(
                        RestaurantInfoFragment.Page.DETAILS, mRestaurant, mChainRestaurants));
            }
        });

        ImageButton searchButton = view.findViewById(R.id.search_button);
        mMenuSearchViewHelper = new MenuSearchViewHelper(view.findViewById(R.id.search_wrapper),
                searchButton, (EditText) view.findViewById(R.id.search));
        mMenuSearchViewHelper.bind(getContext());
        mMenuSearchViewHelper.setOnSearchListener(new RestaurantMenuSearchListener(this));
        // The button toggles the search view between open and closed.
        searchButton.setOnClickListener(v -> {
            if (mMenuSearchViewHelper.isSearchViewOpen()) {
                mMenuSearchViewHelper.closeSearchView();
            } else {
                mMenuSearchViewHelper.openSearchView();
            }
        });

        // Loaded data takes precedence over an error flag. With neither, a request goes out unless
        // the presenter is already loading, for example when the view is recreated mid-request.
        if (mDataLoadedOnce) {
            showContent();
        } else if (mHasLoadError) {
            showError();
        } else if (!getPresenter().isLoadingRestaurant()) {
            requestRestaurant();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here also delivers sticky events posted while the fragment was stopped. The
        // matching unregister is in onStop.
        EventBus.getDefault().register(this);
        // The cart may have changed on another screen, so the panel is redrawn on every start.
        mCartInfoPanel.refresh();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mMenuSearchViewHelper.unbind();
        // The overlay lives in the host, so it is removed together with this view.
        if (mSocialProofView != null && mTopOverlayListener != null) {
            mTopOverlayListener.hideOverlayView(mSocialProofView);
            mSocialProofView = null;
        }
        super.onDestroyView();
    }

    /* RestaurantView */

    @Override
    public void onProgressChanged(boolean isInProgress) {
        if (isInProgress) {
            // A new load hides the error at once.
            mErrorContainer.setVisibility(View.GONE);
        }
        // After the first load, reloads keep the content on screen without showing the skeleton.
        if (!mDataLoadedOnce) {
            mSkeleton.setVisibility(isInProgress ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onValidateProgress(boolean isInProgress) {
        mCartInfoPanel.updateProgress(isInProgress);
    }

    @Override
    public void onRestaurantLoad(RestaurantResponse response) {
        mHasLoadError = false;
        // The steps below run in a fixed order: state fields first, then cart updates, then
        // showContent, which reads those fields.
        mRestaurant = response.getRestaurant();
        // Discounts and the serving flag arrive beside the restaurant in the response and are
        // copied onto it, so every view given mRestaurant sees them.
        mRestaurant.setDiscounts(response.getDiscounts());
        mRestaurant.setServing(response.isServing());
        mChainRestaurants = response.getChainRestaurants();
        mSuggestedRestaurants = response.getSuggestedRestaurants();
        // A missing offer list or menu becomes an empty list, because showContent, menuSearch and
        // addOfferBundles loop over these without a null check.
        mOffers = response.getOffers() != null ? response.getOffers() : new ArrayList<>();
        mCategories = response.getMenu() != null && response.getMenu().getCategories() != null
                ? response.getMenu().getCategories() : new ArrayList<>();
        mRestaurant.updateReminderItemsFromMenu(response.getMenu());
        // Needs mCategories to be set first, because the popular codes are looked up in it.
        mPopularItems = popularItems(response.getPopularItems());

        CartManager cartManager = CartManager.getInstance();
        // Another restaurant's cart is dropped once this one is chosen for ordering.
        if (mOptions.isMarkAsSelected()) {
            // For example, with a cart for restaurant 5 while this screen selects restaurant 7,
            // the cart is emptied and 7 becomes the selected restaurant. Reloading restaurant 7
            // keeps its own cart.
            if (cartManager.hasSelectedRestaurant() && cartManager.getSelectedRestaurant().getId() != mRestaurant.getId()) {
                cartManager.empty();
            }
            cartManager.setSelectedRestaurant(mRestaurant);
            if (mOptions.hasPaymentMethod()) {
                cartManager.setSelectedPaymentMethod(mOptions.getPaymentMethod());
            }
            // Runs only on the first load, so a refresh doesn't add the reorder offers a second
            // time.
            if (!mDataLoadedOnce) {
                addOfferBundles(mOptions.getOfferBundles());
            }
        }
        cartManager.setViewingRestaurant(mRestaurant);
        EventBus.getDefault().post(new TrackerEvent.RestaurantLoadedEvent(mRestaurant));

        // Read before the flag is set, so the menu item and cart openings below happen only once.
        boolean firstLoad = !mDataLoadedOnce;
        mDataLoadedOnce = true;
        showContent();

        if (firstLoad && mOptions.hasMenuItemCode()) {
            MenuCategory.Item item = findMenuItem(mOptions.getMenuItemCode());
            // A code that is no longer in the menu is skipped without notice.
            if (item != null) {
                EventBus.getDefault().post(new FeaturedMenuItemSelectedEvent(item));
            }
        }
        // The cart opens only when the options ask for it and the cart holds something.
        if (firstLoad && mOptions.isOpenCart() && !cartManager.isEmpty()) {
            mCartInfoPanel.openCart();
        }
    }

    @Override
    public void onValidatedCart(ValidatedCart cart) {
        mCartInfoPanel.refresh();
    }

    @Override
    public void onRestaurantError(Throwable error) {
        mHasLoadError = true;
        // An error after a successful load leaves the old content in place, and only the flag
        // records it.
        if (!mDataLoadedOnce) {
            showError();
        }
    }

    @Override
    public void onValidateError(String message, Throwable error) {
        // A null or empty message falls back to the generic connection error text.
        Utils.showToast(getContext(), TextUtils.isEmpty(message) ? getString(R.string.connection_error_desc) : message);
    }

    /* Events */

    @Subscribe(sticky = true)
    public void onRestaurantRefreshRequestedEvent(RestaurantRefreshRequestedEvent event) {
        // Removed so that registering again later doesn't trigger a second refresh for the same
        // request.
        EventBus.getDefault().removeStickyEvent(event);
        requestRestaurant();
    }

    @Subscribe
    public void onPinataTimerTickEvent(PinataManager.PinataTimerTickEvent event) {
        // Each tick shows the timer, even if showContent hid it.
        mFloatingPinataTimer.setVisibility(View.VISIBLE);
        mFloatingPinataTimer.setText(Utils.formatMillisToMinutesSeconds(event.getMillisLeft()));
    }

    @Subscribe(sticky = true)
    public void onPinataRemovedEvent(PinataRemovedEvent event) {
        // A sticky event stays posted until it is removed, so removing it here makes the timer
        // hide and the panel redraw only once for each removal.
        EventBus.getDefault().removeStickyEvent(event);
        mFloatingPinataTimer.setVisibility(View.GONE);
        mCartInfoPanel.refresh();
    }

    @Subscribe(sticky = true)
    public void onRefreshCartInfoPanelEvent(MenuItemActivity.RefreshCartInfoPanelEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        mCartInfoPanel.refresh();
    }

    /* Clicks */

    @OnClick(R.id.skeleton_restaurant_back_button)
    void onSkeletonBackClick() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.refresh_button)
    void onRefreshClick() {
        requestRestaurant();
    }

    /**
     * Menu items and offers whose name or title holds the query, accents and case aside.
     */
    Observable<List<MenuSearchAdapter.Item>> menuSearch(String query) {
        // The query is lowercased and stripped of marks once, and matches treats each title and
        // name the same way, so "PIZ" finds "Pizza Margherita". Offers come before menu items in
        // the results.
        final String filter = Utils.removeDiacriticalMarks(query.toLowerCase());
        List<MenuSearchAdapter.Item> results = new ArrayList<>();
        for (Offer offer : mOffers != null ? mOffers : new ArrayList<Offer>()) {
            if (matches(offer.getTitle(), filter)) {
                results.add(new MenuSearchAdapter.Item<>(offer));
            }
        }
        for (MenuCategory category : mCategories != null ? mCategories : new ArrayList<MenuCategory>()) {
            for (MenuCategory.Item item : category.getItems()) {
                if (matches(item.getName(), filter)) {
                    results.add(new MenuSearchAdapter.Item<>(item));
                }
            }
        }
        // The results are computed when this method is called, before any subscription.
        return Observable.just(results);
    }

    /* Private */

    private static boolean matches(String text, String filter) {
        // A null title or name never matches.
        return text != null && Utils.removeDiacriticalMarks(text.toLowerCase()).contains(filter);
    }

    private void requestRestaurant() {
        // Clears the error state up front, so a failed retry shows the error again through
        // onRestaurantError.
        mHasLoadError = false;
        mErrorContainer.setVisibility(View.GONE);
        String latitude = null;
        String longitude = null;
        String businessSlug = null;
        Address address = CartManager.getInstance().getSelectedAddress();
        // Coordinates are sent only when both are set, and a business slug is used only together
        // with them.
        if (address != null && address.getLatitude() != null && address.getLongitude() != null) {
            latitude = String.valueOf(address.getLatitude());
            longitude = String.valueOf(address.getLongitude());
            if (address.isBusiness()) {
                businessSlug = address.getSlug();
            }
        }
        // There are four paths: business or not, by id or by slug. The slug paths also pass
        // whether the options name a chain.
        if (businessSlug != null) {
            if (mOptions.hasRestaurantId()) {
                getPresenter().requestBusinessRestaurant(mOptions.getRestaurantId(), businessSlug, latitude, longitude);
            } else {
                getPresenter().requestBusinessRestaurant(mOptions.getRestaurantSlug(), businessSlug, mOptions.isChainModel());
            }
        } else if (mOptions.hasRestaurantId()) {
            getPresenter().requestRestaurant(mOptions.getRestaurantId(), latitude, longitude);
        } else {
            getPresenter().requestRestaurant(mOptions.getRestaurantSlug(), mOptions.isChainModel(), latitude, longitude);
        }
    }

    /**
     * The menu items that the restaurant marks as popular, each given its popular entry.
     */
    private List<MenuCategory.Item> popularItems(List<PopularItem> popular) {
        List<MenuCategory.Item> items = new ArrayList<>();
        if (popular == null) {
            return items;
        }
        // Keeps the order of the popular list and drops codes missing from the menu. Each item
        // found is the same object the menu shows, now carrying its popular entry.
        for (PopularItem popularItem : popular) {
            MenuCategory.Item item = findMenuItem(popularItem.getCode());
            if (item != null) {
                item.setPopularItem(popularItem);
                items.add(item);
            }
        }
        return items;
    }

    private MenuCategory.Item findMenuItem(String code) {
        // A linear scan where the first item with an equal code wins. A null code never matches.
        for (MenuCategory category : mCategories) {
            for (MenuCategory.Item item : category.getItems()) {
                if (item.getCode() != null && item.getCode().equals(code)) {
                    return item;
                }
            }
        }
        return null;
    }

    private void addOfferBundles(List<ReorderOfferBundle> bundles) {
        if (bundles == null) {
            return;
        }
        // Every offer with the bundle's offer id is added with the bundle's products at the
        // offer's price. A bundle whose offer is no longer on the menu adds nothing.
        for (ReorderOfferBundle bundle : bundles) {
            for (Offer offer : mOffers) {
                if (offer.getId() == bundle.getOfferId()) {
                    CartManager.getInstance().addOffer(CartOffer.newBuilder(offer)
                            .price(offer.getPrice())
                            .products(bundle.getProducts())
                            .build());
                }
            }
        }
    }

    private void showError() {
        mSkeleton.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        // Needs mRestaurant and the lists to be set, either by onRestaurantLoad or by restored
        // state.
        mSkeleton.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.GONE);
        mToolbar.setTitle(mRestaurant.getTitle());
        mRestaurantInfoPanel.setRestaurant(mRestaurant);
        mRestaurantInfoPanel.setSuggestedRestaurants(mSuggestedRestaurants);
        mCartInfoPanel.refresh();

        // The list runs offers, then popular items, then each category's header followed by its
        // items. With 2 offers and 1 popular item, the first header lands at 3; if that category
        // has 4 items, the next header is at 8, and these positions fill mCategoryPositions.
        List<RestaurantMenuAdapter.Entry> entries = new ArrayList<>();
        for (Offer offer : mOffers) {
            entries.add(new RestaurantMenuAdapter.OfferEntry(offer));
        }
        for (MenuCategory.Item item : mPopularItems) {
            entries.add(new RestaurantMenuAdapter.PopularItemEntry(item));
        }
        mCategoryPositions.clear();
        // Tabs and positions are rebuilt together, and the tab whose code equals the saved one is
        // added as selected.
        mTabLayout.removeAllTabs();
        for (MenuCategory category : mCategories) {
            mCategoryPositions.put(category.getCode(), entries.size());
            entries.add(new RestaurantMenuAdapter.CategoryEntry(category));
            for (MenuCategory.Item item : category.getItems()) {
                entries.add(new RestaurantMenuAdapter.ItemEntry(item));
            }
            mTabLayout.addTab(mTabLayout.newTab().setText(category.getName()).setTag(category.getCode()),
                    category.getCode().equals(mSelectedTabCategoryCode));
        }
        // Hides the tab bar when there are no categories.
        mMenuIndexToolbar.setVisibility(mCategories.isEmpty() ? View.GONE : View.VISIBLE);

        // One listener serves both the menu list and the search results, so a search hit acts like
        // the same tap in the list.
        RestaurantMenuAdapter.OnListItemSelectedListener listener = new RestaurantMenuAdapter.OnListItemSelectedListener() {
            @Override
            public void onCategorySelected(MenuCategory category) {
                onCategoryTabSelected(category.getCode());
            }

            @Override
            public void onMenuItemSelected(MenuCategory.Item item) {
                onMenuItemClicked(item);
            }

            @Override
            public void onOfferSelected(Offer offer) {
                EventBus.getDefault().post(new OfferSelectedEvent(offer));
            }
        };
        mMenuAdapter = new RestaurantMenuAdapter(getContext(), entries, mRestaurant.isOpen());
        mMenuAdapter.setOnListItemSelectedListener(listener);
        // The menu ends with the way to the allergen information.
        View allergens = LayoutInflater.from(getContext()).inflate(R.layout.list_footer_restaurant_menu, mRestaurantMenuItemsList, false);
        allergens.setOnClickListener(v -> AllergensDialogFragment.newInstance(DIALOG_TAG_ALLERGENS)
                .show(getChildFragmentManager(), DIALOG_TAG_ALLERGENS));
        // Each call makes a new adapter and footer that replace the old ones.
        mMenuAdapter.setFooterView(allergens);
        mRestaurantMenuItemsList.setAdapter(mMenuAdapter);
        mMenuSearchAdapter = new MenuSearchAdapter(getContext(), new ArrayList<>(), mRestaurant.isOpen());
        mMenuSearchAdapter.setOnListItemSelectedListener(listener);
        mMenuSearchResultsList.setAdapter(mMenuSearchAdapter);
        mMenuSearchViewHelper.showSearchView();

        mFloatingPinataTimer.setVisibility(mStartedWithPinata && PinataManager.getInstance().hasPinata() ? View.VISIBLE : View.GONE);
        // Redraws the toolbar menu, because the favourite heart depends on mRestaurant.
        getActivity().invalidateOptionsMenu();
        showSocialProof();
    }

    /**
     * The restaurant's message shows once above the screen; a tap hides it.
     */
    private void showSocialProof() {
        // Skipped once the message has been shown, when there is no host overlay, or when the
        // restaurant has no message.
        if (!mSocialProofPending || mTopOverlayListener == null || TextUtils.isEmpty(mRestaurant.getMessage())) {
            return;
        }
        mSocialProofPending = false;
        TextView message = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_social_proof, null, false);
        message.setText(mRestaurant.getMessage());
        // The tap hides the view passed to it, and mSocialProofView keeps the same view so
        // onDestroyView can hide it as well.
        message.setOnClickListener(v -> mTopOverlayListener.hideOverlayView(v));
        mSocialProofView = message;
        mTopOverlayListener.showOverlayView(message);
    }

    /**
     * An adult who hasn't given a date of birth is asked for it before an item of a category that
     * holds alcohol opens.
     */
    private void onMenuItemClicked(MenuCategory.Item item) {
        // Guests skip this check. contains finds the item in a category by equals.
        if (UserManager.getInstance().isLoggedIn() && !UserManager.getInstance().getUser().hasDateOfBirth()) {
            for (MenuCategory category : mCategories) {
                if (category.hasAlcohols() && category.getItems().contains(item)) {
                    EventBus.getDefault().post(new DateOfBirthRequestEvent());
                    return;
                }
            }
        }
        EventBus.getDefault().post(new MenuItemSelectedEvent(item));
    }

    private void onCategoryTabSelected(String categoryCode) {
        // The code is stored even for a selection made by scrolling, so the tab survives
        // recreation.
        mSelectedTabCategoryCode = categoryCode;
        Integer position = mCategoryPositions.get(categoryCode);
        if (position != null && !mIsTabSelectionFromScroll) {
            // Collapsing the app bar keeps the header from sitting under it, and an offset of 0
            // puts the header at the top of the list.
            mAppBar.setExpanded(false);
            ((LinearLayoutManager) mRestaurantMenuItemsList.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    private void selectTabOfFirstVisibleItem() {
        // Picks the last tab whose header is at or above the first visible row. With headers at 3,
        // 8 and 15 and row 10 on top, tab 1 is chosen; with row 1 on top (an offer), no tab
        // qualifies and the selection stays.
        int first = ((LinearLayoutManager) mRestaurantMenuItemsList.getLayoutManager()).findFirstVisibleItemPosition();
        int tabIndex = -1;
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            Integer position = mCategoryPositions.get((String) mTabLayout.getTabAt(i).getTag());
            if (position != null && position <= first) {
                tabIndex = i;
            }
        }
        if (tabIndex >= 0 && tabIndex != mTabLayout.getSelectedTabPosition()) {
            // The flag stops onCategoryTabSelected from scrolling while the tab follows the list.
            mIsTabSelectionFromScroll = true;
            mTabLayout.getTabAt(tabIndex).select();
            mIsTabSelectionFromScroll = false;
        }
    }

    /* Favourite: the heart of the toolbar, shown to a logged-in user once the restaurant is loaded */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_user_order, menu);
        android.view.MenuItem favorite = menu.findItem(R.id.menu_favorite);
        // The heart shows only for a logged-in user once a restaurant is loaded. A filled heart
        // means favourite, and the title names the action a tap will take.
        favorite.setVisible(mRestaurant != null && UserManager.getInstance().isLoggedIn());
        boolean isFavorite = mRestaurant != null && mRestaurant.isFavorite();
        favorite.setIcon(isFavorite ? R.drawable.ic_action_heart_fill : R.drawable.ic_action_heart_outline);
        favorite.setTitle(isFavorite ? R.string.menu_favorite_remove : R.string.menu_favorite_add);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // While a favourite request is running, further taps fall through to the default handling.
        if (item.getItemId() != R.id.menu_favorite || mRestaurant == null || getPresenter().isSettingFavoriteRestaurant()) {
            return super.onOptionsItemSelected(item);
        }
        // The action follows the state before the flip: a favourite is removed, any other added.
        getPresenter().setFavoriteRestaurant(mRestaurant.getId(),
                new FavoriteRequest(mRestaurant.isFavorite() ? FavoriteRequest.Action.REMOVE : FavoriteRequest.Action.ADD));
        // The local flag flips at once, before the presenter answers, and the menu then redraws
        // the heart.
        mRestaurant.setFavorite(!mRestaurant.isFavorite());
        getActivity().invalidateOptionsMenu();
        return true;
    }

    /* Events posted by this screen */

    public static class RestaurantRefreshRequestedEvent {
    }

    /**
     * Received as a sticky event by onPinataRemovedEvent.
     */
    public static class PinataRemovedEvent {
    }

    /**
     * Posted instead of MenuItemSelectedEvent when onMenuItemClicked needs a date of birth first.
     */
    public static class DateOfBirthRequestEvent {
    }

    /**
     * Posted when the info panel asks to view restaurants.
     */
    public static class ViewRestaurantsRequestedEvent {
    }

    /**
     * A toolbar tap sends the DETAILS page and the info panel sends RATINGS. The chain list may be
     * null when the response had none.
     */
    public static class RestaurantInfoRequestedEvent {
        private final RestaurantInfoFragment.Page mPage;
        private final Restaurant mRestaurant;
        private final List<ChainRestaurant> mChainRestaurants;

        RestaurantInfoRequestedEvent(RestaurantInfoFragment.Page page, Restaurant restaurant, List<ChainRestaurant> chainRestaurants) {
            mPage = page;
            mRestaurant = restaurant;
            mChainRestaurants = chainRestaurants;
        }

        public RestaurantInfoFragment.Page getPage() {
            return mPage;
        }

        public Restaurant getRestaurant() {
            return mRestaurant;
        }

        public List<ChainRestaurant> getChainRestaurants() {
            return mChainRestaurants;
        }
    }

    /**
     * Posted by the menu or search list listener when an offer is tapped.
     */
    public static class OfferSelectedEvent {
        private final Offer mOffer;

        OfferSelectedEvent(Offer offer) {
            mOffer = offer;
        }

        public Offer getOffer() {
            return mOffer;
        }
    }

    /**
     * Posted once, after the first load, for the item named by the options' menu item code.
     */
    public static class FeaturedMenuItemSelectedEvent {
        private final MenuCategory.Item mItem;

        FeaturedMenuItemSelectedEvent(MenuCategory.Item item) {
            mItem = item;
        }

        public MenuCategory.Item getItem() {
            return mItem;
        }
    }

    /**
     * Posted for a tapped item once the date-of-birth check has passed.
     */
    public static class MenuItemSelectedEvent {
        private final MenuCategory.Item mItem;

        MenuItemSelectedEvent(MenuCategory.Item item) {
            mItem = item;
        }

        public MenuCategory.Item getItem() {
            return mItem;
        }
    }
}
