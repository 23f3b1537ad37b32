/*
 * Shows an address form with city, area, street, street number and zip, which the user fills in or
 * edits and then submits. City and area are picked from name lists loaded through RegionManager
 * and shown in SingleChoiceDialog. Picking an area resolves the matching Area object, which
 * supplies the coordinates. submitAddress validates the fields, copies text and coordinates into
 * mAddress and hands it to the presenter. The presenter reports back through onProgressChange,
 * onSaveCompleted (re-posted as an AddressCompletedEvent on the default EventBus) and onError.
 * mAddress survives recreation through saved state, while mInitialAddress is read again from the
 * arguments in every onCreate.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Area;
import gr.bribenor.com.clickdelivery.api.model.City;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.RegionManager;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.SingleChoiceDialog;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.AddressVerificationPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.AddressVerificationView;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import icepick.State;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

import rx.Subscription;

@RequiresPresenter(AddressVerificationPresenter.class)
public class AddressVerificationFragment extends BaseFragment<AddressVerificationPresenter>
        implements AddressVerificationView {

    /**
     * Arguments key for the Parcels-wrapped address being edited; onCreate reads it back.
     */
    private static final String ARG_ADDRESS = "arg_address";

    /**
     * Tags for the dialogs this screen shows: the city and area pickers go on the child fragment
     * manager, and the alerts go through DialogUtils.
     */
    private static final String DIALOG_TAG_CITY_LIST = "city_list_dialog";
    private static final String DIALOG_TAG_AREA_LIST = "area_list_dialog";
    private static final String DIALOG_TAG_ADDRESS_SAVE_FAILED = "address_save_failed_dialog";
    private static final String DIALOG_TAG_MISSING_FIELDS = "missing_fields_dialog";
    private static final String DIALOG_TAG_MISSING_CITY = "missing_city_dialog";

    @BindView(R.id.city)
    TextInputEditText mCity;

    @BindView(R.id.city_layout)
    TextInputLayout mCityLayout;

    @BindView(R.id.area)
    TextInputEditText mArea;

    @BindView(R.id.area_layout)
    TextInputLayout mAreaLayout;

    @BindView(R.id.street)
    TextInputEditText mStreet;

    @BindView(R.id.street_layout)
    TextInputLayout mStreetLayout;

    @BindView(R.id.street_no)
    TextInputEditText mStreetNo;

    @BindView(R.id.street_no_layout)
    TextInputLayout mStreetNoLayout;

    @BindView(R.id.zip)
    TextInputEditText mZip;

    @BindView(R.id.zip_layout)
    TextInputLayout mZipLayout;

    @BindView(R.id.required_fields)
    TextView mRequiredFields;

    /**
     * Working copy that the form edits and submits; because it is saved state, onViewCreated finds
     * it already set after recreation and does not rebuild it. This class writes the area object,
     * coordinates, street, street number and zip into it.
     */
    @State(ParcelerBundler.class)
    Address mAddress;
    /**
     * Address given at creation, or null when a new one is being made; it locks the city and
     * street fields and decides in submitAddress where the coordinates come from.
     */
    private Address mInitialAddress;

    /**
     * Kept so onDestroyView can cancel a city or area load that is still running.
     */
    private Subscription mCitiesSubscription;
    private Subscription mAreasSubscription;

    /**
     * Create a new instance of the fragment
     */
    public static AddressVerificationFragment newInstance() {
        // Passes no address, so no arguments are set and the form starts a new address.
        return newInstance(null);
    }

    /**
     * Create a new instance of the fragment
     */
    public static AddressVerificationFragment newInstance(Address address) {
        AddressVerificationFragment fragment = new AddressVerificationFragment();
        // With a null address no arguments Bundle is attached at all, which is why onCreate checks
        // for null arguments.
        if (address != null) {
            //Inject the address arg
            Bundle arguments = new Bundle();
            // Wrapped with Parcels because a Bundle only takes Parcelable values; onCreate unwraps
            // it.
            arguments.putParcelable(ARG_ADDRESS, Parcels.wrap(address));
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Handle the ARG_ADDRESS
        Bundle arguments = getArguments();
        if ((arguments != null) && arguments.containsKey(ARG_ADDRESS)) {
            mInitialAddress = Parcels.unwrap(getArguments().getParcelable(ARG_ADDRESS));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_verification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On first creation mAddress is still null and is built from mInitialAddress, which is
        // null for a new address; after a restore the saved copy is kept along with the user's
        // changes.
        if (mAddress == null) {
            mAddress = Address.newBuilder(mInitialAddress).build();
        }

        //Init values from address
        mCity.setText(mAddress.getCity());
        mArea.setText(mAddress.getArea());
        mStreet.setText(mAddress.getStreet());
        mStreetNo.setText(mAddress.getStreetNumber());
        mZip.setText(mAddress.getZip());
        // Editing an existing address locks city and street, so only area, street number and zip
        // can change.
        if (mInitialAddress != null) {
            mCity.setEnabled(false);
            mStreet.setEnabled(false);
        }

        // Each watcher clears its own layout's error on any text change, so errors set by
        // validateInputs disappear as soon as the user edits that field.
        mArea.addTextChangedListener(getInputTextWatcher(mAreaLayout));
        mCity.addTextChangedListener(getInputTextWatcher(mCityLayout));
        mStreet.addTextChangedListener(getInputTextWatcher(mStreetLayout));
        mStreetNo.addTextChangedListener(getInputTextWatcher(mStreetNoLayout));
        mZip.addTextChangedListener(getInputTextWatcher(mZipLayout));

        // Prefix each hint with a "*"
        mCityLayout.setHint(ViewUtils.getAsteriskPrefixedText(getContext(), R.string.address_city));
        mAreaLayout.setHint(ViewUtils.getAsteriskPrefixedText(getContext(), R.string.address_area));
        mStreetLayout.setHint(ViewUtils.getAsteriskPrefixedText(getContext(), R.string.address_street));
        mStreetNoLayout
            .setHint(ViewUtils.getAsteriskPrefixedText(getContext(), R.string.address_street_no));
        mZipLayout.setHint(ViewUtils.getAsteriskPrefixedText(getContext(), R.string.address_zip));

        // Legend that explains the asterisk prefixed to each hint above.
        ViewUtils.setText(mRequiredFields,
            ViewUtils.getAsteriskPrefixedText(getContext(), R.string.required_fields));

        //Handle click on the zip field ime action to do the save
        mZip.setOnEditorActionListener((v, actionId, event) -> {
            // DONE on the zip field, the last input, submits the form and returns true to consume
            // the action; any other action returns false and keeps its default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitAddress();
                return true;
            }
            return false;
        });

        // If the view is rebuilt while the presenter is still saving, the menu stays hidden, just
        // as onProgressChange hides it at the start of a save.
        setMenuVisibility(!getPresenter().isSavingAddress());
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(R.string.address_new);
        hasElevatedActionbar(true);
    }

    @Override
    public void onDestroyView() {
        boolean loading = false;
        // Each load showed the progress dialog and hides it only in its own callbacks; once it is
        // cancelled those callbacks never run, so the dialog is hidden here instead.
        if (mCitiesSubscription != null && !mCitiesSubscription.isUnsubscribed()) {
            mCitiesSubscription.unsubscribe();
            loading = true;
        }
        if (mAreasSubscription != null && !mAreasSubscription.isUnsubscribed()) {
            mAreasSubscription.unsubscribe();
            loading = true;
        }
        if (loading) {
            DialogUtils.hideProgress(getActivity());
        }
        super.onDestroyView();
    }

    @Override
    public void onProgressChange(boolean inProgress) {
        // While a save runs, a blocking progress dialog is shown and the menu is hidden; both
        // return when progress ends.
        if (inProgress) {
            DialogUtils.showProgress(getActivity(), R.string.please_wait);
        } else {
            DialogUtils.hideProgress(getActivity());
        }
        setMenuVisibility(!inProgress);
    }

    @Override
    public void onSaveCompleted(Address address) {
        // The saved address is handed on through the default EventBus rather than through a direct
        // callback.
        EventBus.getDefault().post(new AddressCompletedEvent(address));
    }

    @Override
    public void onError(Throwable error) {
        // Every save error shows the same generic alert; the Throwable itself is not shown.
        DialogUtils.alert(getActivity(),
            R.string.failure,
            R.string.address_save_failed,
            DIALOG_TAG_ADDRESS_SAVE_FAILED);
    }

    @OnClick(R.id.city)
    void onCityClick() {
        // The progress dialog shown here is hidden in both the success and the error callback.
        DialogUtils.showProgress(getActivity(), R.string.please_wait);
        // Cities are mapped to names and collected into a single list, so the dialog opens once
        // with all of them.
        mCitiesSubscription = RegionManager.getInstance()
            .cities()
            .map(City::getName)
            .toList()
            .subscribe(cities -> {
                DialogUtils.hideProgress(getActivity());

                SingleChoiceDialog dialog = SingleChoiceDialog.newInstance(
                    getString(R.string.address_choose_city),
                    getString(R.string.address_city_search_hint),
                    cities);

                dialog.setOnChoiceSelectedListener((item, position) -> {
                    // Picking the same city again (ignoring case) changes nothing; a different
                    // city clears the area text and the area object, since the old area belongs to
                    // another city, then opens the area picker at once.
                    if (!item.equalsIgnoreCase(mCity.getText().toString())) {
                        mCity.setText(item);
                        mArea.setText("");
                        mAddress.setAreaObj(null);
                        onAreaClick();
                    }
                });
                dialog.show(getChildFragmentManager(), DIALOG_TAG_CITY_LIST);

            }, throwable -> {
                // A failed city load only hides the progress dialog; no message is shown.
                DialogUtils.hideProgress(getActivity());
            });
    }

    @OnClick(R.id.area)
    void onAreaClick() {
        //Check if city is empty
        if (TextUtils.isEmpty(mCity.getText())) {
            // Areas are loaded per city, so without a city the user gets an alert and no request
            // is made.
            DialogUtils.alert(getActivity(),
                R.string.address_missing_fields_title,
                R.string.address_missing_city,
                DIALOG_TAG_MISSING_CITY);
            return;
        }

        DialogUtils.showProgress(getActivity(), R.string.please_wait);
        // Areas are requested for the current city text, then mapped to names for the dialog.
        mAreasSubscription = RegionManager.getInstance()
            .areas(mCity.getText().toString())
            .map(Area::getName)
            .toList()
            .subscribe(areas -> {
                DialogUtils.hideProgress(getActivity());
                SingleChoiceDialog dialog = SingleChoiceDialog.newInstance(
                    getString(R.string.address_choose_area),
                    getString(R.string.address_area_search_hint),
                    areas);

                // The dialog returns only a name; onAreaSelected looks up the matching Area
                // object.
                dialog.setOnChoiceSelectedListener((item, position) -> {
                    onAreaSelected(item);
                });
                dialog.show(getChildFragmentManager(), DIALOG_TAG_AREA_LIST);

            }, throwable -> {
                DialogUtils.hideProgress(getActivity());
            });
    }

    @OnClick(R.id.submit_fab)
    void onSubmitFabClick() {
        submitAddress();
    }

    /**
     * Try to find the area from the selected item and if found then fill out address with its data
     */
    private void onAreaSelected(String item) {
        //Check if city is empty
        if (TextUtils.isEmpty(mCity.getText())) {
            // Guards again because the city text can be cleared between opening the dialog and
            // picking an item.
            DialogUtils.alert(getActivity(),
                R.string.address_missing_fields_title,
                R.string.address_missing_city,
                DIALOG_TAG_MISSING_CITY);
            return;
        }

        // Loads the city's areas again and keeps the first whose name matches the picked item,
        // ignoring case; takeFirst completes without emitting when none matches, so mAddress and
        // the field stay unchanged. Errors are ignored.
        RegionManager.getInstance()
            .areas(mCity.getText().toString())
            .takeFirst(area -> area.getName().equalsIgnoreCase(item))
            .subscribe(area -> {
                // The area object and the area text are set together, so submitAddress finds both
                // filled in.
                mAddress.setAreaObj(area);
                mArea.setText(item);
            }, throwable -> {
            });
    }

    private void submitAddress() {
        //Check address fields content
        clearErrors();
        // All five fields must be non-empty and an Area object must be resolved; if the fields
        // pass but no Area object is set, only the generic alert appears, because no layout gets
        // an error.
        if (validateInputs() && mAddress.getAreaObj() != null) {

            //Should we perform an area check
            if ((mInitialAddress == null) //we are creating a new address
                || !mInitialAddress.getArea().equals(mAddress.getArea())) { //we have changed area
                // New address or changed area: the coordinates come from the selected Area object.
                mAddress.setLatitude(mAddress.getAreaObj().getLatitude());
                mAddress.setLongitude(mAddress.getAreaObj().getLongitude());
            } else {
                // Area unchanged while editing: the original area object and coordinates are kept
                // in place of any re-selected one.
                mAddress.setAreaObj(mInitialAddress.getAreaObj());
                mAddress.setLatitude(mInitialAddress.getLatitude());
                mAddress.setLongitude(mInitialAddress.getLongitude());
            }

            // Only these three fields are copied from the inputs, trimmed; the city and area text
            // are not written back here.
            mAddress.setStreet(mStreet.getText().toString().trim());
            mAddress.setStreetNumber(mStreetNo.getText().toString().trim());
            mAddress.setZip(mZip.getText().toString().trim());

            // The outcome arrives asynchronously through onProgressChange, onSaveCompleted or
            // onError.
            getPresenter().saveAddress(mAddress);
        } else {
            DialogUtils.alert(getActivity(),
                R.string.address_missing_fields_title,
                R.string.address_missing_fields,
                DIALOG_TAG_MISSING_FIELDS);
        }
    }

    private void clearErrors() {
        // Clears the errors from the last attempt, so only fields that fail this time show one.
        mCityLayout.setErrorEnabled(false);
        mAreaLayout.setErrorEnabled(false);
        mStreetLayout.setErrorEnabled(false);
        mStreetNoLayout.setErrorEnabled(false);
        mZipLayout.setErrorEnabled(false);
    }

    private boolean validateInputs() {
        // Every field is checked with no early return, so all empty fields get their own error at
        // once. City and area are checked raw, but the other three are trimmed first: a street of
        // "  " trims to "" and fails.
        boolean isValid = true;
        if (TextUtils.isEmpty(mCity.getText())) {
            mCityLayout.setError(getString(R.string.address_missing_city));
            isValid = false;
        }
        if (TextUtils.isEmpty(mArea.getText())) {
            mAreaLayout.setError(getString(R.string.address_missing_area));
            isValid = false;
        }
        if (TextUtils.isEmpty(mStreet.getText().toString().trim())) {
            mStreetLayout.setError(getString(R.string.address_missing_street));
            isValid = false;
        }
        if (TextUtils.isEmpty(mStreetNo.getText().toString().trim())) {
            mStreetNoLayout.setError(getString(R.string.address_missing_street_no));
            isValid = false;
        }
        if (TextUtils.isEmpty(mZip.getText().toString().trim())) {
            mZipLayout.setError(getString(R.string.address_missing_zip));
            isValid = false;
        }
        return isValid;
    }

    private TextWatcher getInputTextWatcher(TextInputLayout layout) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides this field's error, whatever the new content.
                layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Event that shows that the Address was saved
     */
    public static class AddressCompletedEvent {

        /**
         * Address passed to onSaveCompleted, carried to EventBus subscribers.
         */
        private Address mAddress;

        AddressCompletedEvent(Address address) {
            mAddress = address;
        }

        public Address getAddress() {
            return mAddress;
        }
    }
}
