/*
 * Hosts two tabs in a ViewPager: position 0 is the favourite restaurants list and position 1 is
 * the user's orders. The TabLayout takes its titles from PagerAdapter.getPageTitle, and the page
 * fragments live in the child fragment manager. While started it sets the action bar elevation
 * flag off, and on stop it writes mActionBarElevation back to the action bar.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.clickdelivery.R;
import com.google.android.material.tabs.TabLayout;

import icepick.State;

public class UserFavoritesFragment extends BaseFragment {

    class PagerAdapter extends FragmentStatePagerAdapter {
        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 falls back to the restaurant list, and getCount limits the
            // pager to positions 0 and 1.
            if (position == 1) {
                return UserOrderListFragment.newInstance(true);
            }
            return UserFavoriteRestaurantListFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int titleResId = position == 1 ? R.string.user_orders : R.string.restaurants;
            return getText(titleResId);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.pager)
    ViewPager mPager;

    @State float mActionBarElevation;

    public static UserFavoritesFragment newInstance() {
        return new UserFavoritesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_favorites, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTabLayout.setSelectedTabIndicatorColor(
                ContextCompat.getColor(getContext(), R.color.colorAccent));
        mTabLayout.setupWithViewPager(mPager);
        mTabLayout.setTabTextColors(
                ContextCompat.getColor(getContext(), R.color.tabTextColor),
                ContextCompat.getColor(getContext(), R.color.tabTextColorSelected));

        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        mPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(R.string.drawer_favorites);
        setActionbarColor(R.color.colorPrimary);
        hasElevatedActionbar(false);
    }

    @Override
    public void onStop() {
        // The elevation is applied before super.onStop, and the step is skipped when the activity
        // has no support action bar.
        ActionBar actionBar = getAppCompatActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(mActionBarElevation);
        }
        super.onStop();
    }
}
