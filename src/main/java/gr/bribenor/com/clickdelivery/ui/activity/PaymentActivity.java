/*
 * Hosts the credit card or PayPal account list, either to manage payment methods or to pick one
 * and return it to the caller. onCreate reads the action and payment type from the extras, adds
 * the matching list fragment and watches for the back stack emptying. Fragments talk to the
 * activity only through event-bus events, handled between onStart and onStop. A request for a new
 * card pushes an add-card fragment onto the back stack. In select mode, choosing or adding an
 * account ends the activity with RESULT_OK and that account wrapped in the result.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.CreditCard;
import gr.bribenor.com.clickdelivery.api.model.PayPalAccount;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.fragment.AddCreditCardFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.CreditCardListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.PayPalListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.options.PayPalListFragmentOptions;

import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

public class PaymentActivity extends BaseActivity {

    /**
     * Result extra keys; each one holds a Parcels-wrapped object.
     */
    public static final String RESULT_DATA_CREDIT_CARD = "result_data_credit_card";
    public static final String RESULT_DATA_PAYPAL_ACCOUNT = "result_data_paypal_account";

    /**
     * In ACTION_SELECT mode, choosing an account finishes the activity with that account.
     * ACTION_NONE only browses and manages.
     */
    public static final String ACTION = "extra_action";
    public static final int ACTION_NONE = 0;
    public static final int ACTION_SELECT = 1;

    public static final String EXTRA_AMOUNT = "extra_amount";
    public static final String EXTRA_PAYMENT_TYPE = "extra_payment_type";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Restored by Icepick, so the mode survives recreation without reading the extras again.
     */
    @State
    int mAction;

    /**
     * The enum is saved through ParcelerBundler rather than a plain Bundle type.
     */
    @State(ParcelerBundler.class)
    Cart.PaymentMethod mPaymentMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle((CharSequence) null);
        }

        // The extras are read and the fragment added only once; after recreation the fragment
        // manager restores the fragment.
        if (savedInstanceState == null) {
            final Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mAction = bundle.getInt(ACTION, ACTION_NONE);

                // A missing payment type defaults to credit card. A type other than credit card or
                // PayPal adds no fragment.
                if (bundle.containsKey(EXTRA_PAYMENT_TYPE)) {
                    mPaymentMethod = (Cart.PaymentMethod) bundle.getSerializable(EXTRA_PAYMENT_TYPE);
                } else {
                    mPaymentMethod = Cart.PaymentMethod.CREDIT_CARD;
                }

                if (mPaymentMethod == Cart.PaymentMethod.CREDIT_CARD) {
                    openCreditCardListFragment();
                } else if (mPaymentMethod == Cart.PaymentMethod.PAYPAL) {
                    openPayPalListFragment();
                }
            } else {
                // With no extras there is nothing to show, so the screen closes at once.
                finish();
                return;
            }
        }

        // When the back stack becomes empty, tell a listening card list that adding a card was cancelled
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // Only the add-card fragment is put on the back stack, so a count of 0 means it was
            // popped, for example by the system back key.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // The event is posted sticky only when something subscribes, so no stale event is
                // left waiting for later subscribers.
                if (EventBus.getDefault().hasSubscriberForEvent(CreditCardListFragment.AddCardCancelledEvent.class)) {
                    EventBus.getDefault().postSticky(new CreditCardListFragment.AddCardCancelledEvent());
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered only while started, so events posted while stopped are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Subscribe
    public void onNewCreditCardRequestedEvent(CreditCardListFragment.NewCreditCardRequestedEvent event) {
        openAddCreditCardFragment();
    }

    @Subscribe
    public void onCreditCardSelectedEvent(CreditCardListFragment.CreditCardSelectedEvent event) {
        // In browse mode a selection leaves the screen open.
        if (mAction == ACTION_SELECT) {
            finishWithCreditCard(event.getCard());
        }
    }

    @Subscribe
    public void onCreditCardAddedEvent(AddCreditCardFragment.CreditCardAddedEvent event) {
        // Only in select mode with a non-null card does adding a card end the flow. Otherwise the
        // add-card fragment is popped and the list is sent a sticky refresh carrying the card,
        // which may be null.
        if (mAction == ACTION_SELECT && event.getCard() != null) {
            finishWithCreditCard(event.getCard());
        } else {
            getSupportFragmentManager().popBackStack();
            EventBus.getDefault().postSticky(new CreditCardListFragment.CardListRefreshRequested(event.getCard()));
        }
    }

    @Subscribe
    public void onCreditCardBackRequestedEvent(AddCreditCardFragment.BackRequestedEvent event) {
        // Sticky, so the list receives the event even if it registers after the pop.
        getSupportFragmentManager().popBackStack();
        EventBus.getDefault().postSticky(new CreditCardListFragment.AddCardCancelledEvent());
    }

    @Subscribe
    public void onPayPalAccountSelectedEvent(PayPalListFragment.PayPalAccountSelectedEvent event) {
        if (mAction == ACTION_SELECT) {
            finishWithPayPalAccount(event.getPayPalAccount());
        }
    }

    @Subscribe
    public void onNoCreditCardFinishEvent(CreditCardListFragment.NoCreditCardFinishEvent event) {
        // With no account to show, the screen closes without setting a result.
        finish();
    }

    @Subscribe
    public void onNoPayPalFinishEvent(PayPalListFragment.NoPayPalFinishEvent event) {
        finish();
    }

    private void openCreditCardListFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_frame, CreditCardListFragment.newInstance(
                        mAction == ACTION_SELECT), getString(R.string.tag_fragment_credit_card_list))
                .commit();
    }

    private void openPayPalListFragment() {
        final Bundle bundle = getIntent().getExtras();
        // If the amount extra is absent, getDouble yields 0.0.
        final double price = bundle.getDouble(EXTRA_AMOUNT);
        final PayPalListFragmentOptions options = PayPalListFragmentOptions
                .newBuilder(mAction == ACTION_SELECT)
                .allowAdd(true)
                .price(price)
                .build();
        final PayPalListFragment fragment = PayPalListFragment.newInstance(options);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_frame, fragment, getString(R.string.tag_fragment_paypal_list))
                .commit();
    }

    private void openAddCreditCardFragment() {
        final String tag = getString(R.string.tag_fragment_add_credit_card);
        final AddCreditCardFragment fragment = AddCreditCardFragment.newInstance();
        // Using replace with addToBackStack means back pops this fragment and restores the list;
        // this is the entry the back stack listener watches.
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.content_frame, fragment, tag)
                .commit();
    }

    private void finishWithCreditCard(CreditCard card) {
        final Intent intent = new Intent();
        intent.putExtra(RESULT_DATA_CREDIT_CARD, Parcels.wrap(card));
        // RESULT_OK with the wrapped card under RESULT_DATA_CREDIT_CARD, delivered to the caller
        // when finish runs.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void finishWithPayPalAccount(PayPalAccount account) {
        final Intent intent = new Intent();
        intent.putExtra(RESULT_DATA_PAYPAL_ACCOUNT, Parcels.wrap(account));
        // Same result path as for cards, but under RESULT_DATA_PAYPAL_ACCOUNT.
        setResult(RESULT_OK, intent);
        finish();
    }
}
