/*
 * Shows one past order, identified by an ID argument: UserOrderPresenter loads it, calls back
 * onOrder, and applyOrder fills a RecyclerView with a header (restaurant contact, delivery
 * address, rate button), the products, and a footer (total, payment method, existing rating). The
 * loaded order lives in mOrder and is saved through Icepick, so a recreated fragment shows it
 * without a new request. Tapping add-to-cart clears the cart and asks the presenter for reorder
 * details, which are posted on EventBus for other screens, as are rating requests. EventBus
 * registration spans onStart to onStop, so sticky refresh requests and dialog results arrive only
 * while the fragment is started.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Rating;
import gr.bribenor.com.clickdelivery.api.model.Reorder;
import gr.bribenor.com.clickdelivery.api.model.UserOrder;
import gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.ui.adapter.UserOrderProductListAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.ConfirmDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.DialogOptions;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.UserOrderPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserOrderView;
import gr.bribenor.com.clickdelivery.ui.transform.CropCircleTransformation;

import icepick.State;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

@RequiresPresenter(UserOrderPresenter.class)
public class UserOrderFragment extends BaseFragment<UserOrderPresenter> implements UserOrderView
{
	private static final String ARG_ORDER_ID = "arg_order_id";
	/**
	 * Set by newInstance and reset to false by applyOrder after its first use, so the rating
	 * screen opens at most once per fragment.
	 */
	private static final String ARG_OPEN_ADD_RATING = "arg_open_add_rating";

	private static final String DIALOG_TAG_REORDER_LOAD_ERROR = "reorder_load_error_dialog_tag";
	/**
	 * Key under which the wrapped Rating is placed in the edit-confirm dialog's data Bundle.
	 */
	private static final String DIALOG_DATA_RATING = "dialog_data_rating";
	/**
	 * Tag given to the edit-confirm dialog; onDismissedEvent matches it to ignore dismissals of
	 * other dialogs.
	 */
	private static final String DIALOG_TAG_RATING_EDIT_CONFIRM = "rating_edit_confirm_dialog";

	/**
	 * Built in onCreate and used by setupActionBar to format the submission date for the action
	 * bar subtitle.
	 */
	private DateFormat mDateFormat;

	@BindView(R.id.progress)
	ProgressWheel mProgress;

	@BindView(R.id.list)
	RecyclerView mList;

	@BindView(R.id.connection_error_container)
	ViewGroup mErrorContainer;

	@BindView(R.id.add_to_cart)
	Button mAddToCart;

	@BindView(R.id.restaurant_closed)
	TextView mRestaurantClosed;

	private UserOrderProductListAdapter mListAdapter;

	/**
	 * Null until the presenter delivers the order; ParcelerBundler lets Icepick keep it across
	 * recreation, which is how onViewCreated can skip reloading.
	 */
	@State(ParcelerBundler.class)
	UserOrder mOrder;

	public static UserOrderFragment newInstance(long orderId)
	{
		// Opens the order without triggering the add-rating screen.
		return newInstance(orderId, false);
	}

	public static UserOrderFragment newInstance(long orderId, boolean openAddRating)
	{
		Bundle args = new Bundle(2);
		args.putLong(ARG_ORDER_ID, orderId);
		args.putBoolean(ARG_OPEN_ADD_RATING, openAddRating);

		UserOrderFragment fragment = new UserOrderFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mDateFormat = new SimpleDateFormat("d MMM yyyy - HH:mm", Locale.getDefault());

		// The options menu, holding only the favorite toggle, is enabled for the clickdelivery
		// flavor alone.
		setHasOptionsMenu(Utils.isClickdeliveryFlavor());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_user_order, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		mProgress.setVisibility(View.GONE); // Default

		//RecyclerView list setup
		mList.setLayoutManager(new LinearLayoutManager(getContext()));
		// The adapter starts with no products; applyOrder supplies header, footer and products
		// once mOrder is known.
		mListAdapter = new UserOrderProductListAdapter(null);
		mList.setAdapter(mListAdapter);

		if (mOrder == null)
		{
			// The presenter may still be loading from a previous view of this fragment; checking
			// first avoids a duplicate request for the same order.
			if (!getPresenter().isLoadingOrder())
			{
				loadOrder();
			}

			// The favorite item reads mOrder, so the menu stays hidden until an order is present.
			setMenuVisibility(false);
		}
		else
		{
			applyOrder();
			setMenuVisibility(true);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Called here as well as in applyOrder so the titles and colour are reapplied each time
		// the fragment restarts; with no order yet the texts are cleared.
		setupActionBar();
		// Registering delivers any pending sticky UserOrderRatingRefreshRequest right away, so a
		// rating change made while this fragment was stopped still triggers a reload.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop()
	{
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.menu_user_order, menu);
		updateFavoriteMenuItem(menu.findItem(R.id.menu_favorite));

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.menu_favorite)
		{
			// Toggling flips mOrder's favorite flag at once, so the following update already shows
			// the new icon and title.
			toggleFavoriteOrder();
			updateFavoriteMenuItem(item);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onProgressChanged(boolean inProgress)
	{
		if (inProgress)
		{
			mProgress.setVisibility(View.VISIBLE);
			mList.setVisibility(View.GONE);
			// Add-to-cart and the closed label are hidden while loading and are not restored in
			// the else branch; applyOrder or onError decides them afterwards.
			mAddToCart.setVisibility(View.GONE);
			mRestaurantClosed.setVisibility(View.GONE);
		}
		else
		{
			mProgress.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
		}

		// Reads pending requests rather than inProgress, so the button stays disabled while a
		// reorder request is still running.
		mAddToCart.setEnabled(!getPresenter().hasPendingRequests());
	}

	@Override
	public void onOrder(UserOrder order)
	{
		mOrder = order;
		applyOrder();
	}

	@Override
	public void onError(Throwable e)
	{
		setMenuVisibility(false);

		// Show error
		mErrorContainer.setVisibility(View.VISIBLE);
		mList.setVisibility(View.GONE);
		mAddToCart.setVisibility(View.GONE);
		mRestaurantClosed.setVisibility(View.GONE);
	}

	@Override
	public void onReorderProgressChanged(boolean inProgress)
	{
		// The spinner follows whether any request is pending, not just the reorder, so it stays
		// visible if an order load overlaps a reorder.
		mProgress.setVisibility(getPresenter().hasPendingRequests() ? View.VISIBLE : View.GONE);

		mAddToCart.setEnabled(!getPresenter().hasPendingRequests());
	}

	@Override
	public void onReorder(Reorder reorder, Map<String, gr.bribenor.com.clickdelivery.api.model.MenuItem> menuItems)
	{
		// The fetched reorder and its menu items are handed off on EventBus; isFromHome defaults
		// to false for this source.
		EventBus.getDefault().post(new ReorderDetailsFetched(reorder, menuItems));
	}

	@Override
	public void onReorderError(Throwable e)
	{
		DialogUtils.alert(getActivity(), R.string.failure, R.string.user_reorder_load_error, DIALOG_TAG_REORDER_LOAD_ERROR);
	}

	@OnClick({ R.id.add_to_cart })
	void onAddToCartClicked()
	{
		if (mOrder == null)
		{
			return;
		}

		// Clear the existing cart
		CartManager.getInstance().reset();
		getPresenter().requestReorder(mOrder.getId());
	}

	@OnClick({ R.id.refresh_button })
	void onRefreshClicked()
	{
		if (!getPresenter().isLoadingOrder())
		{
			loadOrder();
		}
	}

	@Subscribe(sticky = true)
	public void UserOrderRatingRefreshRequest(UserOrderRatingRefreshRequest event)
	{
		// Events for other orders are left in place, still sticky, for whichever listener they
		// belong to.
		if (event.getOrder().getId() != getArguments().getLong(ARG_ORDER_ID))
		{
			return;
		}

		// Removes the sticky event of this type so the next onStart registration does not deliver
		// it again and reload a second time.
		EventBus.getDefault().removeStickyEvent(event.getClass()); // do not fire again in case of subscription
		loadOrder();
	}

	private void loadOrder()
	{
		// The ID comes from the arguments rather than mOrder, so this works both for the first
		// load and for a refresh after an error.
		long orderId = getArguments().getLong(ARG_ORDER_ID);
		getPresenter().requestOrder(orderId);
	}

	private void openAddRating()
	{
		EventBus.getDefault().post(new OpenUserOrderRatingAddEvent(mOrder));
	}

	private void applyOrder()
	{
		// Callers can reach this before any order exists, such as onViewCreated with a null state;
		// all later steps dereference mOrder.
		if (mOrder == null)
		{
			return;
		}

		//Apply actions and data to list
		mListAdapter.setHeaderView(createHeaderView());
		mListAdapter.setFooterView(createFooterView());
		mListAdapter.setProducts(mOrder.getProducts());
		mListAdapter.notifyDataSetChanged();

		//Apply action bar title and subtitle
		setupActionBar();
		setMenuVisibility(true);

		mList.setVisibility(View.VISIBLE);
		mErrorContainer.setVisibility(View.GONE);

		// An open restaurant offers add-to-cart; otherwise the closed label takes its place, so
		// exactly one of the two is visible.
		if (mOrder.isOpen())
		{
			mAddToCart.setVisibility(View.VISIBLE);
			mRestaurantClosed.setVisibility(View.GONE);
		}
		else
		{
			mRestaurantClosed.setVisibility(View.VISIBLE);
			mAddToCart.setVisibility(View.GONE);
		}

		// Load add/edit rating
		if (getArguments().getBoolean(ARG_OPEN_ADD_RATING, false) && mOrder.canBeRated() && !mOrder.isRated())
		{
			// Open the rating only once
			getArguments().putBoolean(ARG_OPEN_ADD_RATING, false);

			// Reached only when the fragment was opened with openAddRating true and the order is
			// ratable but not yet rated; the argument was cleared just above, so a later reload or
			// recreation will not open it again.
			openAddRating();
		}
	}

	private View createHeaderView()
	{
		// Inflated against mList without attaching, so the list's layout params apply while the
		// adapter decides placement.
		View header = LayoutInflater.from(getContext()).inflate(R.layout.list_header_user_order, mList, false);

		ViewGroup contactContainer = header.findViewById(R.id.restaurant_contact_container);
		if (contactContainer != null)
		{
			// Contact details need both a phone number and restaurant data; missing either hides
			// the whole contact block.
			if (TextUtils.isEmpty(mOrder.getContactPhone()) || mOrder.getRestaurant() == null)
			{
				contactContainer.setVisibility(View.GONE);
			}
			else
			{
				ImageView restaurantLogo = header.findViewById(R.id.restaurant_logo);
				if (restaurantLogo != null)
				{
					Picasso.with(getContext())
							.load(mOrder.getRestaurant().getLogo())
							.transform(CropCircleTransformation.getInstance())
							.error(R.drawable.no_image)
							.placeholder(R.drawable.no_image)
							.into(restaurantLogo);
				}

				TextView restaurantAddress = header.findViewById(R.id.restaurant_address);
				if (restaurantAddress != null)
				{
					restaurantAddress.setText(mOrder.getRestaurant().getAddress());
				}

				ImageButton contactButton = header.findViewById(R.id.restaurant_contact_button);
				if (contactButton != null)
				{
					// The lambda reads mOrder's phone at click time, so it dials whichever order
					// is current when tapped.
					contactButton.setOnClickListener(view -> Utils.startDialerActivity(getContext(), mOrder.getContactPhone()));
				}

				contactContainer.setVisibility(View.VISIBLE);
			}
		}

		TextView address = header.findViewById(R.id.address);
		ViewGroup rateButton = header.findViewById(R.id.rate_button);

		UserOrder.Address deliveryAddress = mOrder.getDeliveryAddress();
		// The delivery address is shown as street, area and city joined by comma separators.
		address.setText(deliveryAddress.getStreet() + ", " + deliveryAddress.getArea() + ", " + deliveryAddress.getCity());

		// Rated or not-yet-ratable orders hide the button; only a ratable, unrated order shows it.
		// The click listener is attached in every case but is only reachable while visible.
		if (mOrder.isRated())
		{
			rateButton.setVisibility(View.GONE);
		}
		else if (mOrder.canBeRated())
		{
			rateButton.setVisibility(View.VISIBLE);
		}
		else
		{
			rateButton.setVisibility(View.GONE); // permanent hidden
		}
		rateButton.setOnClickListener(view -> openAddRating());

		return header;
	}

	private View createFooterView()
	{
		View footer = LayoutInflater.from(getContext()).inflate(R.layout.list_footer_user_order, mList, false);
		TextView total = footer.findViewById(R.id.total);
		ImageView paymentMethodIcon = footer.findViewById(R.id.payment_method_icon);
		TextView paymentMethod = footer.findViewById(R.id.payment_method);

		// The price is formatted with the pattern "0.00" before being placed into the price string
		// resource.
		total.setText(getString(R.string.price, Utils.formatNumber(mOrder.getPrice(), "0.00")));

		// Any payment type other than CREDIT_CARD or PAYPAL, including null, falls through to the
		// cash icon and label.
		if (mOrder.getPaymentType() == UserOrder.PaymentType.CREDIT_CARD)
		{
			paymentMethodIcon.setImageResource(R.drawable.ic_credit_card_24dp);
			paymentMethodIcon.setVisibility(View.VISIBLE);
			paymentMethod.setText(R.string.payment_with_credit_card);
		}
		else if (mOrder.getPaymentType() == UserOrder.PaymentType.PAYPAL)
		{
			paymentMethodIcon.setImageResource(R.drawable.ic_paypal_24dp);
			paymentMethodIcon.setVisibility(View.VISIBLE);
			paymentMethod.setText(R.string.payment_with_paypal);
		}
		else
		{
			paymentMethodIcon.setImageResource(R.drawable.ic_cash_24dp);
			paymentMethodIcon.setVisibility(View.VISIBLE);
			paymentMethod.setText(R.string.payment_with_cash);
		}

		ViewGroup ratingContainer = footer.findViewById(R.id.rating_container);
		// The rating block needs both the rated flag and a Rating object; if either is missing the
		// block is hidden and none of its views are filled.
		if (!mOrder.isRated() || mOrder.getRating() == null)
		{
			ratingContainer.setVisibility(View.GONE);
		}
		else
		{
			// Fetch views only when required
			final Rating rating = mOrder.getRating();
			View ratingLogo = footer.findViewById(R.id.rating_logo);
			TextView ratingName = footer.findViewById(R.id.rating_name);
			TextView ratingQuality = footer.findViewById(R.id.rating_quality);
			TextView ratingSpeed = footer.findViewById(R.id.rating_speed);
			TextView ratingService = footer.findViewById(R.id.rating_service);
			TextView ratingComment = footer.findViewById(R.id.rating_comment);
			TextView ratingDate = footer.findViewById(R.id.rating_date);
			TextView ratingOverall = footer.findViewById(R.id.rating);
			RatingBar ratingBar = footer.findViewById(R.id.rating_bar);
			ImageView ratingActions = footer.findViewById(R.id.rating_actions);

			ratingLogo.setVisibility(View.GONE);
			ratingName.setText(mOrder.getRestaurant().getName());
			// The overall score is shown as text with one decimal via the "0.0" pattern and also
			// drives the bar's star value.
			ratingOverall.setText(Utils.formatNumber(rating.getOverallDecimal(), "0.0"));
			ratingBar.setRating((float) rating.getOverallDecimal());
			ratingQuality.setText(getString(R.string.user_rating_quality, rating.getQuality()));
			ratingSpeed.setText(getString(R.string.user_rating_speed, rating.getDeliveryTime()));
			ratingService.setText(getString(R.string.user_rating_service, rating.getService()));

			// An empty or null comment shows a placeholder in the secondary text colour; the
			// colour is set in both branches because the footer view is newly inflated each time.
			if (TextUtils.isEmpty(rating.getComment()))
			{
				ratingComment.setTextColor(ContextCompat.getColor(getContext(), R.color.secondaryText));
				ratingComment.setText(R.string.user_rating_no_comment);
			}
			else
			{
				ratingComment.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryText));
				ratingComment.setText(rating.getComment());
			}

			// If editing allowed
			if (mOrder.getRating().isEditable())
			{
				// Editable ratings get two entry points: any item in the actions popup posts the
				// rate-interaction event directly, while a long press asks for confirmation first.
				ratingActions.setOnClickListener(view -> {
					PopupMenu menu = new PopupMenu(footer.getContext(), ratingActions);
					menu.getMenuInflater().inflate(R.menu.menu_rating_action, menu.getMenu());
					menu.setOnMenuItemClickListener(menuItem -> {
						EventBus.getDefault().post(new UserOrderListFragment.UserOrderRateInteractionEvent(mOrder));
						return true;
					});
					menu.show();
				});

				ratingContainer.setOnLongClickListener(view -> {
					CharSequence message = Utils.getText(getContext(), R.string.user_order_rating_edit_message, mOrder.getRestaurant().getName());

					Bundle data = new Bundle(2);
					// The rating is wrapped with Parcels so the Bundle can carry it as a
					// Parcelable in the dialog's data.
					data.putParcelable(DIALOG_DATA_RATING, Parcels.wrap(rating));
					DialogOptions options = new DialogOptions.Builder()
													.title(R.string.user_order_rating_edit_title)
													.message(message)
													.accept(R.string.yes)
													.reject(R.string.no)
													.data(data)
													.tag(DIALOG_TAG_RATING_EDIT_CONFIRM)
													.build();
					// The result comes back as a ConfirmDialogFragment.DismissedEvent, handled in
					// onDismissedEvent.
					DialogUtils.confirm(getActivity(), options);
					return true;
				});
			}
			else
			{
				ratingActions.setVisibility(View.GONE);
			}

			// The date row and the logo are hidden, so only the name, scores and comment are shown
			// for this order's rating.
			ratingDate.setVisibility(View.GONE);
			ratingContainer.setVisibility(View.VISIBLE);
		}

		return footer;
	}

	@Subscribe
	public void onDismissedEvent(ConfirmDialogFragment.DismissedEvent event)
	{
		// Dismissals from every confirm dialog reach this subscriber; only an accepted dialog
		// carrying the rating-edit tag posts the rate-interaction event for mOrder.
		if (DIALOG_TAG_RATING_EDIT_CONFIRM.equals(event.getDialogTag()) && event.isAccepted())
		{
			EventBus.getDefault().post(new UserOrderListFragment.UserOrderRateInteractionEvent(mOrder));
		}
	}

	private void setupActionBar()
	{
		if (mOrder != null)
		{
			// Title is the restaurant name and subtitle the submission date, formatted as day,
			// short month, year, then hours and minutes.
			setActionBarTexts(mOrder.getRestaurant().getName(), mDateFormat.format(mOrder.getSubmissionDate()));
		}
		else // null
		{
			setActionBarTexts(null, null);
		}

		hasElevatedActionbar(true);
		setActionbarColor(R.color.colorPrimary);
	}

	/**
	 * Toggle required actions for adding/removing an order from favorites
	 */
	private void toggleFavoriteOrder()
	{
		// Requests are ignored while a favorite change is already in flight, which keeps the local
		// flag and the server request from diverging through rapid taps.
		if (getPresenter().isSettingFavoriteOrder() || mOrder == null)
		{
			return;
		}

		// The action is chosen from the current flag: an order already marked favorite sends
		// REMOVE, otherwise ADD.
		getPresenter().setFavoriteOrderRequest(mOrder.getId(), new FavoriteRequest(
			mOrder.isFavorite() ? FavoriteRequest.Action.REMOVE : FavoriteRequest.Action.ADD
		));

		// The local flag flips right after the request is issued, without waiting for its result.
		mOrder.setFavorite(!mOrder.isFavorite());
	}

	/**
	 * Update favorite order menu item
	 */
	private void updateFavoriteMenuItem(MenuItem menuItem)
	{
		if (menuItem == null)
		{
			return;
		}

		if (mOrder.isFavorite())
		{
			menuItem.setIcon(R.drawable.ic_action_heart_fill);
			menuItem.setTitle(R.string.menu_favorite_remove);
		}
		else
		{
			menuItem.setIcon(R.drawable.ic_action_heart_outline);
			menuItem.setTitle(R.string.menu_favorite_add);
		}
	}

	/**
	 * Event carrying reorder data and the menu items keyed by string; the two-argument constructor
	 * marks it as not coming from home.
	 */
	public static class ReorderDetailsFetched
	{
		private Reorder mReorder;
		private Map<String, gr.bribenor.com.clickdelivery.api.model.MenuItem> mMenuItems;

		// Whether this event comes from the home reorder option
		private boolean mIsFromHome;

		public ReorderDetailsFetched(Reorder reorder, Map<String, gr.bribenor.com.clickdelivery.api.model.MenuItem> menuItems)
		{
			this(reorder, menuItems, false);
		}

		public ReorderDetailsFetched(Reorder reorder, Map<String, gr.bribenor.com.clickdelivery.api.model.MenuItem> menuItems, boolean isFromHome)
		{
			mReorder = reorder;
			mMenuItems = menuItems;
			mIsFromHome = isFromHome;
		}

		public Reorder getReorder()
		{
			return mReorder;
		}

		public Map<String, gr.bribenor.com.clickdelivery.api.model.MenuItem> getMenuItems()
		{
			return mMenuItems;
		}

		public boolean isFromHome()
		{
			return mIsFromHome;
		}
	}

	/**
	 * Refresh this fragment on user order rating change
	 */
	public static class UserOrderRatingRefreshRequest
	{
		private UserOrder mOrder;

		public UserOrderRatingRefreshRequest(UserOrder order)
		{
			mOrder = order;
		}

		public UserOrder getOrder()
		{
			return mOrder;
		}
	}

	public static class OpenUserOrderRatingAddEvent
	{
		private UserOrder mOrder;

		/**
		 * Request to open user order rate fragment for the provided order
		 */
		OpenUserOrderRatingAddEvent(UserOrder order)
		{
			mOrder = order;
		}

		public UserOrder getOrder()
		{
			return mOrder;
		}
	}
}
