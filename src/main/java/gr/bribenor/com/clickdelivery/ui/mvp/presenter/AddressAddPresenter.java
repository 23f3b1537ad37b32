/*
 * Resolves and saves delivery addresses for the view through five restartable requests, each keyed
 * by an int id. Each public method stores its input in a field, marks its id pending and starts
 * it. The request factory reads that field only when it subscribes, so the input must be assigned
 * before start. The three conversions (place id, free text, coordinates) all end in onAddress,
 * predictions end in onFetchPredictionsFinished, and the save ends in onAddressSaveCompleted.
 * Every result or error callback clears its pending mark before touching the view.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.response.AddressResponse;
import gr.bribenor.com.clickdelivery.api.service.AddressService;
import gr.bribenor.com.clickdelivery.ui.mvp.view.AddressAddView;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("unchecked")
public class AddressAddPresenter extends BasePresenter<AddressAddView> {

    /**
     * Ids are local to this presenter and key both the restartables and the pending-request marks,
     * so each must stay distinct.
     */
    private static final int CONVERT_PLACE_REQUEST = 1;
    private static final int CONVERT_ADDRESS_STRING_REQUEST = 2;
    private static final int CONVERT_LAT_LNG_REQUEST = 3;
    private static final int FETCH_PREDICTIONS_REQUEST = 4;
    private static final int SAVE_ADDRESS_REQUEST = 5;

    /**
     * Conversion inputs are kept in saved state so that a request started again after recreation
     * sends the same values.
     */
    @State
    String mPlaceId;
    @State
    String mAddressString;
    @State
    double mLatitude;
    @State
    double mLongitude;

    // todo try to state this by using a proper bundler
    Address mAddressModel;
    /**
     * Query for the predictions request, kept apart from mAddressString so fetching predictions
     * never changes the text used by the free-text conversion.
     */
    @State String mAddress;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Place, text, coordinate and save requests all report to the same onProgressChange. The
        // predictions request has no progress callback registered.
        progress(CONVERT_PLACE_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onProgressChange(progressing);
            }
        });
        progress(CONVERT_ADDRESS_STRING_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onProgressChange(progressing);
            }
        });
        progress(CONVERT_LAT_LNG_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onProgressChange(progressing);
            }
        });
        progress(SAVE_ADDRESS_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onProgressChange(progressing);
            }
        });

        // After a restore, progress is shown again for each of those four ids still marked
        // pending.
        if (savedState != null) {
            if (isPendingRequest(CONVERT_PLACE_REQUEST)) {
                progress(CONVERT_PLACE_REQUEST, true);
            }
            if (isPendingRequest(CONVERT_ADDRESS_STRING_REQUEST)) {
                progress(CONVERT_ADDRESS_STRING_REQUEST, true);
            }
            if (isPendingRequest(CONVERT_LAT_LNG_REQUEST)) {
                progress(CONVERT_LAT_LNG_REQUEST, true);
            }
            if (isPendingRequest(SAVE_ADDRESS_REQUEST)) {
                progress(SAVE_ADDRESS_REQUEST, true);
            }
        }

        // Place id to address: the response carries a single address, which is passed on
        // unchanged.
        restartableFirst(
                CONVERT_PLACE_REQUEST,
                () -> ApiClient.getInstance().getAddressService()
                        .convertPlaceToAddress(mPlaceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {
                    removePendingRequest(CONVERT_PLACE_REQUEST);
                    if (response == null || !response.isSuccess()) {
                        view.onError(null);
                        return;
                    }
                    view.onAddress(response.getAddress());
                },
                (view, error) -> {
                    removePendingRequest(CONVERT_PLACE_REQUEST);
                    view.onError(error);
                }
        );

        // Free-text conversion reuses the predictions endpoint and keeps only its top result.
        restartableFirst(
                CONVERT_ADDRESS_STRING_REQUEST,
                () -> ApiClient.getInstance().getAddressService().getAddressPredictionsList(mAddressString)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {
                    removePendingRequest(CONVERT_ADDRESS_STRING_REQUEST);
                    // A missing or empty list is treated like a failed call. Otherwise the first
                    // entry wins; for example, three matches yield only index 0.
                    if (response == null || !response.isSuccess() ||
                            response.getAddresses() == null || response.getAddresses().size() <= 0) {
                        view.onError(null);
                        return;
                    }

                    view.onAddress(response.getAddresses().get(0));
                },
                (view, error) -> {
                    removePendingRequest(CONVERT_ADDRESS_STRING_REQUEST);
                    view.onError(error);
                }
        );

        // Both coordinates are read from state at subscription, so convertLatLng assigns both
        // before calling start.
        restartableFirst(
                CONVERT_LAT_LNG_REQUEST,
                () -> ApiClient.getInstance().getAddressService()
                        .getAddressFromLatLon(mLatitude, mLongitude)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {
                    removePendingRequest(CONVERT_LAT_LNG_REQUEST);
                    if (response == null || !response.isSuccess() ||
                            response.getAddresses() == null || response.getAddresses().size() <= 0) {
                        view.onError(null);
                        return;
                    }

                    view.onAddress(response.getAddresses().get(0));
                },
                (view, error) -> {
                    removePendingRequest(CONVERT_LAT_LNG_REQUEST);
                    view.onError(error);
                }
        );

        restartableFirst(
                FETCH_PREDICTIONS_REQUEST,
                () -> ApiClient.getInstance().getAddressService().getAddressPredictionsList(mAddress)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {
                    removePendingRequest(FETCH_PREDICTIONS_REQUEST);
                    // Unlike the conversions, an empty list counts as success here and is passed
                    // through, so the view may receive zero predictions.
                    if (response == null || !response.isSuccess() || response.getAddresses() == null) {
                        view.onFetchPredictionsError(null);
                        return;
                    }

                    view.onFetchPredictionsFinished(response.getAddresses());
                },
                (view, error) -> {
                    removePendingRequest(FETCH_PREDICTIONS_REQUEST);
                    // A thrown error goes to the generic onError, while an unsuccessful body goes
                    // to onFetchPredictionsError.
                    view.onError(error);
                }
        );

        // If mAddressModel is missing, request() emits an IllegalStateException, which arrives in
        // onAddressSaveError below like any network failure.
        restartableFirst(
                SAVE_ADDRESS_REQUEST,
                () -> request()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {
                    removePendingRequest(SAVE_ADDRESS_REQUEST);
                    if (response == null || !response.isSuccess()) {
                        view.onError(null);
                        return;
                    }

                    // The area is set on the response object itself, so the view receives that
                    // same address with the submitted area filled in.
                    Address address = response.getAddress();
                    if (address != null && address.getAreaObj() == null) {
                        // Keep the submitted area when the response has none
                        address.setAreaObj(mAddressModel.getAreaObj());
                    }
                    view.onAddressSaveCompleted(response.getAddress());
                },
                (view, error) -> {
                    removePendingRequest(SAVE_ADDRESS_REQUEST);
                    view.onAddressSaveError(error);
                }
        );
    }

    public void convertPlace(String placeId) {
        mPlaceId = placeId;
        setPendingRequest(CONVERT_PLACE_REQUEST);
        start(CONVERT_PLACE_REQUEST);
    }

    public void convertAddress(String address) {
        mAddressString = address;
        setPendingRequest(CONVERT_ADDRESS_STRING_REQUEST);
        start(CONVERT_ADDRESS_STRING_REQUEST);
    }

    public void convertLatLng(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
        setPendingRequest(CONVERT_LAT_LNG_REQUEST);
        start(CONVERT_LAT_LNG_REQUEST);
    }

    public void fetchPredictions(String address) {
        mAddress = address;
        setPendingRequest(FETCH_PREDICTIONS_REQUEST);
        start(FETCH_PREDICTIONS_REQUEST);
    }

    /**
     * Whether this becomes a create or an update is decided later by isNew() inside request().
     */
    public void saveAddress(Address address) {
        mAddressModel = address;
        setPendingRequest(SAVE_ADDRESS_REQUEST);
        start(SAVE_ADDRESS_REQUEST);
    }

    /**
     * Covers only the three conversion ids; a running save or predictions fetch does not make this
     * true.
     */
    public boolean hasPendingRequest() {
        return isPendingRequest(CONVERT_PLACE_REQUEST) ||
                isPendingRequest(CONVERT_ADDRESS_STRING_REQUEST) ||
                isPendingRequest(CONVERT_LAT_LNG_REQUEST);
    }

    /**
     * Picks saveAddress for a new model and updateAddress otherwise, so one request id serves both
     * create and edit.
     */
    private Observable<AddressResponse> request() {
        AddressService service = ApiClient.getInstance().getAddressService();
        if (mAddressModel == null) {
            // The model is not kept in the saved state, so it is gone after process recreation.
            return Observable.error(new IllegalStateException("Address model is not available"));
        }

        return (mAddressModel.isNew()
                ? service.saveAddress(mAddressModel)
                : service.updateAddress(mAddressModel))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
