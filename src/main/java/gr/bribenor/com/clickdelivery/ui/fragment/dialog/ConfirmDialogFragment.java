/*
 * Shows a two-button confirm dialog built from DialogOptions, in the same way as the alert dialog,
 * and reports which button closed it. The accept and reject handlers record the choice in
 * mIsAccepted and then dismiss. onDismiss posts a DismissedEvent on the default EventBus with the
 * tag, that flag and the options' data Bundle. Any other way of closing, such as back or a tap
 * outside when cancelable, leaves mIsAccepted false, so subscribers see it as a rejection.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.clickdelivery.R;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class ConfirmDialogFragment extends BaseDialogFragment {

    private static final String ARG_OPTIONS = "arg_options";

    private DialogOptions mOptions;
    /**
     * Starts false, so a close that comes from neither button counts as not accepted.
     */
    private boolean mIsAccepted = false;


    public static ConfirmDialogFragment newInstance(DialogOptions options) {
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_OPTIONS, Parcels.wrap(options));
        dialogFragment.setArguments(arguments);

        // An empty tag becomes null, matching the alert dialog's handling.
        dialogFragment.setDialogTag(TextUtils.isEmpty(options.getTag()) ? null : options.getTag());

        return dialogFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mOptions = Parcels.unwrap(getArguments().getParcelable(ARG_OPTIONS));
        }

        // When the options make it cancelable, back presses and outside taps dismiss it, and the
        // event then reports isAccepted false.
        setCancelable(mOptions.isCancelable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = view.findViewById(butterknife.R.id.title);

        // A resource id above zero wins, then literal text; with neither, the title is removed
        // from the layout.
        if (mOptions.getTitleRes() > 0) {
            title.setText(mOptions.getTitleRes());
            title.setVisibility(View.VISIBLE);
        }
        else if (mOptions.getTitle() != null){
            title.setText(mOptions.getTitle());
            title.setVisibility(View.VISIBLE);
        }
        else {
            title.setVisibility(View.GONE);
        }

        TextView message = view.findViewById(R.id.message);
        if (mOptions.getMessageRes() > 0) {
            message.setText(mOptions.getMessageRes());
        }
        else {
            // The message is never hidden: without a resource it shows getMessage as given.
            message.setText(mOptions.getMessage());
        }

        TextView acceptButton = view.findViewById(R.id.accept_button);
        if (mOptions.getAcceptRes() > 0) {
            acceptButton.setText(mOptions.getAcceptRes());
        }
        else if (mOptions.getAccept() != null) {
            acceptButton.setText(mOptions.getAccept());
        }
        else {
            acceptButton.setText(R.string.ok);
        }

        // The reject text falls back to the shared cancel string, just as the accept text falls
        // back to OK.
        TextView rejectButton = view.findViewById(R.id.reject_button);
        if (mOptions.getRejectRes() > 0) {
            rejectButton.setText(mOptions.getRejectRes());
        }
        else if (mOptions.getReject() != null) {
            rejectButton.setText(mOptions.getReject());
        }
        else {
            rejectButton.setText(R.string.cancel);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Retention is dropped once the dialog closes, so this finished instance is not kept
        // across a later configuration change.
        setRetainInstance(false);

        EventBus eventBus = EventBus.getDefault();
        if (eventBus.hasSubscriberForEvent(DismissedEvent.class)) {
            // The flag is read here, after a button handler has set it and called dismiss. That
            // order is what makes the event report the right button.
            eventBus.post(new DismissedEvent(getDialogTag(), mIsAccepted, mOptions.getData()));
        }

        super.onDismiss(dialog);
    }


    @OnClick(R.id.accept_button)
    public void onAcceptClick() {
        // The flag must be set before dismiss, because dismiss leads to onDismiss, where the flag
        // is posted.
        mIsAccepted = true;
        dismiss();
    }

    @OnClick(R.id.reject_button)
    public void onRejectClick() {
        mIsAccepted = false;
        dismiss();
    }


    /**
     * A separate class from AlertDialogFragment.DismissedEvent, so subscribers register for each
     * one. isAccepted tells them whether the accept button closed the dialog.
     */
    public static class DismissedEvent {
        private String mDialogTag;
        private boolean mIsAccepted = false;
        private Bundle mData;


        DismissedEvent(final String dialogTag, final boolean isAccepted, final Bundle data) {
            this.mDialogTag = dialogTag;
            this.mIsAccepted = isAccepted;
            this.mData = data;
        }

        public String getDialogTag() {
            return mDialogTag;
        }

        public boolean isAccepted() {
            return mIsAccepted;
        }

        public Bundle getData() {
            return mData;
        }

    }

}
