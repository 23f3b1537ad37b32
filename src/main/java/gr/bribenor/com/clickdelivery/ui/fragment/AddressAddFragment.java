/*
 * Lets the user pick a new delivery address on a map, either by typing into an autocomplete search
 * field or from the device's current position. Either way the presenter turns the input into an
 * Address, which this fragment shows as a marker and as text in a bottom sheet. The location path
 * runs from the activity's Google API client connection to a permission check, then a location
 * settings check, then a single fix that the presenter reverse-geocodes. mAddress, mLocation and
 * the two denial flags are shared by the lifecycle callbacks, map code and click handlers. Results
 * leave the screen as EventBus events, which the fragment also receives between onStart and
 * onStop.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.activity.BaseActivity;
import gr.bribenor.com.clickdelivery.ui.activity.helper.GoogleApiClientHelper;
import gr.bribenor.com.clickdelivery.ui.adapter.AddressAutocompleteApiAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.ConfirmDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.DialogOptions;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.AddressAddPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.AddressAddView;
import gr.bribenor.com.clickdelivery.ui.view.DelayAutoCompleteTextView;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

@RequiresPresenter(AddressAddPresenter.class)
public class AddressAddFragment extends BaseFragment<AddressAddPresenter> implements LocationListener, OnMapReadyCallback, AddressAddView {


    /**
     * Zoom used when centering on a known address or device position; the fallback view with no
     * position uses zoom 6.
     */
    private static final float MAP_CAMERA_ZOOM_LEVEL_ADDRESS = 18.0F;
    /**
     * Request code for the runtime permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ACCESS_FINE_LOCATION = 100;
    /**
     * Request code for the location-settings resolution; its outcome comes back as an
     * ActivityResultEvent.
     */
    private static final int REQUEST_CODE_ENABLE_LOCATION_SERVICES = 101;
    /**
     * Tag of the rationale dialog; its dismissal event refreshes the map only when this tag
     * matches and the dialog was accepted.
     */
    private static final String DIALOG_TAG_PERMISSION_RATIONALE = "permission_rationale_dialog";
    private static final String DIALOG_TAG_ON_ERROR = "on_error_dialog";

    @BindView(R.id.map_container) FrameLayout mMapContainer;
    @BindView(R.id.location_fab) FloatingActionButton mLocationFab;
    @BindView(R.id.search_wrapper) ViewGroup mSearchWrapper;
    @BindView(R.id.search_close) ImageButton mSearchClose;
    @BindView(R.id.search) DelayAutoCompleteTextView mSearch;
    @BindView(R.id.progress) ProgressWheel mProgress;
    @BindView(R.id.bottom_sheet) NestedScrollView mBottomSheet;
    @BindView(R.id.address_description) TextView mAddressDescription;

    private GoogleMap mMap;
    private Marker mMarker;

    private BottomSheetBehavior mBottomSheetBehavior;
    private CompositeSubscription mSubscriptions;
    private AddressAutocompleteApiAdapter autocompleteApiAdapter;

    /**
     * Currently resolved address; null means none is chosen, so Continue shows a toast and
     * updateMap falls back to mLocation.
     */
    @State(ParcelerBundler.class) @Nullable Address mAddress;
    /**
     * Last device fix, used for the marker only when no address is set.
     */
    @State @Nullable Location mLocation;
    @State LocationRequest mLocationRequest;
    /**
     * True until the first Google API connection is handled; it allows one automatic location or
     * permission request and survives recreation through saved state.
     */
    @State boolean firstRun = true;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Set after a temporary denial, a declined settings dialog or any other activity result; it
     * suppresses the automatic prompt in onResume and the reconnect in requestLocation until the
     * FAB clears it.
     */
    private boolean mFlagLocationPermissionDenied;
    /**
     * Set when the system will no longer show the permission dialog; onResume then stops
     * prompting. It is reset only in onViewCreated.
     */
    private boolean mFlagLocationPermanentPermissionDenied;

    public AddressAddFragment() {
    }

    public static AddressAddFragment newInstance() {
        return new AddressAddFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_add, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new child map fragment is added each time the view is created; the map arrives
        // asynchronously in onMapReady, so mMap can still be null when updateMap runs.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getChildFragmentManager().beginTransaction()
                .add(R.id.map_container, mapFragment)
                .commit();

        // Both denial flags belong to this view instance and are not saved, so recreating the view
        // allows prompting again.
        mFlagLocationPermissionDenied = false;
        mFlagLocationPermanentPermissionDenied = false;

        mapFragment.getMapAsync(this);

        // A fresh high-accuracy request replaces any restored one, with a 1.5 s interval and a 1 s
        // fastest interval; onLocationChanged keeps only the first fix.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(1500L)
                .setFastestInterval(1000L);

        // The FAB stays hidden until the API client connects, permission is found on resume, or a
        // settings result arrives.
        mLocationFab.setVisibility(View.GONE);

        setupAutoComplete();

        // Nested scrolling is disabled and drags snap back, so only setBottomSheetVisibility moves
        // the sheet.
        ViewCompat.setNestedScrollingEnabled(mBottomSheet, false);
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // dragging is not allowed, snap back to expanded
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        // A restored address is shown again; its marker appears once onMapReady calls updateMap.
        if (mAddress != null) {
            applyAddress();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client belongs to the hosting BaseActivity. If it is already connected the handling
        // runs now; otherwise it runs when GoogleApiConnectedEvent arrives, which needs the
        // EventBus registration at the end of this method.
        mGoogleApiClient = ((BaseActivity) getActivity()).getGoogleApiClient();
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                onGoogleApiConnected();
            } else {
                mGoogleApiClient.connect();
            }
        }

        // Centers on the current address or location, or on the fallback view, once the map is
        // ready.
        updateMap(true);

        // Shows the clear button only while the field has text and the presenter has no request in
        // flight; onStop drops this subscription.
        mSubscriptions = new CompositeSubscription(
                RxTextView.textChangeEvents(mSearch)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribe(event -> {
                            if (!getPresenter().hasPendingRequest() && !TextUtils.isEmpty(event.text())) {
                                setSearchCloseVisibility(true);
                            } else {
                                setSearchCloseVisibility(false);
                            }
                        })
        );

        setActionBarTitle(R.string.address_new);
        hasElevatedActionbar(false);
        // Keeps the layout from resizing under the keyboard while this screen is shown; onStop
        // restores resize mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        if (mGoogleApiClient != null) {
            // Disconnects the activity's shared client; onStart connects it again when the screen
            // returns.
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }
        EventBus.getDefault().unregister(this);
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        Utils.closeKeyboard(mSearch);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A permanent denial stops all prompting from here until the view is recreated. A
        // temporary denial only suppresses the automatic prompt; the FAB clears it. With
        // permission, a non-silent request may show the location settings dialog on resume unless
        // it was declined.
        if (!mFlagLocationPermanentPermissionDenied) {
            if (!hasPermission(ACCESS_FINE_LOCATION)) {
                if (!mFlagLocationPermissionDenied) {
                    requestPermission(ACCESS_FINE_LOCATION, REQUEST_CODE_ACCESS_FINE_LOCATION);
                }
            } else {
                if (!mFlagLocationPermissionDenied) {
                    requestLocation(false);
                }
                showFabIcon();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        UiSettings settings = mMap.getUiSettings();
        settings.setMyLocationButtonEnabled(false);
        settings.setMapToolbarEnabled(false);

        // With permission granted, the built-in my-location layer is turned off explicitly, and
        // the fragment's own marker shows the position.
        if (hasPermission(ACCESS_FINE_LOCATION)) {
            mMap.setMyLocationEnabled(false);
        }

        // Any camera movement hides the keyboard and takes focus off the search field.
        mMap.setOnCameraMoveListener(() -> blurSearchView());

        updateMap(true);
    }

    @Subscribe
    public void onGoogleApiConnectedEvent(GoogleApiClientHelper.GoogleApiConnectedEvent event) {
        onGoogleApiConnected();
    }

    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
        // Reverse-geocodes the fix through the presenter, whose result comes back through
        // onAddress or onError.
        getPresenter().convertLatLng(location.getLatitude(), location.getLongitude());

        // Updates are removed after the first fix, so each request yields a single position.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ACCESS_FINE_LOCATION) {
            // Granting clears the temporary denial and starts updates directly, without the
            // settings check.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mFlagLocationPermissionDenied = false;
                startLocationUpdates();
            } else {
                // A rationale means the user can still be asked again, so this is marked as a
                // temporary denial and explained in a dialog that cannot be cancelled.
                if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                    mFlagLocationPermissionDenied = true;

                    DialogOptions options = new DialogOptions.Builder()
                            .title(R.string.permission_denied)
                            .message(R.string.permission_location_rationale)
                            .accept(R.string.ok)
                            .reject("")
                            .tag(DIALOG_TAG_PERMISSION_RATIONALE)
                            .isCancelable(false)
                            .build();
                    DialogUtils.confirm(getActivity(), options);
                } else if (getView() != null) {
                    mFlagLocationPermanentPermissionDenied = true;
                    Snackbar.make(getView(), R.string.permission_location_denied_permanently, Snackbar.LENGTH_LONG)
                            .setAction(R.string.settings, (@NonNull View view) -> {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                startActivity(intent);
                            })
                            .show();
                }
            }
        } else {
            // Results for any other request code also count as a temporary denial.
            mFlagLocationPermissionDenied = true;
        }
    }

    @OnClick(R.id.location_fab)
    void onLocationFABClick() {
        // A tap is an explicit request, so it clears the temporary denial before prompting or
        // locating.
        mFlagLocationPermissionDenied = false;
        if (!hasPermission(ACCESS_FINE_LOCATION)) {
            requestPermission(ACCESS_FINE_LOCATION, REQUEST_CODE_ACCESS_FINE_LOCATION);
            // Centers the map right away; the location itself follows only after the permission
            // result.
            updateMap(true);
        } else {
            // Clears any chosen address first, so the new device fix becomes the shown address.
            // The request is not silent, so the settings dialog may appear.
            clearSearchField();
            requestLocation(false);
        }
    }

    @OnClick(R.id.continue_btn)
    void onContinueClick() {
        if (mAddress == null) {
            Utils.showToast(getActivity(), getString(R.string.map_no_address_input), 3000);
            Utils.closeKeyboard(mSearch);
        } else {
            // business or place addresses skip verification, all others get verified first
            if (mAddress.isBusiness() || mAddress.isPlace()) {
                // For logged-in users the address is saved first and onAddressSaveCompleted posts
                // the completion event; guests get the event posted directly.
                if (UserManager.getInstance().isLoggedIn()) {
                    getPresenter().saveAddress(mAddress);
                } else {
                    EventBus.getDefault().post(new AddressVerificationFragment.AddressCompletedEvent(mAddress));
                }
            } else {
                // Other addresses are handed on for verification to whoever subscribes to this
                // event.
                EventBus.getDefault().post(new AddressVerificationRequestedEvent(mAddress));
            }
        }
    }

    @Override
    public void onAddressSaveCompleted(Address address) {
        EventBus.getDefault().post(new AddressVerificationFragment.AddressCompletedEvent(address));
    }

    @Override
    public void onAddressSaveError(Throwable throwable) {
        // Expands the sheet again so the address can be submitted once more.
        setBottomSheetVisibility(true);
    }

    @Override
    public void onProgressChange(boolean showProgress) {
        // While busy, the spinner replaces the clear button and the sheet collapses. Afterwards
        // the clear button returns only if the field has text, and the sheet stays collapsed until
        // onAddress or the save error reopens it.
        if (showProgress) {
            setProgressWheelVisibility(true);
            setSearchCloseVisibility(false);
            setBottomSheetVisibility(false);
        } else {
            setProgressWheelVisibility(false);
            if (!TextUtils.isEmpty(mSearch.getText().toString())) {
                setSearchCloseVisibility(true);
            } else {
                setSearchCloseVisibility(false);
            }
        }
    }

    @Override
    public void onAddress(@NonNull Address address) {
        // Reached both from reverse geocoding and from a picked suggestion; the address then sets
        // the text, the sheet and the marker.
        mAddress = address;

        blurSearchView();
        applyAddress();
    }

    @Override
    public void onError(Throwable throwable) {
        // Collapses the sheet before the failure alert is shown.
        setBottomSheetVisibility(false);

        DialogUtils.alert(getActivity(), R.string.failure, R.string.map_address_convert_failed, DIALOG_TAG_ON_ERROR);
    }

    @Override
    public void onFetchPredictionsFinished(List<Address> results) {
        // An empty result also resets the adapter, replacing older suggestions with an empty list.
        if (!results.isEmpty()) {
            autocompleteApiAdapter.setResultsFromAddress(results);
        } else {
            autocompleteApiAdapter.setResultsFromAddress(new ArrayList<Address>());
        }
    }

    @Override
    public void onFetchPredictionsError(Throwable throwable) {
    }

    // ---------------------------------------------
    // EventBus
    // ---------------------------------------------
    @Subscribe
    public void onConfirmDialogDismissedEvent(ConfirmDialogFragment.DismissedEvent event) {
        // Only an accepted rationale dialog refreshes the map; dismissals of other dialogs,
        // including the error alert, are ignored.
        if (DIALOG_TAG_PERMISSION_RATIONALE.equals(event.getDialogTag())
                && event.isAccepted()) {
            updateMap(true);
        }
    }

    /**
     * Runs from onStart or from the connection event. On the first connection with no known
     * position it asks for a silent location, with no settings dialog, or it requests permission.
     * firstRun is then cleared, so later connections only show the FAB.
     */
    private void onGoogleApiConnected() {
        showFabIcon();

        if (mLocation == null && firstRun) {
            if (hasPermission(ACCESS_FINE_LOCATION)) {
                requestLocation(true);
            } else {
                requestPermission(ACCESS_FINE_LOCATION, REQUEST_CODE_ACCESS_FINE_LOCATION);
            }
        }
        firstRun = false;
    }

    private void startLocationUpdates() {
        // Does nothing while the client is disconnected; it relies on mLocationRequest, which
        // onViewCreated sets.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    private void setupAutoComplete() {
        autocompleteApiAdapter = new AddressAutocompleteApiAdapter(this);
        mSearch.setAdapter(autocompleteApiAdapter);
        // Suggestions start after two typed characters.
        mSearch.setThreshold(2);
        mSearch.setOnItemClickListener((parent, view, position, id) -> {
            // id -1 is the entry for entering an address manually
            if (id == -1L) {
                clearSearchField();
                onManualAddressClick();
            } else {
                // Other rows carry their Address as the view tag, and it is used directly without
                // a geocoding request.
                onAddress((Address) view.getTag());
            }
        });

        mSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Done with text geocodes the typed string; empty or whitespace-only text only shows a
            // hint toast and closes the keyboard.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (TextUtils.isEmpty(mSearch.getText().toString().trim())) {
                    Utils.showToast(getActivity(), getString(R.string.map_no_address_input), 3000);
                    Utils.closeKeyboard(mSearch);
                } else {
                    mSearch.dismissDropDown();
                    onAddressSelected();
                }
                return true;
            }
            return false;
        });

        mSearch.setOnFocusChangeListener((View v, boolean hasFocus) -> updateSearchViewColors(hasFocus));
        mSearchClose.setOnClickListener(view -> clearSearchField());
        // Sets the first colors without animation: resetTransition is used instead of
        // reverseTransition.
        updateSearchViewColors(mSearch.hasFocus(), false);
    }

    private void updateSearchViewColors(boolean hasFocus) {
        updateSearchViewColors(hasFocus, true);
    }

    /**
     * The search background must be a TransitionDrawable, animated over 250 ms toward the focused
     * look. The search icon, spinner and clear button are tinted with the text color for the
     * matching state: the focused color from the text ColorStateList when focused, and the default
     * state otherwise, with the current text color as fallback.
     */
    private void updateSearchViewColors(boolean hasFocus, boolean useReverseAnimation) {
        // Returns early for calls made after the views are unbound.
        if (mSearch == null) {
            return;
        }

        TransitionDrawable background = (TransitionDrawable) mSearch.getBackground();
        if (hasFocus) {
            // Gaining focus hides the spinner.
            setProgressWheelVisibility(false);
            background.startTransition(250);
        } else if (useReverseAnimation) {
            background.reverseTransition(250);
        } else {
            background.resetTransition();
        }

        final int[] stateSet = hasFocus ? new int[]{android.R.attr.state_focused} : new int[0];
        final int searchIconDrawable = R.drawable.ic_search_white_24dp;

        int color = mSearch.getTextColors().getColorForState(stateSet, mSearch.getCurrentTextColor());
        Drawable d = ContextCompat.getDrawable(getContext(), searchIconDrawable);
        d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mSearch.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        mProgress.setBarColor(color);
        mSearchClose.setColorFilter(color);
    }

    private void blurSearchView() {
        Utils.closeKeyboard(mSearch);
        // Moving focus to the wrapper takes it off the text field, which brings back the unfocused
        // colors through the focus listener.
        if (mSearchWrapper != null) {
            mSearchWrapper.requestFocus();
        }
    }

    private void clearSearchField() {
        // Resets the whole selection: no address, empty text, no spinner, a collapsed sheet and no
        // marker.
        mAddress = null;

        mSearch.setText("");
        mAddressDescription.setText("");

        setProgressWheelVisibility(false);

        setBottomSheetVisibility(false);
        if (mMarker != null) {
            mMarker.remove();
            mMarker = null;
        }

        // With false, updateMap leaves the camera where it is.
        updateMap(false);
    }

    private void onAddressSelected() {
        onAddressSelected(null);
    }

    /**
     * The old marker is removed before the request so a stale pin does not stay. A prediction id
     * is converted as a place; otherwise the field text is geocoded as free text.
     */
    private void onAddressSelected(@Nullable String predictionId) {
        blurSearchView();

        if (mMarker != null) {
            mMarker.remove();
            mMarker = null;
        }

        if (predictionId != null) {
            getPresenter().convertPlace(predictionId);
        } else {
            getPresenter().convertAddress(mSearch.getText().toString());
        }
    }

    private void onManualAddressClick() {
        EventBus.getDefault().post(new ManualAddressRequestedEvent());
    }

    /**
     * Posted when the manual-entry row is picked; carries no data.
     */
    public class ManualAddressRequestedEvent {
    }

    /**
     * Posted from Continue for addresses that are neither businesses nor places.
     */
    public class AddressVerificationRequestedEvent {
        private Address mAddress;

        public AddressVerificationRequestedEvent(Address address) {
            mAddress = address;
        }

        public Address getAddress() {
            return mAddress;
        }
    }

    // ---------------------------------------------
    // UI Visibility
    // ---------------------------------------------
    private void showFabIcon() {
        mLocationFab.show();
    }

    /**
     * Does nothing for null. Otherwise it fills the field with the short description and the sheet
     * with the HTML-formatted presentable description, centers the map, then expands the sheet.
     */
    private void applyAddress() {
        if (mAddress == null) {
            return;
        }

        mSearch.setText(mAddress.getDescription());
        mAddressDescription.setText(Html.fromHtml(mAddress.getPresentableDescription(true, ",")));
        updateMap(true);

        setBottomSheetVisibility(true);
    }

    private void setBottomSheetVisibility(boolean visible) {
        mBottomSheetBehavior.setState(visible ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void setProgressWheelVisibility(boolean visible) {
        mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setSearchCloseVisibility(boolean visible) {
        mSearchClose.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // ---------------------------------------------
    // Location
    // ---------------------------------------------
    private void requestLocation(boolean silent) {
        // Without a client from the activity, no location is requested.
        if (mGoogleApiClient == null) {
            return;
        }
        // Reconnects when disconnected unless a denial is recorded; the settings check below is
        // issued in either case.
        if ((!mGoogleApiClient.isConnected() || mLocationRequest == null)
                && !mFlagLocationPermissionDenied) {
            mGoogleApiClient.connect();
        }

        // setAlwaysShow asks for the settings dialog whenever a resolution is possible.
        LocationSettingsRequest locationSettingsRequest =
                new LocationSettingsRequest.Builder()
                        .addLocationRequest(mLocationRequest)
                        .setAlwaysShow(true)
                        .build();

        PendingResult<LocationSettingsResult> response =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, locationSettingsRequest);

        response.setResultCallback((LocationSettingsResult result) -> {
            final Status status = result.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    startLocationUpdates();
                    break;
                // A silent request never shows the resolution dialog. A failed resolution launch
                // and other status codes are ignored.
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    if (!silent) {
                        try {
                            // The outcome arrives as an ActivityResultEvent with
                            // REQUEST_CODE_ENABLE_LOCATION_SERVICES.
                            status.startResolutionForResult(getActivity(), REQUEST_CODE_ENABLE_LOCATION_SERVICES);
                        } catch (IntentSender.SendIntentException ignore) {
                        }
                    }
                    break;
            }
        });
    }

    /**
     * The address wins over the device location for the position. With moveCamera true, a known
     * position gets a new marker at zoom 18; with no position the camera shows a fixed fallback at
     * zoom 6 and no marker. With false, any marker is removed and the camera stays.
     */
    private void updateMap(boolean moveCamera) {
        if (mMap == null) {
            return;
        }

        LatLng location = null;
        if (mAddress != null) {
            location = new LatLng(mAddress.getLatitude(), mAddress.getLongitude());
        } else if (mLocation != null) {
            location = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
        }

        // The old marker is removed in every case, so at most one pin exists.
        if (mMarker != null) {
            mMarker.remove();
        }

        if (moveCamera) {
            if (location != null) {
                mMarker = createMapMarker(location);
                moveMapCamera(location, MAP_CAMERA_ZOOM_LEVEL_ADDRESS);
            } else {
                mMarker = null;
                // no known position, show a default overview
                moveMapCamera(37.983716, 23.729310, 6.f);
            }
        } else {
            mMarker = null;
        }
    }

    private void moveMapCamera(double lat, double lng, float zoom) {
        moveMapCamera(new LatLng(lat, lng), zoom);
    }

    private void moveMapCamera(@NonNull LatLng location, float zoom) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom));
    }

    @SuppressWarnings("MissingPermission")
    private Marker createMapMarker(LatLng location) {
        Marker marker = mMap.addMarker(new MarkerOptions().position(location));
        if (mAddress != null) {
            if (mAddress.isBusiness()) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_business));
            } else if (mAddress.isPlace()) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_address_place_large));
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker));
            }
        } else {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker));
        }
        return marker;
    }

    @Subscribe
    public void onActivityResultEvent(BaseActivity.ActivityResultEvent event) {
        // Only a successful settings resolution starts updates. Any other result, including
        // unrelated request codes, counts as a temporary denial, shows the FAB and centers the
        // map.
        if (event.getRequestCode() == REQUEST_CODE_ENABLE_LOCATION_SERVICES) {
            if (event.getResultCode() == Activity.RESULT_OK) {
                startLocationUpdates();
                return;
            }
        }

        mFlagLocationPermissionDenied = true;
        showFabIcon();
        updateMap(true);
    }
}
