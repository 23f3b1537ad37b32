/*
 * Runs the home screen: a welcome message, a spinner of the user's saved addresses, and a bottom
 * sheet listing open past orders that can be reordered or rated. The presenter loads addresses,
 * reorder history and reorder details and reports back through the HomeFragmentView callbacks,
 * while user actions are posted as EventBus events. mOrders is shared between onStart,
 * onReorderHistory and the error and stop paths: null means "not fetched", and onStop resets it so
 * the next onStart fetches again. onViewCreated must build mOrdersSheetBehavior and mOrdersAdapter
 * before onStart uses them; the bottom sheet, list, spacer and scroll view are optional and are
 * null-checked wherever the code touches them.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.clickdelivery.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.MenuItem;
import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.api.model.Reorder;
import gr.bribenor.com.clickdelivery.api.model.UserOrder;
import gr.bribenor.com.clickdelivery.global.AppState;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.tracker.event.ScreenType;
import gr.bribenor.com.clickdelivery.ui.activity.HomeActivity;
import gr.bribenor.com.clickdelivery.ui.adapter.AddressSpinnerAdapter;
import gr.bribenor.com.clickdelivery.ui.adapter.ReorderListAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.HomeFragmentPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.HomeFragmentView;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import icepick.State;

import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

@RequiresPresenter(HomeFragmentPresenter.class)
public class HomeFragment extends BaseFragment<HomeFragmentPresenter>
		implements AdapterView.OnItemSelectedListener, HomeFragmentView {
	private static final String ARGS_CURRENT_USER_LOCATION = "args_current_user_location";

	private static final String ARG_REORDER_ID = "arg_reorder_id";

	private static final String DIALOG_TAG_REORDER_LOAD_ERROR = "reorder_load_error_dialog";

	@BindView(R.id.addresses_container)
	ViewGroup mAddressesContainer;

	@BindView(R.id.addresses_spinner)
	AppCompatSpinner mAddressesSpinner;

	@BindView(R.id.addresses_spinner_wrapper)
	ViewGroup mAddressesSpinnerWrapper;

	@BindView(R.id.anonymous_spacer)
	View mAnonymousSpacer;

	@BindView(R.id.background)
	ImageView mBackground;

	private Location mLocation;

	@BindView(R.id.login_button)
	Button mLoginButton;

	/**
	 * Holds only open orders after onReorderHistory filters them; null means not yet fetched, so
	 * onStart requests history, while an empty list means fetched with nothing to show.
	 */
	@State(ParcelerBundler.class)
	List<UserOrder> mOrders;

	@BindView(R.id.orders_bottom_sheet)
	ViewGroup mOrdersBottomSheet;

	@BindView(R.id.orders_list)
	RecyclerView mOrdersList;

	private ReorderListAdapter mOrdersAdapter;

	/**
	 * Stays null when the layout has no orders bottom sheet; every use is null-checked or guarded
	 * by mOrdersBottomSheet.
	 */
	private BottomSheetBehavior mOrdersSheetBehavior;

	@BindView(R.id.progress)
	ProgressWheel mProgress;

	@BindView(R.id.scroll)
	ScrollView mScrollView;

	private AddressSpinnerAdapter mSpinnerAdapter;

	@BindView(R.id.welcome_message)
	TextView mWelcomeMessage;

	/**
	 * onBottomSheetStateChanged only ever stores EXPANDED or COLLAPSED here; onStart applies it to
	 * the sheet when orders are shown again.
	 */
	@State
	int mBottomSheetState = BottomSheetBehavior.STATE_COLLAPSED;

	/**
	 * Zero means no pending reorder; onViewCreated consumes a positive id once and resets it to 0.
	 */
	private long mReorderId;

	/**
	 * Instantiates new Home Fragment passing the id of a Reorder.
	 */
	public static HomeFragment newInstance(Long reorderId) {
		// The id is unboxed by putLong, so callers must pass a non-null value.
		Bundle args = new Bundle(1);
		args.putLong(ARG_REORDER_ID, reorderId);

		HomeFragment fragment = new HomeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Instantiates new Home Fragment passing the id of a Reorder and the current user location.
	 */
	public static HomeFragment newInstance(Long reorderId, Location currentLocation) {
		// The location may be null; onStart then requests history and addresses without a
		// location.
		Bundle args = new Bundle(2);
		args.putLong(ARG_REORDER_ID, reorderId);
		args.putParcelable(ARGS_CURRENT_USER_LOCATION, currentLocation);

		HomeFragment fragment = new HomeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is only set by the newInstance factories, so the fragment must be created
		// through one of them.
		mReorderId = getArguments().getLong(ARG_REORDER_ID, 0);
		mLocation = getArguments().getParcelable(ARGS_CURRENT_USER_LOCATION);

		mScreenType = ScreenType.HOME;
		mScreenName = ScreenType.HOME.toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setBackground();

		Animation startOrderButtonAni =
				AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_up);

		view.findViewById(R.id.start_order_button)
			.startAnimation(startOrderButtonAni);

		// The presenter may still be loading from before the view was recreated, so the progress
		// state is synced immediately.
		updateProgress(getPresenter().isLoadingAddresses());

		if (mOrdersBottomSheet != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Sheet height is the screen height minus a top margin, e.g. 1920 px minus a 200 px
			// margin gives 1720 px, so an expanded sheet leaves that strip of the screen
			// uncovered.
			mOrdersBottomSheet.getLayoutParams().height =
					metrics.heightPixels - getResources().getDimensionPixelSize(
							R.dimen.home_orders_bottom_sheet_top_margin
					);
			mOrdersBottomSheet.requestLayout();
			ViewCompat.setNestedScrollingEnabled(mOrdersBottomSheet, false);

			mOrdersSheetBehavior =
					BottomSheetBehavior.from(mOrdersBottomSheet);
			mOrdersSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

				@Override
				public void onStateChanged(View bottomSheet, int newState) {
					HomeFragment.this.onBottomSheetStateChanged(bottomSheet, newState);
				}

				@Override
				public void onSlide(View bottomSheet, float slideOffset) {
					HomeFragment.this.onBottomSheetSlide(bottomSheet, slideOffset);
				}
			});

			// The arrow toggles only between collapsed and expanded; other states such as dragging
			// or settling fall through the switch unchanged, and any exception is logged instead
			// of crashing.
			view.findViewById(R.id.orders_bottom_sheet_arrow).setOnClickListener(v -> {
				try {
					switch (mOrdersSheetBehavior.getState()) {
						case BottomSheetBehavior.STATE_COLLAPSED:
							mOrdersSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
							break;

						case BottomSheetBehavior.STATE_EXPANDED:
							mOrdersSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
							break;
					}
				} catch (Exception e) {
					Crashlytics.logException(e);
				}
			});

			// The sheet starts hidden; onStart or onReorderHistory shows it only once there are
			// open orders.
			mOrdersBottomSheet.setVisibility(View.GONE);
		}

		if (mOrdersList != null) {
			mOrdersList.setLayoutManager(new LinearLayoutManager(getContext()));

			mOrdersAdapter = new ReorderListAdapter();
			mOrdersAdapter.setOnActionListener((action, order) -> {
				// Null or closed orders ignore both actions.
				if (order == null || !order.isOpen())
					return;

				// A reorder already in flight blocks another, so repeated taps don't start
				// parallel requests.
				if (action == ReorderListAdapter.Action.REORDER && !getPresenter().isLoadingReorder()) {
					CartManager.getInstance().setSelectedAddress(null);

					getPresenter().requestReorder(order.getId());
				}
				else if (action == ReorderListAdapter.Action.ADD_RATING) {
					EventBus.getDefault().post(new UserOrderFragment.OpenUserOrderRatingAddEvent(order));
				}
			});
			mOrdersList.setAdapter(mOrdersAdapter);

		}

		// The root view has to hold focus for its key listener to receive the back key.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener((v, keyCode, event) -> {
			// Back collapses an expanded sheet and consumes the event; in every other case
			// returning false lets the back press proceed normally.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& mOrdersSheetBehavior != null
					&& mOrdersSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
					&& mOrdersBottomSheet != null)
			{

				mOrdersSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

				return true;
			}
			return false;
		});

		final View logo = view.findViewById(R.id.logo);
		// The original padding is captured once, so repeated inset dispatches add insets.getSystemWindowInsetTop() to
		// this base instead of piling up.
		final int paddingTop = logo.getPaddingTop();

		ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
			ViewUtils.setPaddingTop(logo, paddingTop + insets.getSystemWindowInsetTop());

			return insets;
		});

		// Only on first creation: after recreation savedInstanceState is non-null, so the reorder
		// is not requested again, and zeroing the id stops later runs from reusing it.
		if (mReorderId > 0L && savedInstanceState == null) {
			getPresenter().requestReorder(mReorderId);
			mReorderId = 0L;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Registration here is paired with unregister in onStop, so events are received only while
		// the fragment is started.
		EventBus.getDefault().register(this);

		setActionbarColor(android.R.color.transparent);
		setActionBarTexts(null, null);

		if (UserManager.getInstance().isLoggedIn()) {
			if (!getPresenter().isLoadingAddresses())
				getPresenter().requestAddresses(mLocation, true);

			if (mAnonymousSpacer != null)
				mAnonymousSpacer.setVisibility(View.GONE);

			mLoginButton.setVisibility(View.GONE);

			CharSequence welcome = Utils.getText(
					getActivity(),
					R.string.home_welcome_message,
					UserManager.getInstance().getUser().getFirstNameVocative()
			);

			mWelcomeMessage.setText(welcome);
		}
		else {
			// Anonymous users never see order history, so any kept list is dropped.
			mOrders = null;
			mLoginButton.setVisibility(View.VISIBLE);

			if (mAnonymousSpacer != null)
				mAnonymousSpacer.setVisibility(View.VISIBLE);

			mWelcomeMessage.setText(R.string.home_welcome_message_anonymous);
		}

		if (mOrdersBottomSheet != null) {
			int bottomPadding = 0;

			// With nothing to show, history is fetched only if it was never fetched, the user is
			// logged in, and no request is running; the sheet stays hidden until onReorderHistory
			// decides.
			if (mOrders == null || mOrders.isEmpty()) {
				if (mOrders == null && UserManager.getInstance().isLoggedIn() && !getPresenter().isLoadingReorderHistory()) {
					if (mLocation != null)
						getPresenter().requestReorderHistory(mLocation);
					else
						getPresenter().requestReorderHistory();
				}

				mOrdersBottomSheet.setVisibility(View.GONE);
			}
			else {
				mOrdersAdapter.setOrders(mOrders);
				mOrdersBottomSheet.setVisibility(View.VISIBLE);
				// Restores the saved state and applies slide offset 0 or 1 directly, so padding
				// and arrow rotation match the state without waiting for a slide callback.
				mOrdersSheetBehavior.setState(mBottomSheetState);

				if (mBottomSheetState == BottomSheetBehavior.STATE_COLLAPSED) {
					onBottomSheetSlide(mOrdersBottomSheet, 0F);
				}
				else {
					onBottomSheetSlide(mOrdersBottomSheet, 1F);
				}

				// The scroll view gets bottom padding equal to the sheet's peek height so its last
				// content is not covered by the collapsed sheet; it is 0 when the sheet is hidden.
				bottomPadding = getResources().getDimensionPixelSize(R.dimen.home_orders_bottom_sheet_peek_height);
			}

			ViewUtils.setPaddingBottom(mScrollView, bottomPadding);
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);

		if (mOrdersSheetBehavior != null)
			mOrdersSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

		// Clearing the list forces onStart to fetch history again the next time the fragment
		// starts.
		mOrders = null;

		super.onStop();
	}

	// region HomeFragmentView
	@Override
	public void onProgressChange(boolean progress) {
		updateProgress(progress);
	}

	@Override
	public void onAddresses(List<Address> addresses) {
		// Dropping the adapter makes onStartOrderClick send a null address and updateProgress keep
		// the address section hidden.
		if (addresses == null || addresses.isEmpty()) {
			mSpinnerAdapter = null;
			mAddressesSpinnerWrapper.setVisibility(View.GONE);
			mAddressesContainer.setVisibility(View.GONE);
		}
		else {
			mSpinnerAdapter = new AddressSpinnerAdapter(addresses);

			// The listener is detached while the adapter and position 0 are set, so this
			// programmatic selection does not reach onItemSelected.
			mAddressesSpinner.setOnItemSelectedListener(null);
			mAddressesSpinner.setAdapter(mSpinnerAdapter);
			mAddressesSpinner.setSelection(0, false);
			mAddressesSpinner.setOnItemSelectedListener(this);
			mAddressesSpinnerWrapper.setVisibility(View.VISIBLE);
			mAddressesContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(Throwable error) {
		mAddressesSpinnerWrapper.setVisibility(View.GONE);
		mAddressesContainer.setVisibility(View.GONE);
	}

	@Override
	public void onReorderHistoryProgressChange(boolean progress) {
		if (mOrdersBottomSheet != null) {
			// The sheet shows only when loading has finished and open orders exist.
			mOrdersBottomSheet.setVisibility(!progress && mOrders != null && !mOrders.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onReorderHistory(List<UserOrder> orders) {
		// A null list leaves mOrders as it was. With no scheduler set, the RxJava chain runs
		// synchronously, so mOrders holds the filtered list before the code below runs; e.g. 5
		// orders of which 2 are open leave 2.
		if (orders != null) {
			// Keep only the orders that are open
			Observable.from(orders)
					  .filter(UserOrder::isOpen)
					  .toList()
					  .subscribe(openOrders -> mOrders = openOrders);
		}

		if (mOrdersBottomSheet != null) {
			// A null or empty list hides the sheet and sets the scroll padding to 0; otherwise the
			// sheet shows and the padding is set to the peek height, as in onStart.
			mOrdersAdapter.setOrders(mOrders);

			int bottomPadding = 0;

			if (mOrders == null || mOrders.isEmpty()) {
				mOrdersBottomSheet.setVisibility(View.GONE);
			}
			else {
				mOrdersBottomSheet.setVisibility(View.VISIBLE);

				bottomPadding = getResources().getDimensionPixelSize(R.dimen.home_orders_bottom_sheet_peek_height);
			}

			ViewUtils.setPaddingBottom(mScrollView, bottomPadding);
		}
	}

	@Override
	public void onReorderHistoryError(Throwable error) {
		// A failed fetch clears the list, so the next onStart retries it.
		mOrders = null;
		mOrdersAdapter.setOrders(null);

		if (mOrdersBottomSheet != null)
			mOrdersBottomSheet.setVisibility(View.GONE);
	}

	@Override
	public void onReorderProgressChanged(boolean loading) {
		if (loading)
			DialogUtils.showProgress(getActivity(), R.string.please_wait);
		else
			DialogUtils.hideProgress(getActivity());
	}

	@Override
	public void onReorder(Reorder reorder, Map<String, MenuItem> items) {
		EventBus.getDefault().post(new UserOrderFragment.ReorderDetailsFetched(reorder, items, true));
	}

	@Override
	public void onReorderError(Throwable error) {
		DialogUtils.alert(
				getActivity(),
				R.string.failure,
				R.string.user_reorder_load_error,
				DIALOG_TAG_REORDER_LOAD_ERROR
		);
	}
	// endregion HomeFragmentView

	// region OnItemSelectedListener
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A position equal to the address count, one past the last address (with 3 addresses,
		// position 3), posts AddAddressClickedEvent; other positions only change the selection
		// that onStartOrderClick reads.
		if (position == mSpinnerAdapter.getAddresses().size()) {
			EventBus.getDefault().post(new AddAddressClickedEvent());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Empty on purpose
	}
	// endregion OnItemSelectedListener

	@OnClick(R.id.login_button)
	void onLoginClicked() {
		EventBus.getDefault().post(new LoginClickedEvent());
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.start_order_button)
	public void onStartOrderClick() {
		// The address stays null for anonymous users, when no addresses were loaded, or while
		// addresses are still loading.
		Address selectedAddress = null;

		if (UserManager.getInstance().isLoggedIn()
				&& mSpinnerAdapter != null
				&& !getPresenter().isLoadingAddresses()) {
			selectedAddress = mSpinnerAdapter.getItem(mAddressesSpinner.getSelectedItemPosition());
		}
		EventBus.getDefault().post(new StartOrderClickedEvent(selectedAddress));
	}

	@SuppressWarnings("unused")
	@Optional
	@OnClick(R.id.order_history_button)
	void onOrderHistoryButtonClick() {
		EventBus.getDefault().post(new OpenOrderHistoryEvent());
	}

	private void setBackground() {
		// Uses the provisioned image for the screen density when there is one; with no
		// provisioning or an empty image string the bundled home_bg is loaded, and it also
		// replaces a provisioned image that fails to load.
		Provisioning provisioning = AppState.getInstance().getProvisioning();

		String image = null;
		if (provisioning != null) {
			float density = getResources().getDisplayMetrics().density;
			image = provisioning.getImageForDensity(density);
		}

		Picasso picasso = Picasso.with(getContext());
		RequestCreator request =
				(!TextUtils.isEmpty(image)
						? picasso.load(image).error(R.drawable.home_bg)
						: picasso.load(R.drawable.home_bg));
		request.fit()
			   .centerCrop()
			   .into(mBackground);
	}

	/**
	 * While loading, the container is shown with only the progress wheel inside; afterwards the
	 * spinner and container show only for a logged-in user whose adapter has addresses.
	 */
	private void updateProgress(boolean progressEnabled) {
		if (progressEnabled) {
			mAddressesSpinnerWrapper.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
			mAddressesContainer.setVisibility(View.VISIBLE); // We need to show the whole thing so that the progress shows
		}
		else {
			mProgress.setVisibility(View.GONE);

			if (UserManager.getInstance().isLoggedIn() && mSpinnerAdapter != null && mSpinnerAdapter.hasAddresses()) {
				mAddressesSpinnerWrapper.setVisibility(View.VISIBLE);
				mAddressesContainer.setVisibility(View.VISIBLE);
			}
			else {
				mAddressesSpinnerWrapper.setVisibility(View.GONE);
				mAddressesContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Every state other than expanded, including dragging, settling and hidden, is stored as
	 * collapsed.
	 */
	private void onBottomSheetStateChanged(View bottomSheet, int newState) {
		if (newState == BottomSheetBehavior.STATE_EXPANDED) {
			mBottomSheetState = BottomSheetBehavior.STATE_EXPANDED;
		}
		else {
			mBottomSheetState = BottomSheetBehavior.STATE_COLLAPSED;
		}
	}

	/**
	 * The slide offset is doubled and capped at 1, so the effect is complete halfway up: with a 16
	 * px spacing and slideOffset 0.25, offset is 0.5, padding 8 px and the arrow is rotated 90°;
	 * from 0.5 upward padding is 0 and rotation 180°. Resources are read only while the fragment
	 * is added; otherwise the target padding is 0.
	 */
	private void onBottomSheetSlide(View bottomSheet, float slideOffset) {
		int target;
		if (isAdded())
			target = (int) getResources().getDimension(R.dimen.generic_horizontal_spacing);
		else
			target = 0;

		float offset = Math.min(1F, slideOffset * 2F);

		int padding = (int) (target * (1F - offset));

		bottomSheet.findViewById(R.id.orders_bottom_sheet_arrow).setRotation(180F * offset);

		bottomSheet.setPadding(padding, 0, padding, 0);
	}

	/**
	 * Lets another screen collapse the sheet through the event bus; it only arrives between
	 * onStart and onStop.
	 */
	@Subscribe
	public void onCloseBottomSheetEvent(HomeActivity.CloseBottomSheetEvent event) {
		if (mOrdersSheetBehavior != null)
			mOrdersSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
	}

	/**
	 * Carries an order id; as a non-static inner class each instance also keeps a reference to its
	 * fragment.
	 */
	public class OrderDetailsRequestedEvent {
		private long mOrderId;

		OrderDetailsRequestedEvent(long orderId) {
			mOrderId = orderId;
		}

		public long getOrderId() {
			return mOrderId;
		}
	}

	public final static class AddAddressClickedEvent { }

	/**
	 * Carries the address chosen in the spinner, which onStartOrderClick leaves null when none
	 * applies.
	 */
	public final static class StartOrderClickedEvent {
		private Address mAddress;

		StartOrderClickedEvent(Address address) {
			mAddress = address;
		}

		public Address getAddress() {
			return mAddress;
		}
	}

	public final static class LoginClickedEvent { }

	public final static class OpenOrderHistoryEvent { }
}
