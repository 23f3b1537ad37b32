/*
 * Shows the current pinata's reward tiers and restaurant offers, lets the user accept an offer
 * through PinataAcceptPresenter, and displays a countdown. onViewCreated styles the toolbar and,
 * if PinataManager holds a pinata, fills the tiers view and the offer list. Picking an offer sends
 * it to the presenter. The presenter's callbacks then drive a progress dialog, an error alert, or
 * a PinataOfferAcceptedEvent posted on the EventBus. Between onStart and onStop the fragment is
 * registered on the EventBus, so timer tick events update the time-left text.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Pinata;
import gr.bribenor.com.clickdelivery.api.model.PinataOffer;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.PinataManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.adapter.PinataRestaurantListAdapter;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.PinataAcceptPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.PinataAcceptView;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;
import gr.bribenor.com.clickdelivery.ui.view.PinataTiersView;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(PinataAcceptPresenter.class)
public class PinataFragment extends BaseFragment<PinataAcceptPresenter> implements PinataAcceptView {

    private static final String DIALOG_TAG_PINATA_ACCEPT_ERROR = "pinata_accept_error_dialog";

    public static PinataFragment newInstance() {
        return new PinataFragment();
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.time_left)
    TextView mTimeLeft;

    @BindView(R.id.tiers)
    PinataTiersView mTiersView;

    @BindView(R.id.list)
    RecyclerView mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pinata, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBar(mToolbar);
        mToolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextInverse));

        Spannable title = new SpannableString(getString(R.string.pinata_title));
        title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.primaryTextInverse)), 0, title.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setActionBarTexts(title, null);
        hasElevatedActionbar(false);
        setUpIndicator(R.drawable.ic_close_white_24dp, R.color.white);

        // With no pinata, the tiers view and list are left empty and no shown-event is tracked.
        Pinata pinata = PinataManager.getInstance().getPinata();
        if (pinata != null) {
            mTiersView.setTiers(pinata.getTiers());
            mList.setLayoutManager(new LinearLayoutManager(getContext()));
            PinataRestaurantListAdapter adapter = new PinataRestaurantListAdapter(pinata.getOffers());
            adapter.setOnOfferSelectedListener(offer -> {
                // Null offers and offers lacking a reservation are dropped here, so the presenter
                // only receives offers that carry one.
                if (offer == null || offer.getReservation() == null) return;
                getPresenter().acceptPinata(pinata.getId(), offer);
            });
            mList.setAdapter(adapter);

            // A null saved state means first creation, so the offers-shown event is tracked once
            // and not again after recreation.
            if (savedInstanceState == null) {
                EventBus.getDefault().post(new TrackerEvent.PinataOffersShownEvent(pinata, CartManager.getInstance().getSelectedAddress()));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so tick events reach the fragment only between onStart
        // and onStop; onStop unregisters before calling super, mirroring this order.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onWindowInsetTopChanged(int topInset) {
        super.onWindowInsetTopChanged(topInset);
        // add insets to toolbar
        ViewUtils.setPaddingTop(mToolbar, topInset);

        // add toolbar height
        int actionBarHeight = Utils.getAttributeDimension(getContext(), R.attr.actionBarSize);
        // The height is set outright rather than added to, so repeated inset changes do not pile
        // up; for example, a 56 px action bar size with a 24 px inset gives 80 px, with 24 px top
        // padding.
        mToolbar.getLayoutParams().height = actionBarHeight + topInset;
    }

    @Override
    public void onProgressChanged(boolean isInProgress) {
        if (isInProgress) {
            // Shows or hides the progress dialog to match the presenter's in-progress state.
            DialogUtils.showProgress(getActivity(), R.string.please_wait);
        } else {
            DialogUtils.hideProgress(getActivity());
        }
    }

    @Override
    public void onPinataOfferAccepted(PinataOffer pinataOffer) {
        // The event carries the pinata as PinataManager holds it at this moment, together with the
        // accepted offer.
        EventBus.getDefault().post(new PinataOfferAcceptedEvent(PinataManager.getInstance().getPinata(), pinataOffer));
    }

    @Override
    public void onPinataOfferError() {
        DialogUtils.alert(getActivity(), R.string.failure, R.string.pinata_accept_failed, DIALOG_TAG_PINATA_ACCEPT_ERROR);
    }


    @SuppressWarnings("WeakerAccess")
    public class PinataOfferAcceptedEvent {
        private Pinata mPinata;
        private PinataOffer mAcceptedOffer;

        PinataOfferAcceptedEvent(Pinata pinata, PinataOffer acceptedOffer) {
            mPinata = pinata;
            mAcceptedOffer = acceptedOffer;
        }

        public Pinata getPinata() {
            return mPinata;
        }

        public PinataOffer getAcceptedOffer() {
            return mAcceptedOffer;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onPinataTimerTickEvent(PinataManager.PinataTimerTickEvent event) {
        // Formats the remaining milliseconds as minutes and seconds inside the time-left string;
        // mTimeLeft must still be bound, which holds between onStart and onStop.
        mTimeLeft.setText(getString(R.string.pinata_time_left, Utils.formatMillisToMinutesSeconds(event.getMillisLeft())));
    }
}
