/*
 * Holds the signed-in user, restored from Storage in the constructor and written back by saveUser.
 * setUser passes the user's session id, email and name to Crashlytics, persists the user and posts
 * a UserChangedEvent on the default EventBus. isLoggedIn and isAdult only read the user held in
 * memory.
 */
package gr.bribenor.com.clickdelivery.manager;

import com.crashlytics.android.Crashlytics;

import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class UserManager {

    private static UserManager sInstance;

    private User mUser;

    private UserManager() {
        mUser = Storage.getInstance().loadObjectData("pref_key_user", User.class);
    }

    public static boolean hasInstance() {
        return sInstance != null;
    }

    public static UserManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
        // Crash reporter details are set only for a non-null user, so logging out with null leaves
        // the earlier identity in place.
        if (mUser != null && Crashlytics.getInstance() != null) {
            Crashlytics.setUserIdentifier(user.getSessionId());
            Crashlytics.setUserEmail(user.getEmail());
            Crashlytics.setUserName(user.getFirstName() + " " + user.getLastName());
        }
        saveUser();
        EventBus.getDefault().post(new UserChangedEvent());
    }

    public boolean isLoggedIn() {
        return mUser != null;
    }

    /**
     * Parses the date of birth as yyyy-MM-dd in UTC and compares it with the current UTC time. An
     * absolute year difference of 18 or more counts as adult, and an unparseable date returns
     * false.
     */
    public boolean isAdult() {
        if (mUser == null || !mUser.hasDateOfBirth()) {
            return false;
        }

        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return Math.abs(Utils.getDiffYears(
                    Calendar.getInstance(TimeZone.getTimeZone("UTC")),
                    inputFormat.parse(mUser.getDateOfBirth()))) >= 18;
        } catch (ParseException ex) {
            return false;
        }
    }

    /**
     * A null user removes the stored entry, so the logged-out state persists and the constructor
     * restores null.
     */
    public void saveUser() {
        if (mUser != null) {
            Storage.getInstance().saveData("pref_key_user", mUser);
        } else {
            Storage.getInstance().removeData("pref_key_user");
        }
    }

    /**
     * Carries no data; subscribers read the new state through getUser().
     */
    public static class UserChangedEvent {

    }
}
