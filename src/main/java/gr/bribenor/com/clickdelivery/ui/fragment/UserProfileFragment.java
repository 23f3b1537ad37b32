/*
 * Shows the logged-in user's avatar, email, username, names and cellphone, and saves edits to the
 * names and phone. Text changes in the three editable fields are combined so the save button
 * appears only when all are filled, no save is running and something differs from the user model.
 * A save starts from an accepted confirm dialog, whose answer arrives over EventBus, or from the
 * keyboard's Done action on the phone field. onProfileSaved then writes the result back to the
 * user model and posts UserProfileUpdatedEvent. Password-change and logout taps are posted as
 * events for other listeners to handle.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.User;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.tracker.event.ScreenType;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.ConfirmDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.DialogOptions;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.UserProfilePresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserProfileView;
import gr.bribenor.com.clickdelivery.ui.transform.CropCircleTransformation;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;

@RequiresPresenter(value = UserProfilePresenter.class)
public class UserProfileFragment extends BaseFragment<UserProfilePresenter> implements UserProfileView {

    /**
     * Dialog tags; the confirm tag is matched in onConfirmDismissedEvent to start the save.
     */
    private static final String DIALOG_TAG_PROFILE_SAVE_FAILED = "profile_save_failed_dialog";
    private static final String DIALOG_CONFIRM_SAVED_CHANGES = "confirm_saved_changes";

    @BindView(R.id.profile_image)
    ImageView mProfileImage;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.email)
    TextView mEmail;
    @BindView(R.id.date_of_birth)
    TextView mDateOfBirth;
    @BindView(R.id.date_of_birth_layout)
    LinearLayout mDateOfBirthLayout;
    @BindView(R.id.first_name)
    TextInputEditText mFirstName;
    @BindView(R.id.first_name_layout)
    TextInputLayout mFirstNameLayout;
    @BindView(R.id.last_name)
    TextInputEditText mLastName;
    @BindView(R.id.last_name_layout)
    TextInputLayout mLastNameLayout;
    @BindView(R.id.cellphone)
    TextInputEditText mCellphone;
    @BindView(R.id.cellphone_layout)
    TextInputLayout mCellphoneLayout;
    @BindView(R.id.save_changes_button)
    Button mSaveChanges;

    /**
     * Held so onDestroyView can end the combined text watcher.
     */
    private Subscription mSubscription;

    public static UserProfileFragment newInstance() {
        return new UserProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenType = ScreenType.USER_ACCOUNT;
        mScreenName = ScreenType.USER_ACCOUNT.toString();

        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The code dereferences the user without a null check, so this screen needs a user present
        // in UserManager.
        User user = UserManager.getInstance().getUser();

        // The avatar size in pixels is passed to the image URL; the image is cropped to a circle,
        // and the same icon serves as placeholder and error image.
        int size = getResources().getDimensionPixelSize(R.dimen.user_profile_image);
        Picasso.with(getContext())
                .load(user.getProfileImageUrl(size))
                .transform(CropCircleTransformation.getInstance())
                .placeholder(R.drawable.ic_profile_64dp)
                .error(R.drawable.ic_profile_64dp)
                .into(mProfileImage);

        // combineLatest needs one emission from each field, and textChanges emits the current text
        // on subscribe, so the button state is evaluated at once. Example: after initFields loads
        // the stored values, nothing differs, so the button is GONE; editing the last name makes
        // it VISIBLE; clearing the first name hides it again.
        mSubscription = Observable.combineLatest(
                RxTextView.textChanges(mFirstName),
                RxTextView.textChanges(mLastName),
                RxTextView.textChanges(mCellphone),
                (first, last, phone) -> isCompleted()
        ).subscribe(completed -> {
            ViewUtils.setVisibility(mSaveChanges, completed && hasChanged() ? View.VISIBLE : View.GONE);
        });

        // Done on the phone keyboard saves directly, without the confirm dialog; returning true
        // consumes the action.
        mCellphone.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                requestProfileSave();
                return true;
            }
            return false;
        });

        // Called after subscribing, so these setText calls also pass through the watcher.
        initFields(user);
    }

    @Override
    public void onStart() {
        super.onStart();

        super.onStart();
        EventBus.getDefault().register(this);

        setActionBarTitle(R.string.drawer_profile);
        setActionbarColor(R.color.colorPrimary);
        hasElevatedActionbar(true);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the subscription made in onViewCreated.
        mSubscription.unsubscribe();
    }

    @Override
    public void onProgressChanged(boolean isStarted) {
        if (isStarted) {
            DialogUtils.showProgress(getActivity(), R.string.please_wait);
        } else {
            DialogUtils.hideProgress(getActivity());
        }
    }

    /**
     * The verified flag is cleared when the phone is empty or differs after the country prefix is
     * stripped. hasPhoneChanged must read the old cellphone before setCellphone overwrites it.
     */
    @Override
    public void onProfileSaved(String name, String surname, String cellphone) {
        User user = UserManager.getInstance().getUser();

        // Mark as unverified if phone number was changed or is empty
        if (TextUtils.isEmpty(cellphone) || hasPhoneChanged(user, cellphone)) {
            user.setVerified(false);
        }
        user.setFirstName(name);
        user.setLastName(surname);
        user.setCellphone(cellphone);

        EventBus.getDefault().post(new UserProfileUpdatedEvent());
    }

    @Override
    public void onError(String code, Throwable throwable) {
        // Only the code "cellphone_too_short" gets its own message; any other code, null included,
        // gets the generic failure text.
        int msg = "cellphone_too_short".equals(code) ?
                R.string.user_profile_cellphone_too_short : R.string.user_profile_save_failed;

        DialogUtils.alert(getActivity(),
                R.string.failure,
                msg,
                DIALOG_TAG_PROFILE_SAVE_FAILED
        );
    }

    @Override
    public void onPause() {
        Utils.closeKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * One handler for three controls. Save asks for confirmation, password change closes the
     * keyboard and posts an event, and logout posts an event.
     */
    @OnClick({R.id.save_changes_button, R.id.password_change, R.id.logout})
    public void onAccountUserChangeClick(View view) {
        switch (view.getId()) {
            case R.id.save_changes_button:
                // Stops when detached, since the dialog needs an activity.
                if (getActivity() == null) return;
                DialogOptions options = new DialogOptions.Builder()
                        .message(R.string.confirm_save_changes_title)
                        .tag(DIALOG_CONFIRM_SAVED_CHANGES)
                        .isCancelable(true)
                        .accept(R.string.save)
                        .reject(R.string.cancel)
                        .build();

                DialogUtils.confirm(getActivity(), options);
                break;
            case R.id.password_change:
                Utils.closeKeyboard(getActivity());
                EventBus.getDefault().post(new PasswordChangeClickedEvent());
                break;
            case R.id.logout:
                EventBus.getDefault().post(new LogoutClickedEvent());
                break;
        }
    }

    @OnClick(R.id.date_of_birth_layout)
    @Optional
    void onDateOfBirthClick() {
    }

    @Subscribe
    public void onConfirmDismissedEvent(ConfirmDialogFragment.DismissedEvent event) {
        // Only an accepted dialog with this tag starts a save; events from other dialogs are
        // ignored.
        if (DIALOG_CONFIRM_SAVED_CHANGES.equals(event.getDialogTag())) {
            if (event.isAccepted()) {
                requestProfileSave();
            }
        }
    }

    /**
     * Re-checks completeness because the keyboard path bypasses the button's visibility; values
     * are trimmed before they are sent.
     */
    void requestProfileSave() {
        if (!isCompleted()) return;

        String name = this.mFirstName.getText().toString().trim();
        String surname = this.mLastName.getText().toString().trim();
        String cellphone = this.mCellphone.getText().toString().trim();

        getPresenter().requestProfileSave(name, surname, cellphone);
    }

    private void initFields(User user) {
        this.mEmail.setText(user.getEmail());
        if (this.mUserName != null) {
            this.mUserName.setText(user.getUserName());
        }
        this.mFirstName.setText(user.getFirstName());
        this.mLastName.setText(user.getLastName());

        this.mCellphone.setText(user.getCellphone());
    }

    @SuppressWarnings("SimplifiableIfStatement")
    private boolean isCompleted() {
        return !getPresenter().isSavingProfile()
                && !TextUtils.isEmpty(mFirstName.getText().toString().trim())
                && !TextUtils.isEmpty(mLastName.getText().toString().trim())
                && !TextUtils.isEmpty(mCellphone.getText().toString().trim());
    }

    /**
     * Compares the raw, untrimmed text with the user model, so a trailing space counts as a
     * change; for example, "Anna " differs from "Anna".
     */
    private boolean hasChanged() {
        User user = UserManager.getInstance().getUser();
        return !mFirstName.getText().toString().equals(user.getFirstName())
                || !mLastName.getText().toString().equals(user.getLastName())
                || !mCellphone.getText().toString().equals(user.getCellphone());
    }

    /**
     * The pattern strips a leading optional '+', an optional '0' and then "30". Example:
     * "+306912345678" and "6912345678" both become "6912345678", so the phone counts as unchanged.
     */
    private boolean hasPhoneChanged(User user, String phone) {
        final String PHONE_PREFIX = "^\\+?0?30";

        String currentPhone = user.getCellphone().replaceFirst(PHONE_PREFIX, "");
        return !phone.replaceFirst(PHONE_PREFIX, "").equals(currentPhone);
    }

    /**
     * Optionally pops the whole back stack, then replaces content_frame with the fragment; the
     * resolved title serves as both the back-stack name and the fragment tag.
     */
    private void openFragment(Fragment fragment, int titleStringId, boolean clearBackStack) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        if (clearBackStack && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        String title = getString(titleStringId);
        fragmentManager
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(title)
                .replace(R.id.content_frame, fragment, title)
                .commit();
    }

    /**
     * Marker events with no data, posted by onAccountUserChangeClick.
     */
    public class PasswordChangeClickedEvent {
    }

    public class LogoutClickedEvent {
    }

    /**
     * Posted by onProfileSaved after the user model is updated.
     */
    public static class UserProfileUpdatedEvent {
    }

}
