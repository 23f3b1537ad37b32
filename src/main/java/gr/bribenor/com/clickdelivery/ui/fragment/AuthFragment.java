/*
 * Hosts the login and register screens as two tabs of a ViewPager linked to a TabLayout.
 * newInstance stores the page to open first in the arguments, and onViewCreated turns it into a
 * pager index once the adapter is set. The pager's child fragments are created by the inner
 * adapter on the child fragment manager, so they belong to this fragment. onStart sets the toolbar
 * color, title and flat elevation each time the fragment becomes visible.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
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

public class AuthFragment extends BaseFragment {

    /**
     * Arguments key holding the starting Page enum, which is stored as a Serializable.
     */
    private static final String ARG_PAGE = "arg_page";

    @BindView(R.id.pager)
    ViewPager mPager;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    /**
     * Identifier of the page to show initially
     */
    public enum Page {
        LOGIN,
        REGISTER
    }

    /**
     * Create a new instance of the fragment
     */
    public static AuthFragment newInstance(Page page) {
        // Supply the page as an argument.
        Bundle args = new Bundle(1);
        // Arguments are always set here, which onViewCreated relies on when it reads the page
        // back.
        args.putSerializable(ARG_PAGE, page);

        AuthFragment fragment = new AuthFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Set up pager -- tabLayout
        mTabLayout.setSelectedTabIndicatorColor(
            ContextCompat.getColor(getContext(), R.color.colorAccent));

        //Setup with view pager
        mTabLayout.setupWithViewPager(mPager);

        //Setup tab colors
        mTabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.tabTextColor),
            ContextCompat.getColor(getContext(), R.color.tabTextColorSelected));

        // The TabLayout was linked to the pager before this point and picks up the adapter set
        // here to build its two tabs.
        mPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        // getArguments() is assumed non-null, which holds only when the fragment was created
        // through newInstance.
        Page page = (Page) getArguments().getSerializable(ARG_PAGE);
        // REGISTER maps to index 1; LOGIN, and also a null page, map to index 0.
        mPager.setCurrentItem(page == Page.REGISTER ? 1 : 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionbarColor(R.color.toolbarBackground);
        setActionBarTexts(getString(R.string.connect_to_brand), null);
        hasElevatedActionbar(false);
    }

    /**
     * Pager adapter for displaying the login and register views
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Receives the child fragment manager, so the login and register pages are nested in this
         * fragment.
         */
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 match getCount; any other index falls back to the login page.
            switch (position) {
                case 0:
                    return LoginFragment.newInstance();
                case 1:
                    return RegisterFragment.newInstance();
                default:
                    return LoginFragment.newInstance();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use the same position mapping as getItem, so each tab label matches its page.
            switch (position) {
                case 0:
                    return AuthFragment.this.getText(R.string.login);
                case 1:
                    return AuthFragment.this.getText(R.string.register);
                default:
                    return AuthFragment.this.getText(R.string.login);
            }
        }

        @Override
        public int getCount() {
            // Must stay in step with the cases in getItem and getPageTitle.
            return 2;
        }
    }
}
