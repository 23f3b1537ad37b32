/*
 * Asks the user for a phone number and hands it to SMSConfirmPresenter to request an SMS, and
 * changes its title when used for reconfirmation. The reconfirm flag travels through the arguments
 * to onCreate. onViewCreated then fills the views: instruction text with a number that opens the
 * dialer when tapped, the user's stored cellphone as the default, and a send button enabled only
 * while the trimmed input is not empty. The presenter reports back through the SMSConfirmView
 * callbacks: progress toggles the button, success closes the dialog and failure shows an alert.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.jakewharton.rxbinding.widget.RxTextView;

import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.SMSConfirmPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.SMSConfirmView;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SMSConfirmPresenter.class)
public class SMSConfirmDialogFragment extends NucleusBaseDialogFragment<SMSConfirmPresenter> implements SMSConfirmView {

    /**
     * Tag for the alert that onError shows.
     */
    private static final String DIALOG_TAG_SMS_CONFIRM_ERROR = "sms_confirm_error_dialog";

    private static final String ARG_RECONFIRM = "arg_reconfirm";

    private boolean mReconfirm;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(com.clickdelivery.R.id.phone)
    EditText mPhone;

    @BindView(com.clickdelivery.R.id.send_button)
    Button mSendButton;

    @BindView(com.clickdelivery.R.id.instructions)
    TextView mInstructions;

    /**
     * dialogTag is set on the instance directly instead of being stored in the arguments.
     */
    public static SMSConfirmDialogFragment newInstance(final boolean reconfirm, final String dialogTag) {
        Bundle args = new Bundle(1);
        args.putBoolean(ARG_RECONFIRM, reconfirm);

        SMSConfirmDialogFragment f = new SMSConfirmDialogFragment();
        f.setArguments(args);
        f.setDialogTag(dialogTag);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is assumed to be non-null, so the fragment must be built through
        // newInstance.
        mReconfirm = getArguments().getBoolean(ARG_RECONFIRM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded rather than shown as a dialog, so the
        // outside-touch setting is applied only when a dialog exists.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }

        return inflater.inflate(R.layout.fragment_dialog_sms_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mReconfirm) {
            mTitle.setText(R.string.sms_reconfirm_title);
        }

        final String sms_number = "555 010 0100";
        mInstructions.setText(
                gr.bribenor.com.clickdelivery.Utils.getText(
                        getContext(), R.string.sms_confirm_instructions, sms_number
                )
        );
        // Spaces are removed before dialing, so "555 010 0100" is passed as "5550100100".
        mInstructions.setOnClickListener(v -> gr.bribenor.com.clickdelivery.Utils.startDialerActivity(v.getContext(), sms_number.replaceAll(" ", "")));

        final String phone = UserManager.getInstance().getUser().getCellphone();
        if (!TextUtils.isEmpty(phone)) {
            mPhone.setText(phone);
        }


        // Each edit emits the current text. For example, "  " trims to empty and disables the
        // button, while " 69 " trims to "69" and enables it. textChanges also emits once on
        // subscribe, so the prefilled number is checked too.
        RxTextView.textChanges(mPhone)
                .map(CharSequence::toString)
                .map(String::trim)
                .subscribe(s -> mSendButton.setEnabled(!TextUtils.isEmpty(s)));
    }

    @Override
    public void onProgressChanged(boolean enable) {
        mSendButton.setEnabled(!enable);
    }

    @Override
    public void onSMSSent() {
        dismiss();
    }

    @Override
    public void onError() {
        DialogUtils.alert(getActivity(), R.string.failure, R.string.sms_confirm_error, DIALOG_TAG_SMS_CONFIRM_ERROR);
    }

    @OnClick(com.clickdelivery.R.id.send_button)
    void onSendButtonClick() {
        // Sends the trimmed text, which matches the check that enables the button.
        getPresenter().requestSMSSend(mPhone.getText().toString().trim());
    }

}
