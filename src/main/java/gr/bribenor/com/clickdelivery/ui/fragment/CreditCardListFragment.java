/*
 * Shows the user's saved credit cards in a RecyclerView, either as a management screen or, in
 * select mode, as a picker that posts the tapped card on the EventBus. Its presenter loads and
 * deletes cards and reports back through the CreditCardListView callbacks. The loaded list is kept
 * in mCards, so it survives recreation without a reload. Deletion goes through a confirm dialog
 * whose result comes back as a ConfirmDialogFragment.DismissedEvent, and other screens trigger
 * refreshes and add-cancel handling through sticky events, which are received only between onStart
 * and onStop.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.CreditCard;
import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.global.AppState;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.rxtransformer.MapWithIndex;
import gr.bribenor.com.clickdelivery.ui.adapter.CreditCardListAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.ConfirmDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.DialogOptions;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.CreditCardListPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.CreditCardListView;

import icepick.State;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

import rx.Observable;

@RequiresPresenter(CreditCardListPresenter.class)
public class CreditCardListFragment
        extends BaseFragment<CreditCardListPresenter>
        implements CreditCardListView {

    private static final String ARG_IS_SELECT_MODE = "arg_is_select_mode";
    private static final String ARG_ALLOW_ADD = "arg_allow_add";

    private static final String DIALOG_TAG_CARD_LIST_LOAD_FAILED = "card_list_load_failed";
    private static final String DIALOG_TAG_CONFIRM_CARD_DELETE = "confirm_card_delete_dialog";

    private static final String CARD_DELETE_DIALOG_DATA_CARD = "card_delete_dialog_data_card";

    @BindView(R.id.progress) ProgressWheel mProgress;
    @BindView(R.id.list) RecyclerView mList;
    @BindView(R.id.add_button) Button mAddButton;

    /**
     * Null means the list is not loaded yet, and an empty list means it loaded with no cards. This
     * difference decides both the load request in onViewCreated and the empty text and footer
     * chosen in setupAdapterViews.
     */
    @State(ParcelerBundler.class)
    List<CreditCard> mCards;

    private CreditCardListAdapter mListAdapter;
    private boolean mIsSelectMode;
    private boolean mAllowAdd;
    /**
     * Mirrors the provisioning flag read in onViewCreated and stays true until then.
     */
    private boolean mCreditCardsEnabled = true;

    public static CreditCardListFragment newInstance(boolean isSelectMode) {
        // Shorthand with adding allowed.
        return newInstance(isSelectMode, true);
    }

    public static CreditCardListFragment newInstance(boolean isSelectMode, boolean allowAdd) {
        Bundle args = new Bundle(2);
        args.putBoolean(ARG_IS_SELECT_MODE, isSelectMode);
        args.putBoolean(ARG_ALLOW_ADD, allowAdd);
        CreditCardListFragment fragment = new CreditCardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CreditCardListFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: arguments are set, as newInstance does; the default values only cover
        // missing keys.
        mIsSelectMode = getArguments().getBoolean(ARG_IS_SELECT_MODE, false);
        mAllowAdd = getArguments().getBoolean(ARG_ALLOW_ADD, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter starts with the restored list, or with null on first creation.
        mListAdapter = new CreditCardListAdapter(mCards);

        if (mIsSelectMode) {
            mListAdapter.setOnCardSelectedListener(card ->
                    EventBus.getDefault().post(new CreditCardSelectedEvent(card)));
        }

        // A long press opens the delete confirmation. The card travels wrapped in the dialog's
        // data Bundle and comes back in onConfirmDialogDismissedEvent.
        mListAdapter.setOnCardLongClickedListener(card -> {
            Bundle data = new Bundle(1);
            data.putParcelable(CARD_DELETE_DIALOG_DATA_CARD, Parcels.wrap(card));

            DialogUtils.confirm(getActivity(), new DialogOptions.Builder()
                    .title(R.string.credit_card_delete_title)
                    .message(R.string.credit_card_delete_message)
                    .accept(R.string.yes)
                    .reject(R.string.no)
                    .data(data)
                    .tag(DIALOG_TAG_CONFIRM_CARD_DELETE)
                    .build());
        });

        // Must come after the adapter is created. It picks the empty text and footer from the
        // current mCards.
        setupAdapterViews();

        mList.setAdapter(mListAdapter);

        final Provisioning provisioning = AppState.getInstance().getProvisioning();
        mCreditCardsEnabled = provisioning != null && provisioning.isCreditCardEnabled();

        if (mCreditCardsEnabled) {
            // Skips the request when cards were restored or a load is already running, for example
            // after recreation while the presenter is still loading.
            if (mCards == null && !getPresenter().isLoadingCreditCards()) {
                getPresenter().requestCreditCards();
            }
        } else {
            // With credit cards disabled no load happens, so the empty text is shown at once.
            mListAdapter.setEmptyText(getString(R.string.credit_card_list_no_results));
        }

        mAddButton.setEnabled(mCreditCardsEnabled);

        if (!mAllowAdd) {
            mAddButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with EventBus.getDefault().unregister(this) in onStop; the @Subscribe methods below depend on this
        // pair.
        EventBus.getDefault().register(this);
        setActionbarColor(R.color.colorPrimary);
        // In select mode the title asks the user to choose a card; otherwise it is the
        // payment-methods title.
        setActionBarTitle(mIsSelectMode ? R.string.credit_card_choose : R.string.drawer_payment_methods);
    }

    @Override
    public void onStop() {
        // Stops delivery of dialog and sticky events while the fragment is not started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @OnClick(R.id.add_button)
    public void onAddCardClick() {
        // Besides the disabled button, this guard also covers the direct call from onCreditCards.
        if (!mCreditCardsEnabled) {
            return;
        }

        EventBus.getDefault().post(new NewCreditCardRequestedEvent());
    }

    @Override
    public void onProgressChanged(boolean inProgress) {
        mProgress.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        // The add button stays disabled after a load when provisioning turned credit cards off.
        mAddButton.setEnabled(!inProgress && mCreditCardsEnabled);
    }

    @Override
    public void onCreditCards(List<CreditCard> cards) {
        mCards = cards;

        mListAdapter.setItems(mCards);
        mListAdapter.setEmptyText(getString(R.string.credit_card_list_no_results));

        setupAdapterViews();

        // In select mode with nothing to pick, this jumps straight to adding a card. For example,
        // an empty list with allowAdd true posts NewCreditCardRequestedEvent, but only if credit
        // cards are enabled.
        if ((mCards == null || mCards.isEmpty()) && mAllowAdd && mIsSelectMode) {
            onAddCardClick();
        }
    }

    @Override
    public void onCreditCardDeleted() { }

    @Override
    public void onError(Throwable throwable) {
        DialogUtils.alert(getActivity(), R.string.failure,
                R.string.credit_card_list_load_failed, DIALOG_TAG_CARD_LIST_LOAD_FAILED);
    }

    @Override
    public void onDeleteError(Throwable throwable) {
        // Reloads so the card that was removed from the list shows again.
        Toast.makeText(getContext(), R.string.failure, Toast.LENGTH_SHORT).show();
        getPresenter().requestCreditCards();
    }

    @Subscribe
    public void onConfirmDialogDismissedEvent(final ConfirmDialogFragment.DismissedEvent event) {
        // Other confirm dialogs post the same event type, so the tag check limits this handler to
        // its own dialog.
        if (event.isAccepted() && DIALOG_TAG_CONFIRM_CARD_DELETE.equals(event.getDialogTag())) {
            final CreditCard card = Parcels.unwrap(event.getData().getParcelable(CARD_DELETE_DIALOG_DATA_CARD));

            if (card != null) {
                // The row is removed right after the delete request, without waiting for its
                // result.
                getPresenter().deleteCreditCard(card.getId());

                // Finds the first adapter position whose card id matches. With items [A, B, C] and
                // B deleted, index 1 is removed; if there is no match, nothing is emitted and
                // nothing is removed.
                Observable.from(mListAdapter.getItems())
                        .compose(MapWithIndex.instance())
                        .takeFirst(indexed -> indexed.value().getId().equals(card.getId()))
                        .map(MapWithIndex.Indexed::index)
                        .subscribe(index -> {
                            mListAdapter.removeItem(index);
                        });
            }
        }
    }

    @Subscribe(sticky = true)
    public void onCardListRefreshRequested(CardListRefreshRequested event) {
        // Sticky events stay on the bus, so removing this one stops it from being delivered again
        // on the next register.
        EventBus.getDefault().removeStickyEvent(CardListRefreshRequested.class);

        // Clears the rows and the empty text so that neither stale cards nor a no-results message
        // show during the reload.
        mListAdapter.setItems(null);
        mListAdapter.setEmptyText(null);

        getPresenter().requestCreditCards();
    }

    @Subscribe(sticky = true)
    public void onAddCardCancelledEvent(AddCardCancelledEvent event) {
        EventBus.getDefault().removeStickyEvent(AddCardCancelledEvent.class);

        // When a card add is cancelled in select mode and there are no cards to pick, this asks
        // the host to finish through NoCreditCardFinishEvent.
        if (getActivity() != null && mIsSelectMode && Utils.isEmpty(mCards)) {
            EventBus.getDefault().post(new NoCreditCardFinishEvent());
        }
    }

    /**
     * A null mCards (still loading) gives no empty text and no footer, an empty list gives the
     * no-results text, and a non-empty list also gets the shadow footer view.
     */
    private void setupAdapterViews() {
        String emptyText = null;
        View footer = null;

        if (mCards != null) {
            emptyText = getString(R.string.credit_card_list_no_results);
            if (!mCards.isEmpty()) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                footer = inflater.inflate(R.layout.list_footer_top_shadow_white_bg,
                        mList, false);
            }
        }

        mListAdapter.setEmptyText(emptyText);
        mListAdapter.setFooterView(footer);
    }

    public static class NoCreditCardFinishEvent {
        public NoCreditCardFinishEvent() { }
    }

    /**
     * These two are non-static inner classes, so each instance holds a reference to this fragment.
     */
    public class NewCreditCardRequestedEvent { }

    public class CreditCardSelectedEvent {
        private CreditCard mCard;

        CreditCardSelectedEvent(CreditCard card) {
            mCard = card;
        }

        public CreditCard getCard() {
            return mCard;
        }
    }

    public static class AddCardCancelledEvent { }

    /**
     * Carries a card, but the handler in this fragment ignores it and reloads the whole list.
     */
    public static class CardListRefreshRequested {
        private CreditCard mCard;

        public CardListRefreshRequested(CreditCard creditCard) {
            mCard = creditCard;
        }

        public CreditCard getCard() {
            return mCard;
        }
    }
}
