/*
 * Shows a dialog the user cannot cancel, with an optional title, and announces its dismissal on
 * the EventBus. newInstance stores the title in the arguments, onCreate reads it back, and
 * onViewCreated puts it on the title view. Pressing the accept button dismisses the dialog, and
 * onDismiss then posts a DismissedEvent carrying this dialog's tag so listeners can tell which
 * dialog closed.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.clickdelivery.R;

import org.greenrobot.eventbus.EventBus;

public class RatingSuccessDialogFragment extends BaseDialogFragment {

    /**
     * Posted on the default EventBus when the dialog closes; the tag identifies the dialog
     * instance that sent it.
     */
    public static class DismissedEvent {

        private String mDialogTag;

        DismissedEvent(final String dialogTag) {
            mDialogTag = dialogTag;
        }

        public String getDialogTag() {
            return mDialogTag;
        }

    }

    private static final String ARG_TITLE = "arg_title";

    private CharSequence mTitle;

    public static RatingSuccessDialogFragment newInstance(final String title) {
        RatingSuccessDialogFragment dialog = new RatingSuccessDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence(ARG_TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getCharSequence(ARG_TITLE);
        }

        // Back press and outside touches no longer close the dialog, so the accept button is the
        // way out.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_rating_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = view.findViewById(R.id.rating_success_title);
        // With no title argument, the text from the layout stays.
        if (mTitle != null) {
            titleView.setText(mTitle);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus eventBus = EventBus.getDefault();
        // Posts only when a subscriber exists, so no event is built or dispatched without a
        // receiver.
        if (eventBus.hasSubscriberForEvent(DismissedEvent.class)) {
            eventBus.post(new DismissedEvent(super.getDialogTag()));
        }
        super.onDismiss(dialog);
    }

    @OnClick(R.id.accept_button)
    public void onAcceptClick() {
        // Allows dismissal even after the host's state has been saved, where a plain dismiss would
        // throw.
        dismissAllowingStateLoss();
    }

}
