/*
 * Shows a restaurant's information as two tabs under a scrolling toolbar titled with the
 * restaurant's name: ratings at pager position 0 and details at position 1. newInstance packs the
 * restaurant, its chain restaurants and the starting page into the arguments. onCreate unwraps the
 * first two, and onViewCreated reads the page to choose the first tab. The inner adapter builds
 * each tab's fragment from the unwrapped fields, so onCreate must have run before the pager asks
 * for pages. An opened event goes to the event bus only when the view is first created, not when
 * it is rebuilt from saved state.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.clickdelivery.R;
import com.google.android.material.tabs.TabLayout;

import gr.bribenor.com.clickdelivery.api.model.ChainRestaurant;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.view.ScrollableToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class RestaurantInfoFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    ScrollableToolbar mToolbar;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.pager)
    ViewPager mPager;

    private static final String ARG_CHAIN_RESTAURANTS = "arg_chain_restaurants";

    private static final String ARG_RESTAURANT = "arg_restaurant";
    private static final String ARG_PAGE = "arg_page";
    private Restaurant mRestaurant;
    private List<ChainRestaurant> mChainRestaurants;

    /**
     * Selects the tab shown first. Only RATINGS maps to position 0; DETAILS, and a missing or null
     * value, open position 1.
     */
    public enum Page {
        DETAILS,
        RATINGS
    }



    public RestaurantInfoFragment() {

        // Slide transitions exist from API 21, so on older devices the fragment enters without
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Slide tabsSlide = new Slide(Gravity.TOP);
            tabsSlide.addTarget(R.id.tab_layout);

            Slide pagerSlide = new Slide(Gravity.BOTTOM);
            pagerSlide.addTarget(R.id.pager);

            // Both slides run as one set: the tab strip comes in from the top while the pager
            // comes in from the bottom.
            setEnterTransition(new TransitionSet().
                    addTransition(tabsSlide).addTransition(pagerSlide));
        }

    }


    public static RestaurantInfoFragment newInstance(final Page page, final Restaurant restaurant, final List<ChainRestaurant> chainRestaurants) {

        // The capacity of three matches the three entries stored. The model objects are wrapped by
        // Parceler so they can be put into a Bundle.
        final Bundle args = new Bundle(3);
        args.putParcelable(ARG_RESTAURANT, Parcels.wrap(restaurant));
        args.putParcelable(ARG_CHAIN_RESTAURANTS, Parcels.wrap(chainRestaurants));
        args.putSerializable(ARG_PAGE, page);

        final RestaurantInfoFragment fragment = new RestaurantInfoFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // getArguments() returns null unless arguments were set, so creating this fragment without
        // newInstance fails here.
        mRestaurant = Parcels.unwrap(getArguments().getParcelable(ARG_RESTAURANT));
        mChainRestaurants = Parcels.unwrap(getArguments().getParcelable(ARG_CHAIN_RESTAURANTS));
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_restaurant_info, container, false);
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);


        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // Linking the tabs to the pager makes the tab labels come from PagerAdapter.getPageTitle.
        mTabLayout.setupWithViewPager(mPager);
        mTabLayout.setTabTextColors(
                ContextCompat.getColor(getContext(), R.color.tabTextColor),
                ContextCompat.getColor(getContext(), R.color.tabTextColorSelected));


        mPager.setAdapter(
                new PagerAdapter(getChildFragmentManager()));
        final Page selPage = (Page) getArguments().getSerializable(ARG_PAGE);
        // Page-to-position mapping: RATINGS gives 0 (the ratings list), and DETAILS or null gives
        // 1 (the details page). It must stay in step with the adapter's position checks.
        mPager.setCurrentItem(selPage == Page.RATINGS ? 0 : 1);

        // A null bundle means this is the first creation, so a rotation or restore does not post a
        // second tracking event.
        if (savedInstanceState == null)
            EventBus.getDefault().post(new TrackerEvent.RestaurantInfoOpenedEvent(mRestaurant.getId()));
    }


    @Override
    public void onStart() {

        super.onStart();
        // Running the toolbar setup in onStart applies it again each time the fragment starts, not
        // only when the view is first built.
        setActionBar(mToolbar);
        setActionBarTexts(mRestaurant.getTitle(), null);
        setUpIndicator(R.drawable.ic_action_arrow_back, R.color.toolbarIconColor);
    }



    /**
     * Built on the child fragment manager, so the tab fragments belong to this fragment rather
     * than to the activity.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter(final FragmentManager fragmentManager) {

            super(fragmentManager);
        }


        @Override
        public CharSequence getPageTitle(final int position) {

            // getPageTitle and getItem both test position == 1. If one of them changes, the other
            // must change too, or a label will name the wrong page.
            return position == 1 ?
                    getString(R.string.restaurant_info) : getString(R.string.restaurant_ratings);
        }


        @Override
        public int getCount() {

            return 2;
        }


        @Override
        public Fragment getItem(final int position) {

            // Position 1 gets the details fragment with the chain list. Every other position gets
            // the ratings list, which needs only the restaurant.
            return position == 1 ?
                    RestaurantDetailsFragment.newInstance(mRestaurant, mChainRestaurants) :
                    RestaurantRatingListFragment.newInstance(mRestaurant);
        }
    }
}
