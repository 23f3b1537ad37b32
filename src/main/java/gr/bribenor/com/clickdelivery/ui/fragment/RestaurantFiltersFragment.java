/*
 * Shows the restaurant filter and sort options in a list and posts the user's choices as an event
 * when the submit button is pressed. newInstance packs the available filters, the sort options and
 * the current search options into the arguments. onCreate unpacks them and, on first creation
 * only, copies the current selections into the fields that Icepick persists. onViewCreated builds
 * the list adapter from these fields, and from then on the adapter holds the live selection: it
 * saves and restores its own state, handles the menu reset, and supplies the values that submit
 * reads.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.RestaurantFilter;
import gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter;
import gr.bribenor.com.clickdelivery.ui.adapter.RestaurantFiltersListAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import icepick.State;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

import rx.Observable;

/**
 * Screen which enables user to apply filtering and progress the search for the restaurants
 * with the applied filters.
 */
public class RestaurantFiltersFragment extends BaseFragment {

    /**
     * Argument keys shared by newInstance, onCreate and onViewCreated; each value stored under
     * them is a Parceler-wrapped object.
     */
    private static final String ARG_RESTAURANT_FILTERS = "arg_restaurant_filters";
    private static final String ARG_RESTAURANT_SORTING_FILTERS =
            "arg_restaurant_sorting_filters";
    private static final String ARG_SEARCH_OPTIONS = "arg_search_options";


    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.list)
    RecyclerView mList;

    /**
     * Selected on/off filters by filter key, kept across configuration changes by Icepick through
     * ParcelerBundler and handed to the adapter in onViewCreated.
     */
    @State(ParcelerBundler.class)
    Map<String, Boolean> mSelectedFilters;

    /**
     * Selected values per multi-choice filter key; each list is a fresh ArrayList copied from the
     * search options on first creation.
     */
    @State(ParcelerBundler.class)
    Map<String, List<String>> mSelectedMultiFilters;

    /**
     * Starts as an empty string and is replaced by the search options' sort on first creation.
     */
    @State
    String mSelectedSort = "";

    private List<RestaurantFilter> mRestaurantFilters;
    private List<RestaurantSortingFilter> mSortingFilters;

    private RestaurantFiltersListAdapter mListAdapter;

    public static RestaurantFiltersFragment newInstance(
            List<RestaurantFilter> filters,
            List<RestaurantSortingFilter> sortFilters,
            RestaurantListFragment.SearchOptions searchOptions) {

        RestaurantFiltersFragment fragment = new RestaurantFiltersFragment();
        Bundle args = new Bundle();
        // The filters are copied into an ArrayList before wrapping, while the sort filters and
        // search options are wrapped as given.
        args.putParcelable(ARG_RESTAURANT_FILTERS, Parcels.wrap(new ArrayList<>(filters)));
        args.putParcelable(ARG_RESTAURANT_SORTING_FILTERS, Parcels.wrap(sortFilters));
        args.putParcelable(ARG_SEARCH_OPTIONS, Parcels.wrap(searchOptions));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Arguments are read without a null check, so the fragment must be created through
        // newInstance or otherwise be given these keys.
        mRestaurantFilters = (List<RestaurantFilter>) Parcels.unwrap(
                args.getParcelable(ARG_RESTAURANT_FILTERS));
        mSortingFilters = (List<RestaurantSortingFilter>) Parcels.unwrap(
                args.getParcelable(ARG_RESTAURANT_SORTING_FILTERS));


        // prefill selected fields only at the first creation
        // in the case of a config change we rely on saved data to restore view state properly
        if (savedInstanceState == null) {
            // The search options are only unwrapped here and are not kept in a field, so on
            // recreation the selections come from saved state instead.
            initSelectedFields(
                    (RestaurantListFragment.SearchOptions) Parcels.unwrap(args
                            .getParcelable(ARG_SEARCH_OPTIONS)));
        }

        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_restaurant_filters, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setActionBar(mToolbar);
        mToolbar.setTitle(R.string.restaurant_filters);

        Bundle args = getArguments();

        mList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter gets the filter lists unwrapped again from the arguments rather than the
        // fields set in onCreate, plus the three selection fields.
        mListAdapter = new RestaurantFiltersListAdapter(
                (List<RestaurantFilter>) Parcels.unwrap(args.getParcelable(ARG_RESTAURANT_FILTERS)),
                (List<RestaurantSortingFilter>) Parcels
                        .unwrap(args.getParcelable(ARG_RESTAURANT_SORTING_FILTERS)),
                mSelectedFilters, mSelectedMultiFilters, mSelectedSort);

        if (savedInstanceState != null) {
            // On recreation the adapter reloads the state it wrote in onSaveInstanceState below,
            // before it is attached to the list.
            mListAdapter.restoreState(savedInstanceState);
        }

        mList.setAdapter(mListAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Relies on mListAdapter having been created in onViewCreated; the adapter writes its own
        // state into the same bundle after the parent's save.
        mListAdapter.saveState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_restaurant_filters, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // The reset item delegates to the adapter and consumes the click; every other item goes to
        // the parent.
        if (itemId == R.id.menu_reset) {
            reset();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();

        setUpIndicator(R.drawable.ic_action_close);
    }

    @Override
    protected void onWindowInsetTopChanged(int topInset) {
        super.onWindowInsetTopChanged(topInset);
        // content needs to be adjusted to cover inset area

        mToolbar.getLayoutParams().height = Utils
                .getAttributeDimension(getContext(), R.attr.actionBarSize) + topInset;
        // Together with the height set above, the toolbar grows by the inset and shifts its
        // content down by the same amount; for example, a 56 px action bar with a 24 px inset
        // becomes 80 px tall with 24 px of top padding.
        ViewUtils.setPaddingTop(mToolbar, topInset);
    }

    @OnClick(R.id.submit_fab)
    void onSubmitFabClick() {
        submit();
    }

    private void setUpIndicator(int res) {
        setUpIndicator(res, R.color.toolbarIconColor);
    }

    /**
     * Copies the incoming search options into new maps and lists, so changes made on this screen
     * never alter the caller's containers. searchOptions and its two maps must be non-null.
     */
    private void initSelectedFields(RestaurantListFragment.SearchOptions searchOptions) {

        // copy selected filter map contents
        mSelectedFilters = new LinkedHashMap<>();
        // Observable.from emits each entry synchronously on subscribe, so the map is full when the
        // next statement runs; LinkedHashMap keeps the source's iteration order.
        Observable.from(searchOptions.getSelectedFilters().entrySet())
                .subscribe(filter -> mSelectedFilters.put(filter.getKey(), filter.getValue()));

        // copy selected multi filter map contents
        mSelectedMultiFilters = new LinkedHashMap<>();
        Observable.from(searchOptions.getSelectedMultiFilters().entrySet())
                .subscribe(multiFilter -> {
                    mSelectedMultiFilters.put(multiFilter.getKey(), new ArrayList<>(multiFilter.getValue()));
                });

        // filters without a selected value are added as disabled
        if (mRestaurantFilters.size() != mSelectedFilters.size()) {
            for (RestaurantFilter filter : mRestaurantFilters) {
                Boolean enabled = mSelectedFilters.get(filter.getKey());
                mSelectedFilters.put(filter.getKey(), enabled != null ? enabled : false);
            }
        }

        mSelectedSort = searchOptions.getSort();
    }

    private void submit() {
        // The event takes its values from the adapter, not from the state fields, so what is
        // posted is the selection currently shown in the list.
        EventBus.getDefault().post(ApplyFiltersRequestedEvent.newBuilder()
                .filters(mListAdapter.getSelectedBinaryFilters())
                .multiFilters(mListAdapter.getSelectedMultiFilters())
                .sort(mListAdapter.getSelectedSort())
                .build());
    }

    private void reset() {
        mListAdapter.reset();
    }

    /**
     * Event posted when apply is pressed and holding the values which should be applied
     * to the restaurant search list.
     */
    public static final class ApplyFiltersRequestedEvent {
        /**
         * Set once from the builder and never changed, since the class has no setters; the getters
         * return the same instances that were passed to the builder.
         */
        private Map<String, Boolean> mFilters;
        private Map<String, List<String>> mMultiFilters;
        private String mSort;

        private ApplyFiltersRequestedEvent(Builder builder) {
            mFilters = builder.mFilters;
            mMultiFilters = builder.mMultiFilters;
            mSort = builder.mSort;
        }

        static Builder newBuilder() {
            return new Builder();
        }

        public Map<String, Boolean> getFilters() {
            return mFilters;
        }

        public Map<String, List<String>> getMultiFilters() {
            return mMultiFilters;
        }

        public String getSort() {
            return mSort;
        }

        /**
         * Reached only through newBuilder; any part left unset stays null in the built event.
         */
        static class Builder {
            private Map<String, Boolean> mFilters;
            private Map<String, List<String>> mMultiFilters;
            private String mSort;

            private Builder() {
            }

            Builder filters(Map<String, Boolean> filters) {
                mFilters = filters;
                return this;
            }

            Builder multiFilters(Map<String, List<String>> multiFilters) {
                mMultiFilters = multiFilters;
                return this;
            }

            Builder sort(String sort) {
                mSort = sort;
                return this;
            }

            ApplyFiltersRequestedEvent build() {
                return new ApplyFiltersRequestedEvent(this);
            }
        }
    }
}
