/*
 * Fills a restaurant details screen with the restaurant's payment methods, voucher acceptance, an
 * info message, delivery cost, address, weekly schedule, description and a map. newInstance stores
 * the restaurant and an optional list of chain restaurants as Parcels-wrapped arguments, onCreate
 * unwraps them, and onViewCreated copies their values into the bound views. onViewCreated also
 * adds a child map fragment whose ready callback sets the map controls and then posts addMarkers.
 * addMarkers pins either the single restaurant or every chain restaurant and moves the camera to
 * fit them. A touch listener on the map overlay stops the enclosing scroll view from taking drags
 * that start on the map.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.BindViews;

import com.clickdelivery.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.ChainRestaurant;
import gr.bribenor.com.clickdelivery.api.model.Discount;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.RestaurantAddress;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.PinataManager;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

import rx.Observable;

/**
 * The root view of its layout must be a NestedScrollView, because onViewCreated casts the view to
 * one.
 */
public class RestaurantDetailsFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both values are wrapped with
     * Parcels.
     */
    private static final String ARG_RESTAURANT = "arg_restaurant";
    private static final String ARG_CHAIN_RESTAURANTS = "arg_chain_restaurants";

    /**
     * Tag under which onViewCreated adds the child map fragment into map_container.
     */
    private static final String MAP_FRAGMENT_TAG = "map_fragment_tag";

    /**
     * The payment views and mVouchers are bound as optional, so they are null when the layout
     * lacks them; onViewCreated checks only the container before touching the payment views.
     */
    @BindView(R.id.payment_methods_container)
    ViewGroup mPaymentMethodsContainer;
    @BindView(R.id.cash_image)
    ImageView mCashImage;
    @BindView(R.id.cash)
    TextView mCash;
    @BindView(R.id.credit_card_image)
    ImageView mCreditCardImage;
    @BindView(R.id.credit_card)
    TextView mCreditCard;
    @BindView(R.id.paypal_image)
    ImageView mPaypalImage;
    @BindView(R.id.paypal)
    TextView mPaypal;
    @BindView(R.id.vouchers)
    TextView mVouchers;

    @BindView(R.id.message_container)
    ViewGroup mMessageContainer;
    @BindView(R.id.message)
    TextView mMessage;

    @BindView(R.id.address_container)
    ViewGroup mAddressContainer;
    @BindView(R.id.address)
    TextView mAddress;

    @BindView(R.id.map_container)
    FrameLayout mMapContainer;
    @BindView(R.id.map_overlay)
    View mMapOverlay;

    @BindView(R.id.delivery_cost_container)
    FrameLayout mDeliveryFeeContainer;
    @BindView(R.id.delivery_cost)
    TextView mDeliveryCost;

    @BindView(R.id.schedule_container)
    ViewGroup mScheduleContainer;
    /**
     * Seven slots in layout order: timetable entry i is written to slot i, so days appear in the
     * order the timetable lists them, not in a fixed weekday order.
     */
    @BindViews({R.id.first_day_name,
            R.id.second_day_name,
            R.id.third_day_name,
            R.id.forth_day_name,
            R.id.fifth_day_name,
            R.id.sixth_day_name,
            R.id.seventh_day_name})
    List<TextView> mDayNameViews;
    @BindViews({R.id.first_day_times,
            R.id.second_day_times,
            R.id.third_day_times,
            R.id.forth_day_times,
            R.id.fifth_day_times,
            R.id.sixth_day_times,
            R.id.seventh_day_times})
    List<TextView> mDayTimesViews;

    @BindView(R.id.about_container)
    ViewGroup mAboutContainer;
    @BindView(R.id.about)
    TextView mAbout;

    /**
     * Maps lowercase English weekday names to string resources for getDayName, e.g. "Monday" is
     * lowercased to "monday" and resolves to R.string.monday.
     */
    private final Map<String, Integer> mDayNames = new HashMap<>(7);

    private Restaurant mRestaurant;
    private List<ChainRestaurant> mChainRestaurants;

    {
        mDayNames.put("sunday", R.string.sunday);
        mDayNames.put("monday", R.string.monday);
        mDayNames.put("tuesday", R.string.tuesday);
        mDayNames.put("wednesday", R.string.wednesday);
        mDayNames.put("thursday", R.string.thursday);
        mDayNames.put("friday", R.string.friday);
        mDayNames.put("saturday", R.string.saturday);
    }

    /**
     * Arguments survive fragment re-creation, so the restaurant data stays available to onCreate
     * after the system rebuilds the fragment.
     */
    public static RestaurantDetailsFragment newInstance(Restaurant restaurant,
                                                        List<ChainRestaurant> chainRestaurants) {
        RestaurantDetailsFragment fragment = new RestaurantDetailsFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_RESTAURANT, Parcels.wrap(restaurant));
        arguments.putParcelable(ARG_CHAIN_RESTAURANTS, Parcels.wrap(chainRestaurants));
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        mRestaurant = Parcels.unwrap(getArguments().getParcelable(ARG_RESTAURANT));
        //noinspection unchecked
        mChainRestaurants = Parcels.unwrap(getArguments().getParcelable(ARG_CHAIN_RESTAURANTS));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the restaurant is null, every section keeps its layout defaults, but the map is
        // still added below.
        if (null != mRestaurant) {
            // set payment methods
            if (mPaymentMethodsContainer != null) {
                // The container is only touched when the layout has it; each method row is then
                // shown or hidden from its own flag.
                ViewUtils.setVisibility(mPaymentMethodsContainer, View.VISIBLE);

                // set available payment methods
                int visibility = mRestaurant.hasCash() ? View.VISIBLE : View.GONE;
                ViewUtils.setVisibility(mCashImage, visibility);
                ViewUtils.setVisibility(mCash, visibility);

                visibility = mRestaurant.hasCredit() ? View.VISIBLE : View.GONE;
                ViewUtils.setVisibility(mCreditCardImage, visibility);
                ViewUtils.setVisibility(mCreditCard, visibility);

                ViewUtils.setVisibility(mPaypalImage, visibility);
                ViewUtils.setVisibility(mPaypal, visibility);
            }

            // set voucher acceptance
            ViewUtils.setText(
                    mVouchers,
                    mRestaurant.hasCoupons()
                            ? R.string.restaurant_details_accpets_vouchers
                            : R.string.restaurant_details_no_vouchers);

            // set info message
            if (TextUtils.isEmpty(mRestaurant.getMessage())) {
                // This first visibility choice is overridden at the end of the message step, once
                // discount titles have been appended.
                mMessageContainer.setVisibility(View.GONE);
            } else {
                mMessage.setText(mRestaurant.getMessage());
                mMessageContainer.setVisibility(View.VISIBLE);
            }

            // Collects the final info message: the restaurant's own message first, then the
            // applicable discount titles, each part separated by a blank line.
            final StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(mRestaurant.getMessage())) {
                builder.append(mRestaurant.getMessage());
            }

            // set delivery cost
            if (mRestaurant.getDeliveryCost() > 0) {
                // When the cost is zero or negative, the container keeps whatever visibility the
                // layout gives it. A cost of 2.5 is formatted with the pattern "0.00" as "2.50".
                mDeliveryFeeContainer.setVisibility(View.VISIBLE);
                mDeliveryCost.setText(
                        getString(
                                R.string.restaurant_details_delivery_cost,
                                Utils.formatNumber(mRestaurant.getDeliveryCost(), "0.00")));
            }

            // append the titles of the applicable discounts to the info message
            Observable.from(mRestaurant.hasDiscounts() ? mRestaurant.getDiscounts() : Collections.emptyList())
                    .filter(discount -> {
                        // BUSINESS discounts count only when the cart's selected address exists,
                        // is a business address, and PinataManager reports no pinata; any other
                        // discount counts as long as its mode is not null.
                        if (Discount.Mode.BUSINESS.equals(discount.getMode())) {
                            final Address selectedAddress = CartManager.getInstance().getSelectedAddress();
                            return selectedAddress != null
                                    && selectedAddress.isBusiness()
                                    && !PinataManager.getInstance().hasPinata();
                        }

                        return discount.getMode() != null;
                    })
                    .map(Discount::getTitle)
                    .toList()
                    .map(list -> TextUtils.join("\n\n", list))
                    .subscribe(message -> {
                        // toList emits exactly once, even with no discounts, and joining an empty
                        // list gives "", which is skipped. Because Observable.from runs
                        // synchronously here, builder is complete before the check below. For
                        // example, message "Open late" with titles "A" and "B" becomes "Open
                        // late\n\nA\n\nB".
                        if (!TextUtils.isEmpty(message)) {
                            if (builder.length() > 0) {
                                builder.append("\n\n");
                            }
                            builder.append(message);
                        }
                    });

            // This is the visibility that remains: the container is hidden only when both the
            // message and the discount titles are empty.
            if (builder.length() == 0) {
                mMessageContainer.setVisibility(View.GONE);
            } else {
                mMessage.setText(builder.toString());
                mMessageContainer.setVisibility(View.VISIBLE);
            }

            // set address
            if (mRestaurant.getAddress() != null) {
                final RestaurantAddress restaurantAddress = mRestaurant.getAddress();
                mAddress.setText(restaurantAddress.getDescription());
                mAddressContainer.setVisibility(View.VISIBLE);
            } else {
                mAddressContainer.setVisibility(View.GONE);
            }

            // set time table
            final List<Restaurant.TimeTableEntry> timeTableEntries = mRestaurant.getTimeTableEntries();
            if (null != timeTableEntries && !timeTableEntries.isEmpty()) {
                // More entries than the seven bound slots would index past mDayNameViews, so the
                // timetable is expected to hold at most one entry per weekday.
                for (int i = 0; i < timeTableEntries.size(); i++) {
                    final Restaurant.TimeTableEntry entry = timeTableEntries.get(i);

                    // entry.getDay() must be an English weekday name in any letter case, or
                    // getDayName finds no resource for it.
                    mDayNameViews.get(i).setText(getDayName(entry.getDay()));
                    mDayTimesViews.get(i).setText(entry.getTimes());
                }

                mScheduleContainer.setVisibility(View.VISIBLE);
            } else {
                mScheduleContainer.setVisibility(View.GONE);
            }

            // set description
            String about = Utils.stripHtml(mRestaurant.getDescription(), false);
            // Descriptions that are empty after HTML stripping hide the section rather than
            // showing a blank box.
            if (TextUtils.isEmpty(about)) {
                mAboutContainer.setVisibility(View.GONE);
            } else {
                mAbout.setText(about);
                mAboutContainer.setVisibility(View.VISIBLE);
            }
        }

        // Scroll gestures are disabled so that dragging across the map scrolls the page instead of
        // panning the map.
        final SupportMapFragment mapFragment =
                SupportMapFragment.newInstance(new GoogleMapOptions().scrollGesturesEnabled(false));

        getChildFragmentManager().beginTransaction()
                .add(R.id.map_container, mapFragment, MAP_FRAGMENT_TAG)
                .commit();
        // onMapReady on this fragment receives the map once the child fragment has created it.
        mapFragment.getMapAsync(this);

        final NestedScrollView nestedScrollView = (NestedScrollView) view;
        // On DOWN and MOVE the scroll view is told not to intercept, and returning false lets the
        // event continue to the map beneath the overlay. UP re-allows interception and consumes
        // the event. Any other action is consumed.
        mMapOverlay.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    nestedScrollView.requestDisallowInterceptTouchEvent(true);
                    return false;

                case MotionEvent.ACTION_UP:
                    nestedScrollView.requestDisallowInterceptTouchEvent(false);
                    return true;

                case MotionEvent.ACTION_DOWN:
                    nestedScrollView.requestDisallowInterceptTouchEvent(true);
                    // Disallow ScrollView to intercept touch events.
                    return false;

                default:
                    return true;
            }
        });
    }

    /**
     * Lowercases before the lookup so "MONDAY" and "monday" both match; a name outside the seven
     * keys has no entry in mDayNames.
     */
    private String getDayName(String name) {
        return getString(mDayNames.get(name.toLowerCase()));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Hides the whole map area when no map is delivered.
        if (null == googleMap) {
            mMapContainer.setVisibility(View.GONE);
            return;
        }

        // Location, toolbar and zoom controls are enabled only for a chain, where several pins may
        // need navigating.
        final boolean showLocationButton =
                mChainRestaurants != null && !mChainRestaurants.isEmpty();
        final UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(showLocationButton);
        uiSettings.setMapToolbarEnabled(showLocationButton);
        uiSettings.setZoomControlsEnabled(showLocationButton);

        // Marker placement and the camera move are deferred to a later main-thread message rather
        // than run inside this callback.
        new Handler().post(() -> addMarkers(googleMap));
    }

    /**
     * Reads mRestaurant and mChainRestaurants, so it runs only after onCreate has unwrapped them.
     */
    private void addMarkers(GoogleMap googleMap) {
        if (null == googleMap) {
            return;
        }

        final BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_restaurant_pin);
        final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        CameraUpdate cameraUpdate;

        if (mChainRestaurants == null || mChainRestaurants.isEmpty()) {
            // The single-restaurant branch needs mRestaurant and its address to be non-null.
            final LatLng restaurant = new LatLng(mRestaurant.getAddress().getLatitude(), mRestaurant.getAddress().getLongitude());

            googleMap.addMarker(new MarkerOptions()
                    .position(restaurant)
                    .icon(icon));

            // A fixed zoom of 16 is used because a bounds update needs more than one point to
            // frame anything useful.
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(restaurant, 16);
        } else {
            // For each chain restaurant, its position is added to the bounds and a pin with the
            // shared icon is placed; all of this runs synchronously, so the bounds are complete
            // before build().
            Observable.from(mChainRestaurants)
                    .map(restaurant -> new LatLng(restaurant.getLatitude(), restaurant.getLongitude()))
                    .doOnNext(boundsBuilder::include)
                    .map(latLng -> new MarkerOptions().position(latLng))
                    .doOnNext(options -> options.icon(icon))
                    .subscribe(googleMap::addMarker);

            // Zero padding fits the bounds to the map's edges. The else branch ensures the list is
            // non-empty, so build() always has at least one point.
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0);
        }

        // Runs in both branches so the camera always ends on the placed pins.
        googleMap.moveCamera(cameraUpdate);
    }
}
