/*
 * Lists the user's PayPal accounts, deletes one after a long press and confirmation, and adds one
 * through a Braintree PayPal flow; in select mode, the chosen account is posted on EventBus. The
 * presenter fetches the accounts and tokens and performs the add and delete requests, answering
 * through the PayPalAccountListView callbacks. The add path runs from the button to a confirm
 * dialog, then to a DismissedEvent arriving over EventBus, then to a token request, then to a
 * Braintree request, and finally to onPaymentMethodNonceCreated. The presenter's pending requests
 * and mWaitingForNonce together drive the progress wheel and the add button. Dialog answers only
 * arrive while the fragment is registered, from onStart to onStop.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.PayPalAccount;
import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.global.AppState;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.rxtransformer.MapWithIndex;
import gr.bribenor.com.clickdelivery.ui.adapter.PayPalListAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.ConfirmDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.DialogOptions;
import gr.bribenor.com.clickdelivery.ui.fragment.options.PayPalListFragmentOptions;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.PayPalAccountsListPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.PayPalAccountListView;

import icepick.State;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

import rx.Observable;

@RequiresPresenter(PayPalAccountsListPresenter.class)
public class PayPalListFragment
        extends BaseFragment<PayPalAccountsListPresenter>
        implements PaymentMethodNonceCreatedListener, PayPalAccountListView {

    /**
     * onCreate reads the options from this key, so the fragment must be built through newInstance,
     * or getArguments() is null.
     */
    private static final String ARG_OPTIONS = "arg_options";

    private static final String DIALOG_TAG_PAYPAL_ADD_CONFIRM = "confirm_add_paypal_dialog";
    private static final String DIALOG_TAG_CONFIRM_PAYPAL_DELETE = "confirm_paypal_delete_dialog";
    /**
     * This key carries the account inside the delete dialog's data Bundle, so that
     * onConfirmDialogDismissedEvent knows which account the answer is about.
     */
    private static final String PAYPAL_DELETE_DIALOG_DATA_CARD = "paypal_delete_dialog_data_card";
    private static final String DIALOG_TAG_PAYPAL_LIST_LOAD_FAILED = "paypal_list_load_failed";
    private static final String DIALOG_TAG_TOKEN_ERROR = "token_error_dialog";
    private static final String DIALOG_TAG_ADD_ERROR = "token_add_error_dialog";
    private static final String DIALOG_TAG_ERROR = "error_dialog";


    /**
     * A null list means the accounts have not been loaded yet: onViewCreated uses null to decide
     * whether to fetch, and setupAdapterViews uses it to hide the empty text.
     */
    @State(ParcelerBundler.class)
    List<PayPalAccount> mAccounts;
    /**
     * Built from the last nonce and kept so that onPayPalAccountAdd can post it as the selection
     * once the vault add finishes.
     */
    @State(ParcelerBundler.class)
    PayPalAccount mNewAccount;

    /**
     * True while the current Braintree flow is a billing agreement (vault) and false for a
     * one-time payment; onPaymentMethodNonceCreated reads it when the nonce arrives.
     */
    @State
    boolean mSaveAccount = false;
    /**
     * True from the start of a Braintree request until its nonce, cancel or error arrives; it is
     * saved so the progress wheel stays up after the fragment is recreated.
     */
    @State
    boolean mWaitingForNonce = false;

    @BindView(R.id.progress)
    ProgressWheel mProgress;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.add_button)
    Button mAddButton;

    private PayPalListAdapter mListAdapter;
    private PayPalListFragmentOptions mOptions;
    /**
     * Set from provisioning in onViewCreated; it gates fetching and the add button.
     */
    private boolean mPayPalEnabled = true;

    /**
     * This overload allows adding by default.
     */
    public static PayPalListFragment newInstance(boolean select) {
        return newInstance(select, true);
    }

    public static PayPalListFragment newInstance(boolean select, boolean allowAdd) {
        PayPalListFragmentOptions options = PayPalListFragmentOptions.newBuilder(select)
                .allowAdd(allowAdd).build();

        return newInstance(options);
    }

    public static PayPalListFragment newInstance(PayPalListFragmentOptions options) {
        Bundle args = new Bundle(1);
        args.putParcelable(ARG_OPTIONS, Parcels.wrap(options));

        PayPalListFragment fragment = new PayPalListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The options are unwrapped here, before onViewCreated and onStart read mOptions.
        mOptions = Parcels.unwrap(getArguments().getParcelable(ARG_OPTIONS));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card_list, container, false);
    }

    /**
     * A cancel ends the wait. In select mode with no accounts there is nothing to pick, so
     * NoPayPalFinishEvent goes to EventBus.getDefault().c.
     */
    private BraintreeCancelListener mBraintreeCancelListener = requestCode -> {
        mWaitingForNonce = false;
        onProgressChanged(false);
        if (getActivity() != null) {
            if (mOptions.isSelectMode() && Utils.isEmpty(mAccounts)) {
                //dismiss
                EventBus.getDefault().post(new NoPayPalFinishEvent());
            }
        }
    };

    /**
     * Clears the wait and shows an alert; unlike a cancel, an error never posts
     * NoPayPalFinishEvent.
     */
    private BraintreeErrorListener mBraintreeErrorListener = error -> {
        mWaitingForNonce = false;
        onProgressChanged(false);
        if (getActivity() != null)
            DialogUtils.alert(getActivity(), R.string.warning, R.string.cart_braintree_token_error, DIALOG_TAG_ERROR);
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAddButton.setText(R.string.paypal_add_account);

        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives mAccounts as it stands: null on a first launch, or the list
        // restored by Icepick.
        mListAdapter = new PayPalListAdapter(mAccounts);


        // The tap-to-select listener is set only in select mode; outside that mode, this code
        // gives taps no action.
        if (mOptions.isSelectMode()) {
            mListAdapter.setOnPayPalAccountSelectedListener(paypalAccount ->
                    EventBus.getDefault().post(new PayPalAccountSelectedEvent(paypalAccount)));
        }



        // The account is wrapped into the dialog's data because the answer comes back later as a
        // separate DismissedEvent.
        mListAdapter.setOnPayPalLongClickedListener(paypalAccount -> {

            Bundle data = new Bundle(1);
            data.putParcelable(PAYPAL_DELETE_DIALOG_DATA_CARD, Parcels.wrap(paypalAccount));

            DialogOptions paypalDeleteOptions = new DialogOptions.Builder()
                    .title(R.string.paypal_delete_title)
                    .message(R.string.paypal_delete_message)
                    .accept(R.string.yes).reject(R.string.no)
                    .data(data)
                    .tag(DIALOG_TAG_CONFIRM_PAYPAL_DELETE)
                    .build();

            DialogUtils.confirm(getActivity(), paypalDeleteOptions);
        });

        setupAdapterViews();
        mList.setAdapter(mListAdapter);

        Provisioning provisioning = AppState.getInstance().getProvisioning();
        // A missing provisioning counts as PayPal being disabled.
        mPayPalEnabled = provisioning != null && provisioning.isPaypalEnabled();

        if (mPayPalEnabled) {
            // The list is fetched only when none was restored and no fetch is already in flight,
            // so recreating the fragment does not start a second request.
            if (mAccounts == null && !getPresenter().isLoadingPayPalAccounts())
                getPresenter().requestPayPalAccounts();
        } else {
            mListAdapter.setEmptyText(getString(R.string.paypal_list_no_results));
        }

        mAddButton.setEnabled(mPayPalEnabled);
        if (!mOptions.allowAdd())
            mAddButton.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with EventBus.getDefault().unregister(this) in onStop; the @Subscribe handler below depends on this
        // pair.
        EventBus.getDefault().register(this);
        setActionbarColor(R.color.colorPrimary);
        setActionBarTitle(mOptions.isSelectMode() ? R.string.paypal_account_choose : R.string.drawer_payment_methods);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The argument repeats the presenter check, so only pending requests and mWaitingForNonce
        // decide the state here; this picks up requests that started or finished while the
        // fragment was paused.
        onProgressChanged(getPresenter().hasPendingRequests());
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @OnClick(R.id.add_button)
    public void onAddAccountClick() {
        if (getActivity() != null && mPayPalEnabled) {
                DialogUtils.confirm(getActivity(), new DialogOptions.Builder()
                        .title(getString(R.string.paypal_add_account))
                        .message(getString(R.string.paypal_add_account_rationale))
                        .accept(R.string.yes).reject(R.string.no).isCancelable(false)
                        .tag(DIALOG_TAG_PAYPAL_ADD_CONFIRM).build());
        }
    }

    @Override
    public void onProgressChanged(boolean waitingForBraintree) {
        // The fragment is waiting if any of the three sources is busy. For example, with the
        // presenter idle but a nonce pending, the add button is disabled and the wheel is visible.
        boolean waiting = getPresenter().hasPendingRequests() ||
                waitingForBraintree ||
                mWaitingForNonce;

        mAddButton.setEnabled(!waiting && mPayPalEnabled);
        mProgress.setVisibility(waiting ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPayPalAccountsFetch(List<PayPalAccount> accounts) {
        mAccounts = accounts;
        mListAdapter.setItems(mAccounts);
        mListAdapter.setEmptyText(getString(R.string.paypal_list_no_results));
        setupAdapterViews();

        // In select mode, with adding allowed and nothing to pick, the add dialog opens by itself
        // so the user can add an account.
        if ((accounts == null || accounts.isEmpty())
                && mOptions.allowAdd()
                && mOptions.isSelectMode())

            onAddAccountClick();
    }

    /**
     * Posted by the cancel listener when select mode has no account to pick.
     */
    public static class NoPayPalFinishEvent {
    }

    @Override
    public void onPayPalAccountsFetchError(Throwable error) {
        if (getActivity() != null)
            DialogUtils.alert(getActivity(), R.string.failure, R.string.paypal_list_load_failed, DIALOG_TAG_PAYPAL_LIST_LOAD_FAILED);
    }

    /**
     * Nothing to do here: the row was already removed from the adapter when the delete was
     * requested.
     */
    @Override
    public void onPayPalAccountDeleted() {

    }

    @Override
    public void onPayPalAccountDeleteError(Throwable error) {
        // Reuses the list-load-failed message and dialog tag.
        if (getActivity() != null)
            DialogUtils.alert(getActivity(), R.string.failure, R.string.paypal_list_load_failed, DIALOG_TAG_PAYPAL_LIST_LOAD_FAILED);
    }

    @Override
    public void onPayPalOneTimeToken(String token) {
        // Returns early because BraintreeFragment.newInstance needs an attached activity.
        if (getActivity() == null) return;
        BraintreeFragment braintreeFragment;
        try {
            // A one-time flow, so the nonce will not be vaulted. The amount is String.valueOf of
            // the options' price, in EUR.
            mSaveAccount = false;
            PayPalRequest request = new PayPalRequest(String.valueOf(mOptions.getPrice())).currencyCode("EUR");
            braintreeFragment = BraintreeFragment.newInstance(getActivity(), token);
            // Registers this fragment for the nonce and the two lambdas for cancel and error;
            // these are what later clear mWaitingForNonce.
            braintreeFragment.addListener(this);
            braintreeFragment.addListener(mBraintreeCancelListener);
            braintreeFragment.addListener(mBraintreeErrorListener);
            PayPal.requestOneTimePayment(braintreeFragment, request);
            // The wait is flagged only after the request has been issued. If
            // InvalidArgumentException is thrown earlier, no wait is set and no progress is shown.
            mWaitingForNonce = true;
            onProgressChanged(true);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPayPalVaultToken(String token) {
        if (getActivity() == null) return;
        BraintreeFragment braintreeFragment;
        try {
            // A vault flow: a billing agreement with an empty request, carrying no amount.
            mSaveAccount = true;
            braintreeFragment = BraintreeFragment.newInstance(getActivity(), token);
            braintreeFragment.addListener(this);
            braintreeFragment.addListener(mBraintreeCancelListener);
            braintreeFragment.addListener(mBraintreeErrorListener);
            PayPal.requestBillingAgreement(braintreeFragment, new PayPalRequest());
            // If InvalidArgumentException is thrown, the catch below leaves the wait unflagged and
            // no progress is shown.
            mWaitingForNonce = true;
            onProgressChanged(true);
        } catch (InvalidArgumentException e) {
        }
    }

    @Override
    public void onPayPalTokenError(Throwable error) {
        if (getActivity() == null) return;

        DialogUtils.alert(getActivity(), R.string.failure, R.string.cart_braintree_token_error, DIALOG_TAG_TOKEN_ERROR);
    }

    @Override
    public void onPayPalAccountAdd() {
        // If the list was empty in select mode, the new account becomes the selection right away;
        // otherwise the list is fetched again to show it.
        if (Utils.isEmpty(mAccounts) && mOptions.isSelectMode())
            postSelectedAccount(mNewAccount);
        else
            getPresenter().requestPayPalAccounts();
    }

    @Override
    public void onPayPalAccountAddError(Throwable error) {
        if (getActivity() == null) return;

        DialogUtils.alert(getActivity(), R.string.failure, R.string.cart_braintree_token_error, DIALOG_TAG_ADD_ERROR);
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // The wait is cleared before the null check, so the progress wheel updates even when the
        // nonce is null.
        mWaitingForNonce = false;
        onProgressChanged(false);
        if (paymentMethodNonce != null) {
            // Builds a local account from the nonce: the description becomes the email, the nonce
            // becomes the id, and the vault flag follows mSaveAccount.
            mNewAccount = new PayPalAccount();
            mNewAccount.setEmail(paymentMethodNonce.getDescription());
            mNewAccount.setId(paymentMethodNonce.getNonce());
            mNewAccount.setActive(true);
            mNewAccount.setIsVault(mSaveAccount);

            // Three outcomes: vault means the presenter stores the nonce; one-time in select mode
            // means the account is posted; one-time outside select mode does nothing further.
            if (mSaveAccount) {
                getPresenter().requestPayPalAccountAdd(paymentMethodNonce.getNonce());
            } else if (mOptions.isSelectMode()) {
                postSelectedAccount(mNewAccount);
            }
        }
    }

    @Subscribe
    public void onConfirmDialogDismissedEvent(ConfirmDialogFragment.DismissedEvent e) {
        // For an accepted delete, the server delete is requested and the matching row is removed
        // locally at once.
        if (DIALOG_TAG_CONFIRM_PAYPAL_DELETE.equals(e.getDialogTag()) && e.isAccepted()) {
            PayPalAccount paypalAccount = Parcels.unwrap(e.getData().getParcelable(PAYPAL_DELETE_DIALOG_DATA_CARD));

            if (paypalAccount != null) {
                getPresenter().requestDeletePayPalAccount(paypalAccount.getId());
                // MapWithIndex pairs each item with its position, and takeFirst stops at the first
                // matching id. For example, with ids [a, b, c] and b deleted, index 1 is removed;
                // if no id matches, nothing is removed.
                Observable.from(mListAdapter.getItems())
                        .compose(MapWithIndex.instance())
                        .takeFirst(i -> i.value().getId().equals(paypalAccount.getId()))
                        .map(MapWithIndex.Indexed::index)
                        .subscribe(index -> mListAdapter.removeItem(index));
            }
        } else if (DIALOG_TAG_PAYPAL_ADD_CONFIRM.equals(e.getDialogTag())) {
            if (e.isAccepted()) {
                getPresenter().requestPayPalVaultToken();
            } else if (mOptions.isSelectMode()) {
                getPresenter().requestPayPalOneTimeToken();
            }
        }
    }

    /**
     * A null list shows no empty text, because it is still loading. An empty list shows the empty
     * text, and a non-empty list also gets the shadow footer.
     */
    private void setupAdapterViews() {
        View topShadow = null;
        String emptyText = null;
        if (mAccounts != null) {
            emptyText = getString(R.string.paypal_list_no_results);
            if (!mAccounts.isEmpty()) {
                topShadow = LayoutInflater.from(getContext())
                        .inflate(R.layout.list_footer_top_shadow_white_bg, mList, false);
            }
        }
        mListAdapter.setEmptyText(emptyText);
        mListAdapter.setFooterView(topShadow);
    }

    private void postSelectedAccount(PayPalAccount selectedAccount) {
        // The event is posted only if something is subscribed to it.
        if (EventBus.getDefault().hasSubscriberForEvent(PayPalAccountSelectedEvent.class))
            EventBus.getDefault().post(this.new PayPalAccountSelectedEvent(selectedAccount));
    }

    /**
     * An inner class, so creating it needs an enclosing fragment (hence this.new); it carries the
     * chosen account to subscribers.
     */
    public class PayPalAccountSelectedEvent {
        private PayPalAccount mPayPalAccount;

        PayPalAccountSelectedEvent(PayPalAccount payPalAccount) {
            mPayPalAccount = payPalAccount;
        }

        public PayPalAccount getPayPalAccount() {
            return mPayPalAccount;
        }
    }
}
