/*
 * Base for the dialog fragments: gives each dialog a tag kept in its arguments and restores and
 * saves Icepick state. It also removes the window title, binds views with ButterKnife once the
 * content view exists, and unbinds them when that view is destroyed. Subclasses must call
 * super.onViewCreated before using bound fields, and super.onCreate before reading the tag.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import gr.bribenor.com.clickdelivery.tracker.event.ScreenType;

import icepick.Icepick;

public class BaseDialogFragment extends DialogFragment {

    private static final String ARG_DIALOG_TAG = "arg_dialog_tag";

    private ScreenType mScreenType = ScreenType.OTHER;
    private String mScreenName = ScreenType.OTHER.toString();

    private String mDialogTag;
    private Unbinder mUnbinder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The tag is read back from the arguments, so it survives the fragment being
            // recreated, provided setDialogTag ran after setArguments.
            mDialogTag = getArguments().getString(ARG_DIALOG_TAG);
        }

        Icepick.restoreInstanceState(this, savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        // For a retained dialog the dismiss message is cleared before the view is torn down, so
        // the teardown does not send it.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();

        // Unbinding after the superclass's teardown sets every bound field back to null.
        mUnbinder.unbind();
    }


    protected String getDialogTag() {
        return mDialogTag;
    }

    protected void setDialogTag(final String dialogTag) {
        // The tag is written into the arguments only when they already exist; otherwise it lives
        // in the field alone. For this reason the options-based newInstance methods call
        // setArguments first.
        if (getArguments() != null) {
            getArguments().putString(ARG_DIALOG_TAG, dialogTag);
        }

        mDialogTag = dialogTag;
    }

}
