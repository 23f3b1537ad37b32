/*
 * A form for an address's phone, floor, doorbell name and directions, used both to add and to
 * edit. newInstance packs the address and an add-mode flag into the arguments, and onCreate
 * unpacks them. onViewCreated fills the inputs. The submit menu item calls submit, which runs
 * canSubmit and then copies the trimmed inputs into mAddress. After that, the presenter's
 * requestAddressSave takes over. The presenter reports back through onProgressChanged,
 * onAddressSaved and onError, and a successful save is posted as an AddressSavedEvent on the
 * default EventBus.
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
import android.widget.TextView;

import butterknife.BindView;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.AddressDetailsPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.AddressDetailsView;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import icepick.State;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

@RequiresPresenter(AddressDetailsPresenter.class)
public class AddressDetailsFragment extends BaseFragment<AddressDetailsPresenter> implements AddressDetailsView {

    // IDs

    private static final String ARG_ADDRESS = "arg_address";
    private static final String ARG_IS_ADD_MODE = "arg_is_add_mode";

    /**
     * Each missing-field case has its own dialog tag, so the three alerts are shown under distinct
     * tags.
     */
    private static final String DIALOG_TAG_ADDRESS_SAVE_FAILED = "address_save_failed_dialog";
    private static final String DIALOG_TAG_MISSING_FLOOR_DOORBELL = "missing_floor_doorbell_dialog";
    private static final String DIALOG_TAG_MISSING_FLOOR = "missing_floor_dialog";
    private static final String DIALOG_TAG_MISSING_DOORBELL = "missing_doorbell_dialog";


    // bundled

    @State(ParcelerBundler.class)
    Address mAddress;

    @State
    boolean mIsAddMode = false;


    // bound views

    @BindView(R.id.phone)
    TextInputEditText mPhone;

    @BindView(R.id.floor)
    TextInputEditText mFloor;

    @BindView(R.id.floor_layout)
    TextInputLayout mFloorLayout;

    @BindView(R.id.doorbell)
    TextInputEditText mDoorbell;

    @BindView(R.id.doorbell_layout)
    TextInputLayout mDoorbellLayout;

    @BindView(R.id.directions)
    TextInputEditText mDirections;

    @BindView(R.id.required_fields)
    TextView mRequiredFields;


    // factory

    public static AddressDetailsFragment newInstance(Address address, boolean isAdd) {

        final Bundle bundle = new Bundle(1);

        // With a null address the key is left out, and onCreate's containsKey check then leaves
        // mAddress null.
        if (null != address) {
            bundle.putParcelable(ARG_ADDRESS, Parcels.wrap(address));
        }

        bundle.putBoolean(ARG_IS_ADD_MODE, isAdd);

        final AddressDetailsFragment fragment = new AddressDetailsFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    // lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are read on every onCreate, so their values replace anything already set
        // on these fields before this point.
        if (null != getArguments()) {
            if (getArguments().containsKey(ARG_ADDRESS)) {
                mAddress = Parcels.unwrap(getArguments().getParcelable(ARG_ADDRESS));
            }

            mIsAddMode = getArguments().getBoolean(ARG_IS_ADD_MODE, false);
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (null != mAddress) {
            mPhone.setText(mAddress.getPhone());

            // A stored floor of "0" shows as an empty field. For example, for an address with
            // floor "0", the floor input starts blank and canSubmit flags it until the user types
            // a floor.
            if (!"0".equals(mAddress.getFloor())) {
                mFloor.setText(mAddress.getFloor());
            }

            mDoorbell.setText(mAddress.getDoorbellName());
            mDirections.setText(mAddress.getDetails());
        }

        // The asterisk prefix marks floor and doorbell as required, matching the required_fields
        // legend and the checks in canSubmit.
        mFloorLayout.setHint(ViewUtils.getAsteriskPrefixedText(getContext(), R.string.address_floor_hint));
        mDoorbellLayout.setHint(ViewUtils.getAsteriskPrefixedText(getContext(), R.string.address_doorbell_hint));
        ViewUtils.setText(mRequiredFields, ViewUtils.getAsteriskPrefixedText(getContext(), R.string.required_fields));

        // The phone is filled from the logged-in user only when the address gave none, the form is
        // in add mode and the user's cellphone is non-empty. It never overwrites a phone the
        // address already had.
        if (TextUtils.isEmpty(mPhone.getText()) && mIsAddMode && UserManager.getInstance().isLoggedIn() &&
                !TextUtils.isEmpty(UserManager.getInstance().getUser().getCellphone())) {
            mPhone.setText(UserManager.getInstance().getUser().getCellphone());
        }

        // The keyboard opens only on first creation, not after recreation. Posting defers the call
        // until the floor field has been attached and laid out.
        if (savedInstanceState == null) {
            mFloor.post(() -> Utils.openKeyboard(mFloor));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // In add mode the title is the delivery-information string, otherwise the edit-details
        // string. The subtitle is the address description, or none when there is no address.
        final int titleRes = mIsAddMode ? R.string.address_delivery_information : R.string.address_edit_details;
        final String subtitle = (null != mAddress) ? mAddress.getDescription() : null;

        hasElevatedActionbar(true);
        setActionBarTexts(getString(titleRes), subtitle);
        setActionbarColor(R.color.colorPrimary);
    }

    @Override
    public void onDestroyView() {
        // The keyboard is closed before super.onDestroyView, while getView still returns this
        // fragment's view.
        Utils.closeKeyboard(getView());
        super.onDestroyView();
    }


    // actionbar and menu

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_form, menu);

        final MenuItem item = menu.findItem(R.id.menu_reset);
        // The shared form menu also has a reset item, which this screen hides. Only menu_submit is
        // handled below.
        item.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the submit item as consumed, so it is not passed on to the base
        // class.
        if (item.getItemId() == R.id.menu_submit) {
            submit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    // view

    @Override
    public void onProgressChanged(boolean inProgress) {
        if (inProgress) {
            DialogUtils.showProgress(getActivity(), R.string.please_wait);
        } else {
            DialogUtils.hideProgress(getActivity());
        }
    }

    @Override
    public void onAddressSaved(Address address) {
        // Other components learn of the saved address by subscribing to AddressSavedEvent.
        EventBus.getDefault().post(new AddressSavedEvent(address));
    }

    @Override
    public void onError(Throwable t) {
        DialogUtils.alert(getActivity(), R.string.failure, R.string.address_save_failed, DIALOG_TAG_ADDRESS_SAVE_FAILED);
    }


    // core

    /**
     * Check the floor and doorbell text. If either or both are missing, mark the missing fields with an error
     * and display an alert describing what is missing.
     *
     * @return true if both floor and doorbell are filled in
     */
    private boolean canSubmit() {

        // Example: floor "2" and doorbell "  " trim to "2" and "". Only the doorbell layout gets
        // an error, the missing-doorbell alert shows, and the method returns false.
        boolean canSubmit = false;

        final String titleFailure = getString(R.string.address_missing_fields_title);
        final String floor=getString(R.string.address_missing_floor);
        final String doorbell=getString(R.string.address_missing_doorbell);
        final String floorTxt=mFloor.getText().toString().trim();
        final String doorbellTxt=mDoorbell.getText().toString().trim();

        // setErrorEnabled(false) on a filled field clears an error left by an earlier failed
        // attempt.
        mFloorLayout.setErrorEnabled(floorTxt.isEmpty());
        mDoorbellLayout.setErrorEnabled(doorbellTxt.isEmpty());

        if (floorTxt.isEmpty() && doorbellTxt.isEmpty()) {
            mFloorLayout.setError(floor);
            mDoorbellLayout.setError(doorbell);

            DialogUtils.alert(getActivity(), titleFailure, getString(R.string.address_missing_floor_doorbell), DIALOG_TAG_MISSING_FLOOR_DOORBELL);

        } else if (floorTxt.isEmpty()) {
            mFloorLayout.setError(floor);
            DialogUtils.alert(getActivity(), titleFailure, floor, DIALOG_TAG_MISSING_FLOOR);

        } else if (doorbellTxt.isEmpty()) {
            mDoorbellLayout.setError(doorbell);
            DialogUtils.alert(getActivity(), titleFailure, doorbell, DIALOG_TAG_MISSING_DOORBELL);

        } else {
            canSubmit = true;
        }

        return canSubmit;
    }

    /**
     * Copies the form values into the address and asks the presenter to save it.
     */
    private void submit() {
        // Only floor and doorbell are checked. Phone and directions are saved trimmed, even when
        // empty.
        if (canSubmit()) {
            mAddress.setPhone(mPhone.getText().toString().trim());
            mAddress.setDoorbellName(mDoorbell.getText().toString().trim());
            mAddress.setFloor(mFloor.getText().toString().trim());
            mAddress.setDetails(mDirections.getText().toString().trim());

            // The presenter's callbacks drive the progress dialog and either the saved event or
            // the failure alert.
            getPresenter().requestAddressSave(mAddress);
        }
    }

    /**
     * Carries the saved address to EventBus subscribers. The package-private constructor limits
     * creating it to this package, and the address cannot be changed after construction.
     */
    public static class AddressSavedEvent {

        private Address mAddress;

        AddressSavedEvent(Address address) {
            mAddress = address;
        }

        public Address getAddress() {

            return mAddress;
        }
    }
}
