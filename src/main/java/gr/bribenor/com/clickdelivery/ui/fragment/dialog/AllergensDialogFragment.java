/*
 * Shows a cancelable dialog about allergens with a tappable contact line. onViewCreated formats
 * the phone number into a string resource. Tapping the line opens the dialer and closes the
 * dialog, while a second view fires an ACTION_VIEW intent. AllergensDialogFragment_ViewBinding
 * assigns the field and wires both clicks.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;

public class AllergensDialogFragment extends BaseDialogFragment {

    @BindView(R.id.allergens_dialog_contact)
    TextView mRestaurantNumber;


    /**
     * The tag goes to the base class, and no arguments Bundle is set here, so the tag is held only
     * in the field.
     */
    public static AllergensDialogFragment newInstance(final String dialogTag) {
        AllergensDialogFragment dialogFragment = new AllergensDialogFragment();
        dialogFragment.setDialogTag(dialogTag);

        return dialogFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and taps outside close the dialog.
        setCancelable(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_allergens, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This display form of the number and the digits-only one passed to the dialer in
        // onContactClick must be changed together.
        CharSequence contact = Utils.getText(getContext(), R.string.food_label_dialog_contact_efood, "555 010 0199");
        // mRestaurantNumber is already bound here, because BaseDialogFragment binds views in its
        // onViewCreated, which the super call above runs first.
        mRestaurantNumber.setText(contact);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    @OnClick(R.id.allergens_dialog_allergens_info)
    public void onAllergensInfoClick() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
    }


    /**
     * Starts the dialer with the digits-only number, then closes the dialog.
     */
    @OnClick(R.id.allergens_dialog_contact)
    public void onContactClick(View view) {
        Utils.startDialerActivity(view.getContext(), "5550100199");
        dismiss();
    }

}
