/*
 * Shows the served delivery areas as a list grouped by city, plus an autocomplete search over the
 * same areas. Picking an area from either one posts an AreaSelectedEvent on the default EventBus.
 * onViewCreated subscribes twice to RegionManager's cities stream, once to build the grouped
 * adapter and once to build the flat suggestion list. Both subscriptions skip cities without areas
 * and areas that are not served. onStart styles the action bar, and updateSearchViewColors keeps
 * the search background and icon tint in step with focus.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.Area;
import gr.bribenor.com.clickdelivery.api.model.City;
import gr.bribenor.com.clickdelivery.manager.RegionManager;
import gr.bribenor.com.clickdelivery.ui.adapter.AreaAutocompleteAdapter;
import gr.bribenor.com.clickdelivery.ui.adapter.RegionListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class RegionListFragment extends BaseFragment {

    @BindView(R.id.search) AutoCompleteTextView mSearch;
    @BindView(R.id.list) RecyclerView mList;

    public static RegionListFragment newInstance() {
        return new RegionListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_region_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout manager is set before any adapter arrives from the asynchronous subscription
        // below.
        mList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Cities with a single served area are shown as a plain item, others as an expandable group
        RegionManager.getInstance()
            .cities()
            .filter(City::hasAreas)
            .concatMap(city -> Observable.from(city.getAreas())
                .filter(Area::isServed)
                .map(RegionListAdapter.Item::new)
                .toList()
                .map(items -> {
                    // For example, a city with one served area and one unserved area gives items
                    // [A], so A becomes a top-level item marked as not a child. A city with three
                    // served areas becomes a Group titled with the city name.
                    if (items.size() == 1) {
                        final RegionListAdapter.Item item = items.get(0);
                        item.setIsChild(false);
                        return item;
                    } else {
                        // An empty items list also reaches this branch, when a city has areas but
                        // none are served. The filter after concatMap then drops the empty group.
                        // concatMap keeps the cities in stream order.
                        return new RegionListAdapter.Group(city.getName(), items);
                    }
                })
            )
            .filter(e -> !(e instanceof RegionListAdapter.Group) || !((RegionListAdapter.Group) e).getItems().isEmpty())
            .toList()
            .map(RegionListAdapter::new)
            .doOnNext(adapter -> adapter.setFooterView(LayoutInflater.from(getContext()).inflate(R.layout.list_footer_top_shadow_white_bg, mList, false)))
            .doOnNext(adapter -> adapter.setOnAreaClickedListener(this::onAreaSelected))
            .subscribe(adapter -> mList.setAdapter(adapter), throwable -> {
                // A failed load leaves the list without an adapter.
            });

        // This second subscription flattens all served areas of all cities into one list, with no
        // grouping, to feed the autocomplete.
        RegionManager.getInstance()
            .cities()
            .filter(City::hasAreas)
            .concatMap(city -> Observable.from(city.getAreas())
                .filter(Area::isServed)
            )
            .toList()
            .subscribe(areas -> {
                final AreaAutocompleteAdapter adapter = new AreaAutocompleteAdapter(areas);
                mSearch.setAdapter(adapter);
                // A threshold of 1 shows suggestions after a single typed character.
                mSearch.setThreshold(1);
                mSearch.setOnItemClickListener((parent, itemView, position, id) -> {
                    // Only a row whose view carries a tag selects an area. The tag is cast to
                    // Area, so tags must be Area objects.
                    if (itemView.getTag() != null) {
                        onAreaSelected((Area) itemView.getTag());
                    }
                });
                mSearch.setOnClickListener(clickedView -> {
                    // Tapping the field reopens a dismissed dropdown when the current text already
                    // meets the threshold, for example after one character was typed and the popup
                    // was closed.
                    if (!mSearch.isPopupShowing() && mSearch.enoughToFilter()) {
                        mSearch.showDropDown();
                    }
                });

                mSearch.setOnFocusChangeListener((focusedView, hasFocus) -> updateSearchViewColors(hasFocus, true));
                // The initial state is applied without animation, so an unfocused field resets
                // straight to its first background layer.
                updateSearchViewColors(mSearch.hasFocus(), false);

            }, throwable -> {
                // A failed load leaves the search field without suggestions.
            });
    }

    @Override
    public void onStart() {
        super.onStart();

        setActionbarColor(R.color.colorPrimary);
        setActionBarTitle(R.string.region_list_title);
        hasElevatedActionbar(false);
    }

    //region Helpers
    private void onAreaSelected(final Area area) {
        EventBus.getDefault().post(new AreaSelectedEvent(area));
    }

    private void updateSearchViewColors(boolean hasFocus, boolean animate) {
        // mSearch is null after the view binding is unbound, so late focus callbacks or late
        // subscription results do nothing here.
        if (mSearch == null) {
            return;
        }

        // The search field's background must be a TransitionDrawable, or this cast throws. Focus
        // runs the transition forward over 250 ms, losing focus reverses it, and a non-animated
        // unfocused call resets it.
        final TransitionDrawable bg = (TransitionDrawable) mSearch.getBackground();
        if (hasFocus) {
            bg.startTransition(250);
        } else if (animate) {
            bg.reverseTransition(250);
        } else {
            bg.resetTransition();
        }
        // The icon is tinted with the field's current text colour so the icon matches the text in
        // the focused and unfocused states.
        final int color = mSearch.getCurrentTextColor();
        final Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_search_white_24dp);
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mSearch.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }
    //endregion

    //region Inner
    public final class AreaSelectedEvent {
        private Area mArea;

        AreaSelectedEvent(Area area) {
            mArea = area;
        }

        public Area getArea() {
            return mArea;
        }
    }
    //endregion
}
