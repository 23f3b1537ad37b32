/*
 * Provides static helpers that show alert and confirm dialogs and a progress indicator on a given
 * activity. The alert and confirm overloads narrow step by step, from resource IDs to text, then
 * to a DialogOptions, and finally to one method per kind. That final method dismisses any dialog
 * already shown under the same tag and adds a retained dialog fragment in its place. Dialogs need
 * an AppCompatActivity, and progress calls are forwarded to a BaseActivity. Failures in the
 * progress helpers are logged to Crashlytics instead of being thrown.
 */
package gr.bribenor.com.clickdelivery.global;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.crashlytics.android.Crashlytics;

import gr.bribenor.com.clickdelivery.ui.activity.BaseActivity;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.AlertDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.BaseDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.ConfirmDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.DialogOptions;

public final class DialogUtils {
    public static void alert(Activity activity, int title, int message, String tag) {
        // Resource IDs are resolved with getText, which keeps any styling in the string resources.
        alert(activity, activity.getText(title), activity.getText(message), tag);
    }

    public static void alert(Activity activity, CharSequence title, CharSequence message, String tag) {
        // Dialogs built from plain title and message are cancelable unless the caller asks
        // otherwise.
        alert(activity, title, message, tag, true);
    }

    public static void alert(Activity activity, CharSequence title, CharSequence message, String tag, boolean cancelable) {
        DialogOptions dialogOptions = new DialogOptions.Builder()
                .title(title).message(message).tag(tag).isCancelable(cancelable).build();

        alert(activity, dialogOptions);
    }

    public static void alert(Activity activity, DialogOptions dialogOptions) {
        FragmentManager fm = getSupportFragmentManager(activity);

        // Clearing the old dialog first means showing the same tag twice replaces it instead of
        // stacking two copies.
        removeDialog(fm, dialogOptions.getTag());

        DialogFragment dialog = AlertDialogFragment.newInstance(dialogOptions);
        // A retained fragment survives configuration changes such as rotation.
        dialog.setRetainInstance(true);

        // commit is asynchronous, so a dialog added here is only visible to a later
        // findFragmentByTag after the flush that removeDialog performs.
        fm.beginTransaction().add(dialog, dialogOptions.getTag()).commit();
    }

    public static void confirm(Activity activity, int title, int message, String tag) {
        confirm(activity, activity.getText(title), activity.getText(message), tag);
    }

    public static void confirm(Activity activity, CharSequence title, CharSequence message, String tag) {
        confirm(activity, title, message, tag, true);
    }

    public static void confirm(Activity activity, CharSequence title, CharSequence message, String tag, boolean cancelable) {
        DialogOptions dialogOptions = new DialogOptions.Builder()
                .title(title).message(message).tag(tag).isCancelable(cancelable).build();

        confirm(activity, dialogOptions);
    }

    public static void confirm(Activity activity, DialogOptions dialogOptions) {
        FragmentManager fm = getSupportFragmentManager(activity);

        removeDialog(fm, dialogOptions.getTag());

        DialogFragment dialog = ConfirmDialogFragment.newInstance(dialogOptions);
        dialog.setRetainInstance(true);

        fm.beginTransaction().add(dialog, dialogOptions.getTag()).commit();
    }

    public static void showProgress(Activity activity) {
        // A null title and message are passed on to BaseActivity, which decides how to show an
        // untitled progress indicator.
        showProgress(activity, null, null);
    }

    public static void showProgress(Activity activity, int message) {
        showProgress(activity, null, activity.getText(message));
    }

    public static void showProgress(Activity activity, int title, int message) {
        showProgress(activity, activity.getText(title), activity.getText(message));
    }

    public static void showProgress(Activity activity, CharSequence title, CharSequence message) {
        try {
            // An activity that is not a BaseActivity, or a null activity, throws here. The
            // exception is caught and logged, so no progress is shown and the caller goes on.
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.showProgress(title, message);
        } catch(Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void hideProgress(Activity activity) {
        try {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.hideProgress();
        } catch(Exception e) {
            Crashlytics.logException(e);
        }
    }

    private static void removeDialog(FragmentManager fm, String tag) {
        // With a null or empty tag there is nothing to look up, so nothing is dismissed.
        if(TextUtils.isEmpty(tag)) {
            return;
        }

        try {
            // Flushing pending transactions makes a dialog committed just before visible to the
            // lookup below. If the flush fails, for example during another transaction, it is
            // logged and the lookup still runs.
            fm.executePendingTransactions();
        } catch(Exception e) {
            Crashlytics.logException(e);
        }

        // Any fragment registered under this tag must be a BaseDialogFragment, or the cast throws
        // to the caller.
        BaseDialogFragment existingDialog = (BaseDialogFragment) fm.findFragmentByTag(tag);
        if(null != existingDialog) {
            existingDialog.dismiss();
        }
    }

    private static FragmentManager getSupportFragmentManager(Activity activity) {
        // Unlike the progress helpers, this cast is not caught, so a non-AppCompatActivity makes
        // alert and confirm throw.
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        return appCompatActivity.getSupportFragmentManager();
    }

}
