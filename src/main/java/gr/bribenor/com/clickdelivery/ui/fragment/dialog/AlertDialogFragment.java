/*
 * Shows a one-button alert built from DialogOptions passed through the arguments, and announces
 * its dismissal on the default EventBus. newInstance wraps the options and copies their tag into
 * the base class's dialog tag. onCreate unwraps the options and applies their cancelability, and
 * onViewCreated fills in the title, message and button text. onDismiss posts a DismissedEvent
 * carrying the tag and the options' data Bundle, so a subscriber can tell which dialog closed.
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

public class AlertDialogFragment extends BaseDialogFragment {

    private static final String ARG_OPTIONS = "arg_options";

    private DialogOptions mOptions;


    public static AlertDialogFragment newInstance(DialogOptions options) {
        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_OPTIONS, Parcels.wrap(options));
        dialogFragment.setArguments(arguments);

        // An empty tag is stored as null, so subscribers see null rather than an empty string for
        // an untagged dialog.
        dialogFragment.setDialogTag(TextUtils.isEmpty(options.getTag()) ? null : options.getTag());

        return dialogFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mOptions = Parcels.unwrap(getArguments().getParcelable(ARG_OPTIONS));
        }

        // mOptions is dereferenced here, so the arguments must hold the options written by
        // newInstance.
        setCancelable(mOptions.isCancelable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_alert, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        TextView title = view.findViewById(butterknife.R.id.title);

        // A string resource wins over literal text, and a resource id of 0 counts as unset. If
        // neither is present, the title view is removed from the layout entirely.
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
        // The message has no hidden case: without a resource it shows getMessage exactly as given.
        if (mOptions.getMessageRes() > 0) {
            message.setText(mOptions.getMessageRes());
        }
        else {
            message.setText(mOptions.getMessage());
        }

        TextView acceptButton = view.findViewById(R.id.accept_button);
        // The button text falls back to the shared OK string when neither a resource nor literal
        // text is set.
        if (mOptions.getAcceptRes() > 0) {
            acceptButton.setText(mOptions.getAcceptRes());
        }
        else if (mOptions.getAccept() != null) {
            acceptButton.setText(mOptions.getAccept());
        }
        else {
            acceptButton.setText(R.string.ok);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Retention is switched off once the dialog closes, so this finished instance is not kept
        // across a later configuration change.
        setRetainInstance(false);

        EventBus eventBus = EventBus.getDefault();
        // The event is posted only when something subscribes to this class, and it is sent before
        // super.onDismiss runs.
        if (eventBus.hasSubscriberForEvent(DismissedEvent.class)) {
            eventBus.post(new DismissedEvent(getDialogTag(), mOptions.getData()));
        }

        super.onDismiss(dialog);
    }


    @OnClick(R.id.accept_button)
    public void onAcceptClick() {
        // dismissAllowingStateLoss lets the tap close the dialog even after the host has saved its
        // state. onDismiss then posts the event.
        dismissAllowingStateLoss();
    }


    /**
     * Carries the dialog tag and the caller's data Bundle to subscribers. Its constructor is
     * package-private, so only code in this package creates it.
     */
    public static class DismissedEvent {
        private String mDialogTag;
        private Bundle mData;


        DismissedEvent(final String dialogTag, final Bundle data) {
            this.mDialogTag = dialogTag;
            this.mData = data;
        }

        public String getDialogTag() {
            return mDialogTag;
        }

        public Bundle getData() {
            return mData;
        }

    }

}
