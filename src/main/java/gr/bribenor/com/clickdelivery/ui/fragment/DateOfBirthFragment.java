/*
 * Screen where the user enters a date of birth as separate day, month and year fields, confirms an
 * adult-consent checkbox when the date is at least 18 years back, and then either registers or
 * saves their profile through DateOfBirthPresenter. Options passed in the arguments pick the mode,
 * carry sign-up data and decide whether a toolbar is shown. Each text change runs getUserCalendar,
 * then validateDateFields, then dateValidation, which colour the fields, store the parsed date in
 * mUserCalendar, and through canSubmit enable the checkbox and submit button. Presenter callbacks
 * show progress, post EventBus events on success and show alert dialogs on failure.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.User;
import gr.bribenor.com.clickdelivery.api.model.UserData;
import gr.bribenor.com.clickdelivery.api.model.UserStatistics;
import gr.bribenor.com.clickdelivery.api.model.request.RegisterRequest;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.DialogOptions;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.DateOfBirthPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.DateOfBirthView;
import gr.bribenor.com.clickdelivery.ui.mvp.view.RegisterView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcel;
import org.parceler.Parcels;

@RequiresPresenter(DateOfBirthPresenter.class)
public class DateOfBirthFragment extends BaseFragment<DateOfBirthPresenter> implements DateOfBirthView {

    private static final String DIALOG_TAG_ERROR = "error_dialog";

    private static final String ARGS_OPTIONS = "arg_options";
    /**
     * Matches digits only and also accepts the empty string.
     */
    private static final String REGEX_NUMBER = "^[0-9]*$";

    /**
     * Captured once, when the class loads, so the year limit and the adult check are measured
     * against that moment rather than the time of each check.
     */
    private static final Calendar NOW = Calendar.getInstance();

    @BindView(R.id.days)
    TextInputEditText mDays;

    @BindView(R.id.months)
    TextInputEditText mMonths;

    @BindView(R.id.years)
    TextInputEditText mYears;

    @BindView(R.id.days_layout)
    TextInputLayout mDaysLayout;

    @BindView(R.id.month_layout)
    TextInputLayout mMonthsLayout;

    @BindView(R.id.year_layout)
    TextInputLayout mYearsLayout;

    @BindView(R.id.submit_Dob_button)
    Button mSubmitDoB;

    @BindView(R.id.checkbox_date_of_birth)
    CheckBox mCheckbox;

    @BindView(R.id.info_for_dob_change)
    TextView mInfoForDobChange;

    /**
     * Null unless all three fields form a valid date. submitDateOfBirth formats it and relies on
     * canSubmit having gated the button.
     */
    private Calendar mUserCalendar = null;
    private Options mOptions;

    /**
     * Kept in fields so formatDaysIfNeeded and formatMonthsIfNeeded can detach them while they pad
     * text.
     */
    private TextWatcher mYearsInputTextWatcher;
    private TextWatcher mDaysMonthsInputTextWatcher;

    /**
     * The options travel as a Parcel-wrapped argument so they survive the fragment being
     * recreated, and onViewCreated unwraps them.
     */
    public static DateOfBirthFragment newInstance(Options options) {
        Bundle args = new Bundle(1);
        args.putParcelable(ARGS_OPTIONS, Parcels.wrap(options));

        DateOfBirthFragment fragment = new DateOfBirthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builder leaves hasToolbar at false, so fragments made through this overload and the next one
     * show no toolbar.
     */
    public static DateOfBirthFragment newInstance(DoBType type, UserData userData) {
        return newInstance(Options.newBuilder(type)
                .userData(userData)
                .build());
    }

    public static DateOfBirthFragment newInstance(DoBType type) {
        return newInstance(Options.newBuilder(type)
                .build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_date_of_birth, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the arguments set by newInstance. A fragment created any other way has no
        // arguments.
        mOptions = Parcels.unwrap(getArguments().getParcelable(ARGS_OPTIONS));
        if (mOptions.getType() == DoBType.REGISTER) {
            mSubmitDoB.setText(R.string.register);
        } else if (mOptions.getType() == DoBType.UPDATE_ACCOUNT) {
            mSubmitDoB.setText(R.string.menu_submit);
        }
        // The checkbox starts unchecked and disabled, and onTextChanged enables it only for an
        // adult date.
        disableAndUncheckCheckBox();
        mSubmitDoB.setEnabled(canSubmit());
        // Day and month share one watcher instance, and with it its mTextChanged state, with a
        // limit of 2 characters. Year gets its own watcher with a limit of 4.
        mDaysMonthsInputTextWatcher = getInputTextWatcher(2);
        mYearsInputTextWatcher = getInputTextWatcher(4);
        mDays.addTextChangedListener(mDaysMonthsInputTextWatcher);
        mMonths.addTextChangedListener(mDaysMonthsInputTextWatcher);
        mYears.addTextChangedListener(mYearsInputTextWatcher);

        UserManager userManager = UserManager.getInstance();

        // Prefills from the stored date, which has the same yyyy-MM-dd shape that
        // submitDateOfBirth writes. For example, "1990-05-07" gives year 1990, month 05 and day
        // 07. Setting the text runs onTextChanged, which sets mUserCalendar. The fields are locked
        // only when the split yields at least three parts.
        if (userManager.isLoggedIn() && userManager.getUser().hasDateOfBirth()) {

            String[] dob = userManager.getUser().getDateOfBirth().split("-");

            if (dob.length >= 3) {
                mYears.setText(dob[0]);
                mMonths.setText(dob[1]);
                mDays.setText(dob[2]);

                mDays.setEnabled(false);
                mMonths.setEnabled(false);
                mYears.setEnabled(false);
            }

            mInfoForDobChange.setVisibility(View.VISIBLE);
            mInfoForDobChange.setText(Utils.getText(getContext(), R.string.user_profile_uneditable_dob_text,
                    "200 000 0000")
            );

            // Submission is hidden for a user UserManager does not count as an adult. When the
            // "is_adult" consent already exists, the checkbox is locked as ticked and submission
            // is hidden as well.
            if (!UserManager.getInstance().isAdult()) {
                mSubmitDoB.setVisibility(View.GONE);
            }

            if (userManager.getUser().hasConsent("is_adult")) {

                mCheckbox.setChecked(true);
                mCheckbox.setClickable(false);
                mSubmitDoB.setVisibility(View.GONE);
            }
        }

        //Handle toolbar
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        if (mOptions.hasToolbar()) {
            setActionBar(toolbar);
        } else {
            // When the root is a ViewGroup the toolbar is removed from the layout; otherwise it is
            // only hidden.
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeView(toolbar);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(R.string.date_of_birth);
        hasElevatedActionbar(true);
    }

    @Override
    public void onPause() {
        Utils.closeKeyboard(getActivity());
        super.onPause();
    }

    /**
     * Checks the IME action configured on the years field, not the action that was passed in.
     * Returning false lets the system handle the key.
     */
    @OnEditorAction(R.id.years)
    boolean onEditorActionDone() {
        if (mYears.getImeActionId() == EditorInfo.IME_ACTION_DONE && canSubmit()) {
            Utils.closeKeyboard(getView());
            submitDateOfBirth();
            return true;
        }
        return false;
    }

    /**
     * Entering a field zero-pads the other date fields: entering days pads months, entering months
     * pads days, and entering years pads both, so "5" becomes "05".
     */
    @OnFocusChange({R.id.days, R.id.months, R.id.years})
    void onFocusChanged(View view) {
        switch (view.getId()) {
            case R.id.days:
                if (mDays.hasFocus()) {
                    formatMonthsIfNeeded();
                }
                break;
            case R.id.months:
                if (mMonths.hasFocus()) {
                    formatDaysIfNeeded();
                }
                break;
            case R.id.years:
                if (mYears.hasFocus()) {
                    formatDaysIfNeeded();
                    formatMonthsIfNeeded();
                }
                break;
        }
    }


    /**
     * validateDateFields has already unchecked and disabled the checkbox, so consent has to be
     * ticked again after every edit. Here it is re-enabled only for an adult date.
     */
    @OnTextChanged({R.id.days, R.id.months, R.id.years})
    void onTextChanged() {
        mUserCalendar = getUserCalendar();
        boolean isAdult = isAdult(mUserCalendar);
        mCheckbox.setEnabled(isAdult);
        if (mUserCalendar == null) {
            mCheckbox.setChecked(false);
        }
        mSubmitDoB.setEnabled(canSubmit());
    }

    /**
     * A date under 18 years can be submitted without the checkbox, while an adult date needs it
     * ticked.
     */
    private boolean canSubmit() {
        return mUserCalendar != null && (!isAdult(mUserCalendar) || mCheckbox.isChecked());
    }

    @OnClick(R.id.submit_Dob_button)
    void onSubmitButton() {
        submitDateOfBirth();
    }

    @OnCheckedChanged(R.id.checkbox_date_of_birth)
    void onCheckedChanged() {
        mSubmitDoB.setEnabled(canSubmit());
    }

    @Override
    public void onProgressChanged(boolean inProgress) {
        if (inProgress) {
            DialogUtils.showProgress(getActivity(), R.string.please_wait);
        } else {
            DialogUtils.hideProgress(getActivity());
        }
    }

    /**
     * The tracking event goes out only for NORMAL registration, but UserRegisteredEvent is posted
     * for every type.
     */
    @Override
    public void onRegisterSuccess(User user, UserStatistics userStatistics, RegisterView.RegisterType registerType) {
        if (registerType == RegisterView.RegisterType.NORMAL) {
            EventBus.getDefault().post(new TrackerEvent.RegisterEvent(userStatistics));
        }
        EventBus.getDefault().post(new UserRegisteredEvent(user));
    }

    /**
     * Only NORMAL registration maps the three known codes to specific messages and logs a failure
     * event. Any other code, or any other type, keeps the generic message. A non-empty
     * errorMessage from the server always takes the place of the local text in the dialog.
     */
    @Override
    public void onRegisterError(RegisterRequest registerRequest, String errorCode, String errorMessage, Throwable throwable, RegisterView.RegisterType registerType) {
        @StringRes int messageId = R.string.error_register_failure;
        if (registerType == RegisterView.RegisterType.NORMAL) {
            switch (errorCode) {
                case "email_already_used":
                    messageId = R.string.error_register_email_used;
                    break;
                case "password_not_identical":
                    messageId = R.string.error_register_password_miss_match;
                    break;
                case "password_too_short":
                    messageId = R.string.error_register_password_short;
                    break;
            }
            EventBus.getDefault().post(new TrackerEvent.RegisterFailedEvent(registerRequest.getEmail(), getString(messageId)));
        }
        String message = TextUtils.isEmpty(errorMessage) ?
                getString(messageId) :
                errorMessage;

        DialogUtils.alert(getActivity(), new DialogOptions.Builder()
                .title(R.string.failure)
                .message(message)
                .tag(DIALOG_TAG_ERROR)
                .build()
        );
    }

    /**
     * Copies the saved date and consents into the cached user before announcing the update, so
     * listeners read the new values.
     */
    @Override
    public void onProfileSaved(User user) {
        UserManager.getInstance().getUser().setDateOfBirth(user.getDateOfBirth());
        UserManager.getInstance().getUser().setConsents(user.getConsents());
        EventBus.getDefault().post(new UserDoBUpdatedEvent());
    }

    @Override
    public void onProfileSaveError(String errorMessage, Throwable e) {
        // Callbacks can arrive after the fragment is detached, and the dialog needs an activity.
        if(getActivity() != null) {
            DialogUtils.alert(getActivity(),
                    R.string.failure,
                    R.string.user_profile_save_failed,
                    DIALOG_TAG_ERROR);
        }
    }

    /**
     * Limits a field to maxLength characters by replacing an overlong text with the last character
     * typed, then moves focus forward when a field is full. For example, typing "3" into a days
     * field holding "12" gives "123", which is longer than 2, so the text becomes "3".
     */
    private TextWatcher getInputTextWatcher(final int maxLength) {
        return new TextWatcher() {

            // Holds the characters inserted by the latest edit, recorded by onTextChanged.
            private CharSequence mTextChanged = null;
            private boolean isRunning = true;

            public void afterTextChanged(Editable s) {
                if (s.length() > maxLength) {
                    // isRunning is off while clear and append run, so their own change callbacks
                    // do not overwrite mTextChanged.
                    isRunning = false;
                    char lastChar = mTextChanged.charAt(mTextChanged.length() - 1);
                    s.clear(); //keep only the last typed char
                    if (!TextUtils.isEmpty(mTextChanged)) {
                        s.append(lastChar);
                        isRunning = true;
                    }
                }
                // Auto-advance: a full day field moves to months, a full month field moves to
                // years, and a full year field closes the keyboard.
                if (mDays.getText().length() == 2 && mDays.hasFocus()) {
                    mMonths.requestFocus();
                } else if (mMonths.getText().length() == 2
                        && mMonths.hasFocus()) {
                    mYears.requestFocus();
                } else if (mYears.getText().length() == 4
                        && mYears.hasFocus()) {
                    Utils.closeKeyboard(getView());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isRunning) {
                    mTextChanged = s.subSequence(start, count + start);
                }
            }
        };
    }

    /**
     * Returns true only when all three fields are filled, each is in range, and the combination is
     * a real date. Non-numeric text skips the range error but parses to 0, which then fails
     * dateValidation. Every call starts by clearing the consent checkbox.
     */
    private boolean validateDateFields(CharSequence inputDays, CharSequence months, CharSequence years) {

        disableAndUncheckCheckBox();

        if (TextUtils.isEmpty(inputDays) && TextUtils.isEmpty(months) && TextUtils.isEmpty(years)) {
            return false;
        }

        boolean isEnable;

        int days = parseIntOrDefault(inputDays.toString(), 0);
        int monthIndex = parseIntOrDefault(months.toString(), 0);
        int yearIndex = parseIntOrDefault(years.toString(), 0);

        if (!TextUtils.isEmpty(inputDays) && isNumber(inputDays) && (days > 31 || days <= 0)) {
            isEnable = false;
            setErrorEnabled(mDaysLayout, mDays, true);
        } else {
            // isEnable starts from whether days is filled. An empty month or year, or any
            // out-of-range field, forces it to false, and a later valid field never turns it back
            // to true.
            isEnable = !TextUtils.isEmpty(inputDays);
            setErrorEnabled(mDaysLayout, mDays, false);
        }

        if (!TextUtils.isEmpty(months) && isNumber(months) && (monthIndex > 12 || monthIndex <= 0)) {
            isEnable = false;
            setErrorEnabled(mMonthsLayout, mMonths, true);
        } else {
            if (TextUtils.isEmpty(months)) {
                isEnable = false;
            }
            setErrorEnabled(mMonthsLayout, mMonths, false);
        }

        // With current year Y, only years from 1920 to Y-3 pass.
        if (!TextUtils.isEmpty(years) && isNumber(years) && (yearIndex < 1920 || yearIndex > (NOW.get(Calendar.YEAR) - 3))) {
            isEnable = false;
            setErrorEnabled(mYearsLayout, mYears, true);
        } else {
            if (TextUtils.isEmpty(years)) {
                isEnable = false;
            }
            setErrorEnabled(mYearsLayout, mYears, false);
        }

        if (isEnable && dateValidation(days, monthIndex, yearIndex)) {
            setErrorEnabled(mDaysLayout, mDays, false);
            setErrorEnabled(mMonthsLayout, mMonths, false);
            setErrorEnabled(mYearsLayout, mYears, false);
            return true;
        }

        return false;
    }

    /**
     * Checks the day against each month's length, allowing 29 February only in leap years. For
     * example, 31/04 fails while 29/02/2000 passes through the leap rule. Both outcomes set the
     * error state on all three fields together.
     */
    private boolean dateValidation(int days, int monthIndex, int yearIndex) {

        if (((days >= 1 && days <= 31) && (monthIndex == 1 || monthIndex == 3 || monthIndex == 5 || monthIndex == 7 || monthIndex == 8 || monthIndex == 10 || monthIndex == 12))
                || ((days >= 1 && days <= 30) && (monthIndex == 4 || monthIndex == 6 || monthIndex == 9 || monthIndex == 11))
                || (days >= 1 && days <= 28 && monthIndex == 2)
                || (isLeapYear(yearIndex) && monthIndex == 2 && days >= 1 && days <= 29)) {

            setErrorEnabled(mDaysLayout, mDays, false);
            setErrorEnabled(mMonthsLayout, mMonths, false);
            setErrorEnabled(mYearsLayout, mYears, false);
            return true;
        }

        setErrorEnabled(mDaysLayout, mDays, true);
        setErrorEnabled(mMonthsLayout, mMonths, true);
        setErrorEnabled(mYearsLayout, mYears, true);

        return false;
    }

    /**
     * Calendar months start at 0, so the month is shifted down by one. The fallbacks to NOW are
     * not used, because validation has already required numeric fields. The time of day stays as
     * the current time.
     */
    @Nullable
    private Calendar getUserCalendar() {
        if (validateDateFields(mDays.getText(), mMonths.getText(), mYears.getText())) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(parseIntOrDefault(mYears.getText().toString(), NOW.get(Calendar.YEAR)),
                    parseIntOrDefault(mMonths.getText().toString(), NOW.get(Calendar.MONTH)) - 1,
                    parseIntOrDefault(mDays.getText().toString(), NOW.get(Calendar.DAY_OF_MONTH)));
            return calendar;
        }
        return null;
    }

    private boolean isNumber(CharSequence dateForm) {
        return dateForm.toString().trim().matches(REGEX_NUMBER);
    }

    /**
     * A year is a leap year when the calendar's longest day-of-year is above 365.
     */
    private boolean isLeapYear(int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        return (cal.getActualMaximum(Calendar.DAY_OF_YEAR) > 365);
    }

    /**
     * Only the size of the difference counts, and a null date is never an adult.
     */
    private boolean isAdult(@Nullable Calendar dateOfBirth) {
        return dateOfBirth != null && Math.abs(Utils.getDiffYears(NOW, dateOfBirth)) >= 18;
    }

    /**
     * Pads single-digit fields first and formats the date as yyyy-MM-dd in the default locale.
     * REGISTER sends nothing when the options have no UserData. UPDATE_ACCOUNT resends the cached
     * names and phone along with the new date.
     */
    private void submitDateOfBirth() {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        formatDaysIfNeeded();
        formatMonthsIfNeeded();
        if (mOptions.getType() == DoBType.REGISTER) {
            UserData userData = mOptions.getUserData();
            if (userData != null) {
                RegisterRequest registerRequest = new RegisterRequest.Builder()
                        .email(userData.getEmail())
                        .emailRepeat(userData.getEmail())
                        .password(userData.getPassword())
                        .passwordRepeat(userData.getPassword())
                        .userName(userData.getUserName())
                        .firstName(userData.getFirstName())
                        .lastName(userData.getLastName())
                        .dateOfBirth(dateFormatter.format(mUserCalendar.getTime()))
                        .build();
                getPresenter().requestRegister(registerRequest);
                EventBus.getDefault().post(new TrackerEvent.RegisterStartEvent(userData.getEmail()));
            }
        } else if (mOptions.getType() == DoBType.UPDATE_ACCOUNT) {
            String dateOfBirth = dateFormatter.format(mUserCalendar.getTime());

            getPresenter().requestProfileSave(
                    UserManager.getInstance().getUser().getFirstName(),
                    UserManager.getInstance().getUser().getLastName(),
                    UserManager.getInstance().getUser().getCellphone(),
                    dateOfBirth);
        }
    }

    private void setErrorEnabled(TextInputLayout textInputLayout, EditText editText, boolean isErrorEnabled) {
        if (isErrorEnabled) {
            // A single space switches the layout into its error state without showing any message
            // text.
            textInputLayout.setError(" ");
            editText.setTextColor(getResources().getColor(R.color.colorTertiary700));
        } else {
            textInputLayout.setErrorEnabled(false);
            editText.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * The watcher is detached so the padded setText skips the length limit and the focus jump. For
     * example, "7" becomes "07".
     */
    private void formatDaysIfNeeded() {
        String days = mDays.getText().toString();
        if (!TextUtils.isEmpty(days) && days.length() == 1) {
            mDays.removeTextChangedListener(mDaysMonthsInputTextWatcher);
            mDays.setText(String.format("%02d", parseIntOrDefault(days, 0)));
            mDays.addTextChangedListener(mDaysMonthsInputTextWatcher);
        }
    }

    private void formatMonthsIfNeeded() {
        String months = mMonths.getText().toString();
        if (!TextUtils.isEmpty(months) && months.length() == 1) {
            mMonths.removeTextChangedListener(mDaysMonthsInputTextWatcher);
            mMonths.setText(String.format("%02d", parseIntOrDefault(months, 0)));
            mMonths.addTextChangedListener(mDaysMonthsInputTextWatcher);
        }
    }

    private void disableAndUncheckCheckBox() {
        mCheckbox.setChecked(false);
        mCheckbox.setEnabled(false);
    }

    /**
     * Empty or non-numeric text returns defValue. For example, "" gives 0.
     */
    private int parseIntOrDefault(String str, int defValue) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException ex) {
            return defValue;
        }
    }


    /**
     * Fields and the three-argument constructor are package-private because Options$$Parcelable
     * reads the fields and calls that constructor directly.
     */
    @Parcel
    public static class Options {
        UserData mUserData;
        DoBType mType;
        boolean mHasToolbar;

        private Options(Builder builder) {
            mUserData = builder.mUserData;
            mType = builder.mType;
            mHasToolbar = builder.mHasToolbar;
        }

        Options(UserData userData, DoBType type, boolean hasToolbar) {
            mUserData = userData;
            mType = type;
            mHasToolbar = hasToolbar;
        }

        public UserData getUserData() {
            return mUserData;
        }

        public DoBType getType() {
            return mType;
        }

        public boolean hasToolbar() {
            return mHasToolbar;
        }

        public static Builder newBuilder(DoBType type) {
            return new Builder(type);
        }

        /**
         * The type is required up front. userData and the toolbar flag are optional and default to
         * null and false.
         */
        public static final class Builder {
            private UserData mUserData;
            private DoBType mType;
            private boolean mHasToolbar;

            private Builder(DoBType type) {
                mType = type;
            }

            public Builder userData(UserData val) {
                mUserData = val;
                return this;
            }

            public Builder hasToolbar(boolean val) {
                mHasToolbar = val;
                return this;
            }

            public Options build() {
                return new Options(this);
            }
        }
    }

    /**
     * Decides the submit button's label and which presenter request submitDateOfBirth sends.
     */
    @Parcel
    public enum DoBType {
        REGISTER,
        UPDATE_ACCOUNT
    }

    /**
     * Posted after a successful registration, carrying the user the presenter returned.
     */
    public static final class UserRegisteredEvent {
        private User mUser;

        UserRegisteredEvent(User user) {
            mUser = user;
        }

        public User getUser() {
            return mUser;
        }
    }


    /**
     * Posted with no payload once the date of birth has been saved to the cached user.
     */
    public static class UserDoBUpdatedEvent {
    }
}
