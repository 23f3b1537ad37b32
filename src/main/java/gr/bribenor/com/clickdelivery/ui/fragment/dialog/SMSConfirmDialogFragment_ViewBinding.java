/*
 * Fills the SMS-confirm fragment's view fields from the inflated layout and routes send-button
 * clicks to onSendButtonClick. The constructor must run after the layout exists and before the
 * fragment reads those fields. unbind reverses it by nulling the fields on the fragment and
 * removing the listener. The send button is looked up once and used both as the typed field and as
 * the click source.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SMSConfirmDialogFragment_ViewBinding implements Unbinder {
    private SMSConfirmDialogFragment target;

    private View sendButtonView;

    public SMSConfirmDialogFragment_ViewBinding(final SMSConfirmDialogFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view is not of the requested class, so a
        // layout mismatch fails here rather than later.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mPhone = Utils.findRequiredViewAsType(source, com.clickdelivery.R.id.phone, "field 'mPhone'", EditText.class);
        target.mInstructions = Utils.findRequiredViewAsType(source, com.clickdelivery.R.id.instructions, "field 'mInstructions'", TextView.class);
        view = Utils.findRequiredView(source, com.clickdelivery.R.id.send_button, "field 'mSendButton' and method 'onSendButtonClick'");
        target.mSendButton = Utils.castView(view, com.clickdelivery.R.id.send_button, "field 'mSendButton'", Button.class);
        sendButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local so the fields can still be cleared after this.target is set to
        // null.
        SMSConfirmDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;


        target.mTitle = null;
        target.mPhone = null;
        target.mInstructions = null;
        target.mSendButton = null;


        this.sendButtonView.setOnClickListener(null);
        this.sendButtonView = null;
    }
}
