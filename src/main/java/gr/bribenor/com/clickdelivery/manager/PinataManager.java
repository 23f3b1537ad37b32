/*
 * Runs a one-second countdown for the current pinata and keeps it going across process restarts.
 * Each tick writes the pinata's remaining time and the wall-clock time of that tick to Storage.
 * When the instance is next created, the constructor subtracts the time since the last tick and
 * then either resumes the countdown or finishes it at once. When the countdown ends, a tracker
 * event is posted with the pinata and its selected offer, all state is cleared, and a sticky
 * finished event goes to the UI. A last-tick time of zero is stored as an absent key and means no
 * countdown is running.
 */
package gr.bribenor.com.clickdelivery.manager;

import android.os.CountDownTimer;

import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.api.model.Pinata;
import gr.bribenor.com.clickdelivery.api.model.PinataOffer;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;

import org.greenrobot.eventbus.EventBus;

public class PinataManager {

    private static final long PINATA_TIMER_INTERVAL = 1000; // ms

    public static class PinataTimerTickEvent {
        long mMillisLeft;
        public PinataTimerTickEvent(long millisLeft) {
            mMillisLeft = millisLeft;
        }
        public long getMillisLeft() {
            return mMillisLeft;
        }
    }

    public static class PinataTimerFinishedEvent {
    }



    private static PinataManager sInstance = null;
    private CountDownTimer mTimer;
    private Pinata mPinata;
    private PinataOffer mSelectedOffer;
    private long mLastTickMillis = 0;

    /**
     * Example: the last tick was stored at 10000 ms, it is now 13500 ms, and 5000 ms remained,
     * which leaves 1500 ms, so the timer restarts for 1500 ms. With 2000 ms remaining the result
     * is negative, and the pinata expires at once.
     */
    private PinataManager() {
        Storage storage = Storage.getInstance();
        mPinata = Storage.getInstance().loadObjectData("pref_key_pinata", Pinata.class);
        mSelectedOffer =  storage.loadObjectData("pref_key_pinata_selected_offer", PinataOffer.class);
        mLastTickMillis = storage.loadLongData("pref_key_pinata_time_last_tick", 0);

        // resume a running pinata timer, deducting the time elapsed since its last tick
        if (mLastTickMillis > 0 && mPinata != null) {
            long diff = (System.currentTimeMillis() - mLastTickMillis);
            mPinata.setRemainingTime(mPinata.getRemainingTime() - diff);
            if (mPinata.getRemainingTime() > 0) {
                startTimer(mPinata.getRemainingTime());
            }
            else {
                onTimerFinish();
            }
        }
        else {
            // A stored pinata with no recorded tick is discarded, together with its selected
            // offer.
            setPinata(null);
            setLastTickMillis(0);
        }
    }

    public static PinataManager getInstance() {
        if (sInstance == null) {
            sInstance = new PinataManager();
        }
        return sInstance;
    }

    public static void clearStorage() {
        Storage storage = Storage.getInstance();
        storage.removeData("pref_key_pinata");
        storage.removeData("pref_key_pinata_selected_offer");
        storage.removeData("pref_key_pinata_time_last_tick");
    }



    /**
     * The timer is stopped first, so no later tick can write the pinata back into Storage after it
     * has been nulled.
     */
    public void clear() {
        stopTimer();
        mPinata = null;
        savePinata();
        setSelectedOffer(null);
        setLastTickMillis(0);
    }

    public void reset() {
        clear();
    }

    /**
     * Cancels any earlier timer so that only one counts down. The direct onTimerTick call stores
     * the starting time and notifies the UI before the first scheduled tick. A pinata must be set
     * first, because each tick writes its remaining time into it.
     */
    public void startTimer(long millisInFuture) {
        stopTimer();
        updateLastTickMillis();
        mTimer = new CountDownTimer(millisInFuture, PINATA_TIMER_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                PinataManager.this.onTimerTick(millisUntilFinished);
            }
            @Override
            public void onFinish() {
                PinataManager.this.onTimerFinish();
            }
        };
        onTimerTick(millisInFuture);
        mTimer.start();
    }

    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        setLastTickMillis(0);
    }



    public Pinata getPinata() {
        return mPinata;
    }

    /**
     * Clearing first also drops the selected offer and stops the timer. The new pinata is held
     * only in memory until a tick saves it.
     */
    public void setPinata(Pinata pinata) {
        // clear prv Pinata
        reset();

        // set new
        mPinata = pinata;
    }

    public boolean hasPinata() {
        return (mPinata != null);
    }

    /**
     * The offer is stored only while a pinata exists, so the pinata must be set before the offer
     * is selected.
     */
    public void setSelectedOffer(PinataOffer selectedOffer) {
        mSelectedOffer = selectedOffer;
        saveSelectedOffer();
    }

    public PinataOffer getSelectedOffer() {
        return mSelectedOffer;
    }

    public boolean hasSelectedOffer() {
        return (mPinata != null && mSelectedOffer != null);
    }

    private void savePinata() {
        if (mPinata != null) {
            Storage.getInstance().saveData("pref_key_pinata", mPinata);
        }
        else {
            Storage.getInstance().removeData("pref_key_pinata");
        }
    }

    private void saveSelectedOffer() {
        if (mPinata != null && mSelectedOffer != null) {
            Storage.getInstance().saveData("pref_key_pinata_selected_offer", mSelectedOffer);
        }
        else {
            Storage.getInstance().removeData("pref_key_pinata_selected_offer");
        }
    }

    private void onTimerTick(long millisUntilFinished) {
        mPinata.setRemainingTime(millisUntilFinished);
        savePinata();
        updateLastTickMillis();

        // notify UI
        if (EventBus.getDefault().hasSubscriberForEvent(PinataTimerTickEvent.class)) {
            EventBus.getDefault().post(new PinataTimerTickEvent(millisUntilFinished));
        }
    }

    private void onTimerFinish() {
        // Posted before reset() so that the tracker event still carries the expiring pinata and
        // its offer.
        EventBus.getDefault().post(new TrackerEvent.PinataExpiredEvent(mPinata, mSelectedOffer));
        reset();
        setLastTickMillis(0);
        if (mTimer != null) {
            mTimer.cancel();
        }
        // After reset() this removes the stored pinata. The finished event posted next is sticky,
        // so a screen that registers after the pinata expires still receives it.
        savePinata();

        // notify UI
        EventBus.getDefault().postSticky(new PinataTimerFinishedEvent());
    }

    private void updateLastTickMillis() {
        setLastTickMillis(System.currentTimeMillis());
    }

    /**
     * Values of zero or less remove the key instead of storing it.
     */
    private void setLastTickMillis(long lastTick) {
        mLastTickMillis = lastTick;
        if (mLastTickMillis > 0) {
            Storage.getInstance().saveData("pref_key_pinata_time_last_tick", mLastTickMillis);
        }
        else {
            Storage.getInstance().removeData("pref_key_pinata_time_last_tick");
        }
    }
}
