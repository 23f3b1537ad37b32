/*
 * Shows a restaurant's offers in a vertical list and turns a tap on an offer into an
 * OfferSelectedEvent on the default EventBus. newInstance packs the offer list and the restaurant
 * into the arguments with Parceler, and onViewCreated unpacks them to build the adapter, so the
 * fragment has to be created through newInstance. A boolean gate and a Handler together let one
 * selection through and then block further ones until a 550 ms reset runs. onPause drops pending
 * resets and onResume reopens the gate, so the gate is never left closed after a pause.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.bribenor.com.clickdelivery.api.model.Offer;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.ui.adapter.MenuOfferListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class OfferListFragment extends BaseFragment {
  private static final String ARG_OFFERS = "arg_offers";
  private static final String ARG_RESTAURANT = "arg_restaurant";
  @BindView(R.id.list)
  RecyclerView mList;
  @BindView(R.id.progress)
  ProgressWheel mProgress;

  /**
   * Runs the delayed gate resets on the looper of the thread that constructs the fragment.
   */
  private Handler mEventPostingHandler = new Handler();
  /**
   * Gate flag: true means the next selection is posted as an event.
   */
  private boolean mIsEventPosting = true;

  private MenuOfferListAdapter mMenuOfferListAdapter;

  public static OfferListFragment newInstance(List<Offer> offers,Restaurant restaurant) {
    OfferListFragment fragment = new OfferListFragment();
    final Bundle args = new Bundle();

    args.putParcelable(ARG_OFFERS, Parcels.wrap(offers));
    args.putParcelable(ARG_RESTAURANT, Parcels.wrap(restaurant));
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_simple_list, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mProgress.setVisibility(View.GONE);

    // Reads the values stored by newInstance; the restaurant's open state is then passed to the
    // adapter.
    List<Offer> offers = Parcels.unwrap(getArguments().getParcelable(ARG_OFFERS));
    Restaurant restaurant = Parcels.unwrap(getArguments().getParcelable(ARG_RESTAURANT));

    mList.setLayoutManager(new LinearLayoutManager(getActivity()));

    mMenuOfferListAdapter = new MenuOfferListAdapter(getContext(), offers, restaurant.isOpen());
    mMenuOfferListAdapter.setOnOfferSelectedListener(offer -> handleMultyEventsPosting(offer));

    mList.setAdapter(mMenuOfferListAdapter);
  }

  @Override
  public void onPause() {
    // Pending resets are dropped here, so a gate closed just before a pause stays closed until
    // onResume reopens it.
    removeEventPostingHandler();

    super.onPause();
  }

  @Override
  public void onResume() {
    // Reopened unconditionally because onPause may have removed the reset that would otherwise
    // have opened the gate.
    mIsEventPosting = true;

    super.onResume();
  }

  /**
   * The first selection closes the gate, posts the event and cancels every pending reset. Every
   * selection then schedules a reset 550 ms later, so a later selection gets through again.
   */
  private void handleMultyEventsPosting(Offer offer) {
    //prevent double click on offer(s)
    mMenuOfferListAdapter.removeSingleClickHandler();

    // Example: a tap at 0 ms posts the event, closes the gate and schedules a reset for 550 ms; a
    // tap at 300 ms is blocked and queues another reset for 850 ms; a tap at 600 ms passes, and
    // its removal call drops the 850 ms reset.
    if (mIsEventPosting) {
      mIsEventPosting = false;
      EventBus.getDefault().post(new OfferListFragment.OfferSelectedEvent(offer));
      removeEventPostingHandler();
    }

    // Scheduled on every call, including blocked ones, so a blocked tap also queues its own
    // reopening.
    mEventPostingHandler.postDelayed(() -> {
      mIsEventPosting = true;
    }, 550L);

  }

  private void removeEventPostingHandler() {
    if (mEventPostingHandler != null) {
      mEventPostingHandler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * Carries the chosen offer to EventBus subscribers.
   */
  public static class OfferSelectedEvent {
    private Offer mOffer;

    public OfferSelectedEvent(Offer offer) {
      mOffer = offer;
    }

    public Offer getOffer() {
      return mOffer;
    }
  }
}
