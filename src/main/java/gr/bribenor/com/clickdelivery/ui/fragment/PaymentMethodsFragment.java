/*
 * Hosts the credit card and PayPal lists as tabs in a ViewPager. The number and order of pages
 * follow the provisioning that the adapter reads when it is created. newInstance stores the
 * requested start page in the arguments, and onViewCreated selects that page after attaching the
 * adapter.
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

import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.global.AppState;

public class PaymentMethodsFragment
        extends BaseFragment {

    public enum Page {
        CREDIT_CARDS, PAYPAL
    }

    private static final String ARG_PAGE = "arg_page";

    @BindView(R.id.tab_layout_payment_methods)
    TabLayout mTabLayout;
    @BindView(R.id.pager_payment_methods)
    ViewPager mPager;


    public static PaymentMethodsFragment newInstance(Page startPage) {
        Bundle args = new Bundle(1);
        args.putSerializable(ARG_PAGE, startPage);

        PaymentMethodsFragment fragment = new PaymentMethodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_methods_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        mTabLayout.setupWithViewPager(mPager);
        mTabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.tabTextColor),
                ContextCompat.getColor(getContext(), R.color.tabTextColorSelected));

        mPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        Page page = (Page) getArguments().getSerializable(ARG_PAGE);
        // PAYPAL maps to position 1; CREDIT_CARDS, or a missing value, maps to position 0.
        int startPage = page == Page.PAYPAL ? 1 : 0;
        mPager.setCurrentItem(startPage);
    }

    @Override
    public void onStart() {
        super.onStart();

        setActionbarColor(R.color.toolbarBackground);
        setActionBarTexts(null, null);
        hasElevatedActionbar(false);
    }

    private class PagerAdapter
        extends FragmentPagerAdapter {

        private Provisioning mProvisioning;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            // Provisioning is read once, so pages stay fixed for this adapter even if provisioning
            // changes later.
            mProvisioning = AppState.getInstance().getProvisioning();
        }

        @Override
        public Fragment getItem(int position) {
            if (isPayPalPage(position)) {
                // Both pages are built outside select mode, so taps there do not pick an account.
                return PayPalListFragment.newInstance(false);
            }
            return CreditCardListFragment.newInstance(false, true);
        }

        @Override
        public int getCount() {
            // Without provisioning, no tabs are shown; this check also keeps isPayPalPage from
            // reading a null provisioning.
            if (mProvisioning == null) return 0;

            // Starts from two pages and drops one per disabled method. For example, with cards
            // enabled and PayPal disabled, there is one page, at position 0, showing credit cards.
            int count = 2;

            if (!mProvisioning.isCreditCardEnabled())
                count --;
            if (!mProvisioning.isPaypalEnabled())
                count --;

            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (isPayPalPage(position)) {
                return getText(R.string.paypal);
            }
            return getText(R.string.credit_cards);
        }

        // PayPal is the second page, or the only one when credit cards are disabled
        private boolean isPayPalPage(int position) {
            return position == 1 ||
                    (position == 0 && !mProvisioning.isCreditCardEnabled());
        }
    }

}
