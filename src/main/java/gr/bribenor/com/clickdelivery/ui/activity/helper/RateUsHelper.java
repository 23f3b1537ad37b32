/*
 * Decides when to ask the user for a rating and shows the rating dialog fragment on the bound
 * activity. showWithDelay stores the pref_key_rate_us_pending_dialog flag and schedules
 * showPendingDialog after DELAY_MILLIS; if the activity is unbound first, the flag stays stored
 * and the next bind shows the dialog at once. The dialog is shown only while
 * pref_key_rate_us_allow_dialog is true, and accepting or choosing never sets it to false for
 * good. shouldShow and saveOrderCount together keep a stored order-count baseline, so a prompt
 * needs five more orders than the last saved count.
 */
package gr.bribenor.com.clickdelivery.ui.activity.helper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.tracker.event.ScreenType;
import gr.bribenor.com.clickdelivery.ui.activity.HomeActivity;
import gr.bribenor.com.clickdelivery.ui.activity.OrderCompletedActivity;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.RateUsDialogFragment;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RateUsHelper extends ActivityHelper {

    private static final long DELAY_MILLIS = 3000; // 3 seconds

    private static final String DIALOG_TAG_RATE_US = "rate_us_dialog";

    /**
     * A new Timer is created on each showWithDelay because a cancelled java.util.Timer cannot
     * schedule again.
     */
    private Timer mTimer = new Timer();

    @Override
    public void bind(AppCompatActivity activity) {
        super.bind(activity);

        // Registration lets onDismissedEvent receive dialog answers; unbind undoes it so events
        // stop reaching a detached helper.
        EventBus.getDefault().register(this);

        // A flag left by a timer that never fired is handled here; the running timer is cancelled
        // first so its task does not also call showPendingDialog.
        if (Storage.getInstance().loadBooleanData("pref_key_rate_us_pending_dialog", false)) {
            if (mTimer != null) {
                mTimer.cancel();
            }

            showPendingDialog();
        }
    }

    @Override
    public void unbind(AppCompatActivity activity) {
        super.unbind(activity);

        EventBus.getDefault().unregister(this);

        // Cancelling stops a scheduled show after the activity is gone, but the stored flag is
        // kept, so the next bind shows the dialog instead.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Call this method when the user performs an action to show
     * the rate us dialog after a specific delay. See {@link #DELAY_MILLIS}.
     */
    public void showWithDelay() {
        // The flag is saved before scheduling, so it survives if bind, unbind or a later call
        // cancels this timer.
        Storage.getInstance().saveData("pref_key_rate_us_pending_dialog", true);

        if (mTimer != null) {
            mTimer.cancel();
        }

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs DELAY_MILLIS later unless the timer is cancelled first.
                showPendingDialog();
            }
        }, DELAY_MILLIS);
    }

    /**
     * Shows the pending rate us dialog.
     */
    public void showPendingDialog() {
        // Returns with the flag still stored, so a later bind can show the dialog.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        Storage storage = Storage.getInstance();

        // The allow key defaults to true when nothing is stored; once it is false, pending flags
        // are never cleared and nothing is shown.
        if (storage.loadBooleanData("pref_key_rate_us_pending_dialog", false) &&
                storage.loadBooleanData("pref_key_rate_us_allow_dialog", true)) {

            // Clearing the flag before adding the fragment keeps a repeated call or a later bind
            // from adding a second dialog.
            storage.removeData("pref_key_rate_us_pending_dialog");

            EventBus.getDefault().post(new TrackerEvent.RateUsDialogOpenedEvent(
                    getScreenType()));

            if (getActivity() != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager != null) {
                    RateUsDialogFragment dialogFragment = RateUsDialogFragment.newInstance(DIALOG_TAG_RATE_US);
                    // commitAllowingStateLoss adds the dialog even after the activity has saved
                    // its state, where commit would throw.
                    fragmentManager.beginTransaction()
                            .add(dialogFragment, DIALOG_TAG_RATE_US)
                            .commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Returns whether the dialog should be shown or not.
     *
     * @param orderCount the number of the successful orders submitted so far.
     * @return true if the dialog should be shown.
     */
    public boolean shouldShow(int orderCount) {
        Storage storage = Storage.getInstance();

        // With no stored baseline the count starts at 0, so 5 orders are needed; with baseline 5,
        // orderCount 9 gives 4 and false, while 10 gives 5 and true.
        int previousOrderCount = storage
                .loadIntData("pref_key_total_orders_check_count", 0);

        return storage.loadBooleanData("pref_key_rate_us_allow_dialog", true) &&
                (orderCount - previousOrderCount) >= 5;
    }

    /**
     * Saves the order count
     *
     * @param orderCount a valid order count.
     */
    public void saveOrderCount(int orderCount) {
        // Storing the count at the time of a prompt makes shouldShow wait for five further orders.
        Storage.getInstance().saveData("pref_key_total_orders_check_count", orderCount);
    }

    @Subscribe
    public void onDismissedEvent(RateUsDialogFragment.DismissedEvent event) {
        // Answers from dialogs with other tags change no stored state, but the tracking event
        // below is still posted for them.
        if (DIALOG_TAG_RATE_US.equals(event.getDialogTag())) {

            switch (event.getAnswer()) {
                case ACCEPT:
                    // ACCEPT and NEVER both turn prompts off for good; any other answer leaves
                    // them on, so a later showWithDelay can prompt again.
                    Storage.getInstance().saveData("pref_key_rate_us_allow_dialog", false);

                    openMarket();

                    break;
                case NEVER:
                    Storage.getInstance().saveData("pref_key_rate_us_allow_dialog", false);

                    break;
                default:
                    break;
            }
        }

        EventBus.getDefault().post(new TrackerEvent.RateUsDialogAnswerEvent(
                getScreenType(), event.getAnswer()));
    }

    private void openMarket() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY keeps the store screen out of the history stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // If no app handles the market: scheme, the same package id is opened as a web URL
        // instead.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Market (Google play) app seems not installed, let's try to open a web browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }

    /**
     * Maps the bound activity to a tracking screen: HomeActivity gives HOME,
     * OrderCompletedActivity gives CHECKOUT, and any other activity or none gives OTHER.
     */
    private ScreenType getScreenType() {
        AppCompatActivity activity = getActivity();

        ScreenType screenType = ScreenType.OTHER;
        if (activity != null) {
            if (activity instanceof HomeActivity) {
                screenType = ScreenType.HOME;
            } else if (activity instanceof OrderCompletedActivity) {
                screenType = ScreenType.CHECKOUT;
            }
        }
        return screenType;
    }
}
