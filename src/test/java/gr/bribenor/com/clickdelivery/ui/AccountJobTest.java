/*
 * End-to-end account tests that start the app through SplashActivity on an AppHost and act only
 * through views, menu items and activity results. Afterwards they check both the screen and the
 * server, through the app's API services. The helpers form two groups. Finders search the current
 * activity's fragment tree and its views; actions type, click or scroll, and click idles the main
 * looper afterwards. Every wait goes through mHost.await wrapped in assertTrue, so a timeout fails
 * on the condition that was checked. Accounts get an e-mail stamped with nanoTime so the tests can
 * share one server without clashing, and confirmation codes or reset keys are read back from the
 * server's outbox.
 */
package gr.bribenor.com.clickdelivery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.clickdelivery.R;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.facebook.login.FacebookLoginAnswer;
import com.google.android.material.textfield.TextInputLayout;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.request.RegisterRequest;
import gr.bribenor.com.clickdelivery.ui.fragment.PasswordChangeFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.PasswordResetFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserPrivacyDataFragment;
import gr.bribenor.com.clickdelivery.api.model.User;
import gr.bribenor.com.clickdelivery.api.service.UserService;
import gr.bribenor.com.clickdelivery.ui.mvp.view.LoginView;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.activity.HomeActivity;
import gr.bribenor.com.clickdelivery.ui.activity.SplashActivity;
import gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity;
import gr.bribenor.com.clickdelivery.ui.activity.MenuItemActivity;
import gr.bribenor.com.clickdelivery.ui.fragment.RestaurantFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.LoginFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RegisterFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserConfirmFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserProfileFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.SMSConfirmDialogFragment;
import gr.bribenor.com.clickdelivery.ui.activity.AuthActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Jobs 11 (account: register, confirm, log in and out, password reminder and reset, Facebook and
 * Google, date of birth) and 12 (profile, password change, privacy data) from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    /**
     * JUnit makes a new instance for each test, so each test drives its own host.
     */
    private final AppHost mHost = new AppHost();

    @Before
    public void setUp() throws Exception {
        // Called before each test. The tests later use the same call to read the server's outbox.
        AppHost.server();
    }

    /** An account made through the app's UserService, as a registration on another device; its e-mail. */
    private static String account(String first, String last) {
        // nanoTime keeps the e-mail unique across tests that share one server, so a registration
        // never fails on an address that is already taken.
        String email = first.toLowerCase() + System.nanoTime() + "@example.org";
        // The account's password must stay the same as the one storedLogin saves, or the start's
        // automatic login fails.
        ApiClient.getInstance().getUserService().register(new RegisterRequest.Builder().email(email).emailRepeat(email)
                .password("secret1").passwordRepeat("secret1").userName(email).firstName(first).lastName(last).build())
                .toBlocking().first();
        return email;
    }

    /** Credentials kept from an earlier log-in, which the start uses. */
    private static void storedLogin(String email) {
        // Clearing the in-memory user makes the start log in from these stored credentials.
        // Otherwise it would go on with the previous test's user.
        UserManager.getInstance().setUser(null);
        Storage.getInstance().saveData("pref_key_user_email", email);
        Storage.getInstance().saveData("pref_key_user_password", "secret1");
    }

    /** The app's start, logged out unless a sign-in token was stored before. */
    private HomeActivity start() throws Exception {
        AppHost.loggedOut();
        return splash();
    }

    private HomeActivity splash() throws Exception {
        return splash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private HomeActivity splash(Intent intent) throws Exception {
        mHost.launch(SplashActivity.class, intent);
        // Fails the test if the home screen never appears, whatever link the intent carried.
        // Screens opened over the home screen are awaited by the caller.
        assertTrue(mHost.await(() -> mHost.current() instanceof HomeActivity));
        return (HomeActivity) mHost.current();
    }

    private static View drawerHeader(Activity home) {
        View header = home.findViewById(R.id.logged_out);
        // Climbs from the logged_out view until its parent is the drawer list. The result is the
        // whole header row, which the tests click whether the user is logged in or out.
        while (header.getParent() != home.findViewById(R.id.drawer_list)) {
            header = (View) header.getParent();
        }
        return header;
    }

    /** The name on the drawer's header, which shows it while logged in. */
    private static String headerName(Activity home) {
        // The idle comes first, so a login, logout or profile change posted to the main looper
        // shows before the header is read.
        AppHost.idle();
        View header = drawerHeader(home);
        // Returns null while logged_in is hidden. Callers can then wait for a given name or treat
        // null as logged out.
        return header.findViewById(R.id.logged_in).getVisibility() == View.VISIBLE
                ? ((TextView) header.findViewById(R.id.text)).getText().toString() : null;
    }

    /** The row of a list under root that shows the text. */
    private static View listItem(View root, String text) {
        AppHost.idle();
        // Only an exact text match counts. From that TextView the search climbs to the direct
        // child of the RecyclerView, so the returned view is the whole row that takes the click.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View row = root;
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            return row;
        }
        // Children are searched depth first, in order, and the first match wins. With no match
        // anywhere the result is null.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = listItem(((ViewGroup) root).getChildAt(i), text);
                if (row != null) return row;
            }
        }
        return null;
    }

    /** Clicks the drawer's entry that shows the text, scrolling down to it. */
    private static void drawerItem(Activity home, String text) {
        RecyclerView list = home.findViewById(R.id.drawer_list);
        // A RecyclerView keeps only its visible rows as children, so each pass checks those and
        // then scrolls. After five passes the entry counts as missing.
        for (int scroll = 0; scroll < 5; scroll++) {
            AppHost.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                    list.getChildAt(i).performClick();
                    AppHost.idle();
                    return;
                }
            }
            // Scrolling half the height keeps an overlap between passes, so an entry at the bottom
            // edge is seen on the next pass.
            list.scrollBy(0, list.getHeight() / 2);
        }
        throw new AssertionError(text + " not in the drawer");
    }

    private static Fragment fragment(FragmentManager fm, Class<?> type) {
        // Searches depth first through the child managers of added fragments only. The first
        // fragment of the type wins, even when a parent and a child both match.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return f;
            Fragment child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    private Fragment fragment(Class<?> type) {
        return fragment(((AppCompatActivity) mHost.current()).getSupportFragmentManager(), type);
    }

    /** Clicks as a user does: ButterKnife ignores a second click until the main looper has run. */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        AppHost.idle();
    }

    /**
     * type sets the text without idling the looper. The date of birth checks read the button's
     * state right after typing.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Texts of the dialogs shown over the current activity. */
    private List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        collectDialogs(((AppCompatActivity) mHost.current()).getSupportFragmentManager(), texts);
        return texts;
    }

    private static void collectDialogs(FragmentManager fm, List<String> texts) {
        for (Fragment f : fm.getFragments()) {
            // Only dialog fragments whose dialog exists and is showing add texts, so a dismissed
            // error stops counting. Child managers are searched too.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                Dialog d = ((DialogFragment) f).getDialog();
                if (d.isShowing()) texts.addAll(AppHost.texts(d.getWindow().getDecorView()));
            }
            if (f.isAdded()) collectDialogs(f.getChildFragmentManager(), texts);
        }
    }

    private <T extends Fragment> T await(Class<T> type) throws Exception {
        // The fragment must be resumed, not just added, so getView returns the screen that is
        // actually shown.
        assertTrue(type.getSimpleName(), mHost.await(() -> fragment(type) != null && fragment(type).isResumed()));
        return type.cast(fragment(type));
    }

    private Fragment dialog(String tag) throws Exception {
        assertTrue(tag, mHost.await(() -> {
            // Only the activity's top-level manager is searched by tag. A dialog shown from a
            // child fragment's manager is never found here.
            Fragment f = ((AppCompatActivity) mHost.current()).getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isResumed();
        }));
        return ((AppCompatActivity) mHost.current()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The screen the activity started for a result, which the host then doesn't launch. */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The last entry of the outbox: what the server e-mailed or texted, its last word is the key. */
    private static String outboxKey() throws Exception {
        List<String> outbox = AppHost.server().outbox();
        String last = outbox.get(outbox.size() - 1);
        // Returns everything after the last space. For an entry ending in "key ab12", that is
        // "ab12". With no space, lastIndexOf gives -1, and the whole entry is returned.
        return last.substring(last.lastIndexOf(' ') + 1);
    }

    @Test
    public void registerConfirmLogOutAndLogIn() throws Exception {
        HomeActivity home = start();
        drawerHeader(home).performClick();
        View register = await(RegisterFragment.class).getView();
        String email = "anna" + System.nanoTime() + "@example.org";
        type(register, R.id.first_name, "Anna");
        type(register, R.id.last_name, "Papadopoulou");
        type(register, R.id.email, email);
        type(register, R.id.password, "secret1");
        // The repeat differs from the password, so the form must refuse it and show the error on
        // the repeat field.
        type(register, R.id.password_repeat, "secret2");
        click(register, R.id.register_button);
        assertEquals("The passwords do not match.", String.valueOf(((TextInputLayout) register.findViewById(R.id.password_repeat_layout)).getError()));
        type(register, R.id.password_repeat, "secret1");
        click(register, R.id.register_button);
        // The wait covers both the login and the closing of the register screen, so the header is
        // read on the home screen.
        assertTrue(mHost.await(() -> UserManager.getInstance().isLoggedIn() && fragment(RegisterFragment.class) == null));
        assertEquals("Anna Papadopoulou", headerName(home));

        // A mobile number on the profile, then its confirmation by SMS
        drawerHeader(home).performClick();
        View profile = await(UserProfileFragment.class).getView();
        type(profile, R.id.cellphone, "6900000001");
        click(profile, R.id.save_changes_button);
        // Saving asks for confirmation in the dialog tagged confirm_saved_changes, and accepting
        // it sends the profile.
        click(dialog("confirm_saved_changes").getView(), R.id.accept_button);
        // A new, unconfirmed mobile number opens the confirmation screen in AuthActivity, with the
        // SMS dialog over it holding the number.
        View confirm = await(UserConfirmFragment.class).getView();
        assertTrue(mHost.current() instanceof AuthActivity);
        Fragment sms = fragment(SMSConfirmDialogFragment.class);
        assertEquals("6900000001", ((EditText) sms.getView().findViewById(R.id.phone)).getText().toString());
        click(sms.getView(), R.id.send_button);
        // The SMS dialog closes once the code is sent. The code is then the last word of the
        // newest outbox entry.
        assertTrue(mHost.await(() -> fragment(SMSConfirmDialogFragment.class) == null));
        String code = outboxKey();
        // The "x" prefix makes the code wrong, so the error must show before the real code is
        // tried.
        type(confirm, R.id.code, "x" + code);
        shadowOf(mHost.current()).clickMenuItem(R.id.menu_submit);
        assertTrue(dialogTexts().toString(), mHost.await(() -> dialogTexts().contains("This code is not valid.")));
        type(confirm, R.id.code, code);
        shadowOf(mHost.current()).clickMenuItem(R.id.menu_submit);
        // A valid code returns to the same HomeActivity instance, and the user is now verified.
        assertTrue(mHost.await(() -> mHost.current() == home));
        assertTrue(UserManager.getInstance().getUser().isVerified());

        // Log out from the profile, then log in again, first with a wrong password
        drawerHeader(home).performClick();
        click(await(UserProfileFragment.class).getView(), R.id.logout);
        assertTrue(mHost.await(() -> !UserManager.getInstance().isLoggedIn()));
        drawerHeader(home).performClick();
        View login = await(LoginFragment.class).getView();
        type(login, R.id.email, email);
        type(login, R.id.password, "secret2");
        click(login, R.id.log_in_button);
        // A wrong password shows the error dialog and leaves the user logged out.
        assertTrue(mHost.await(() -> dialogTexts().contains("Login failed. Please check your email and password.")));
        assertFalse(UserManager.getInstance().isLoggedIn());
        type(login, R.id.password, "secret1");
        click(login, R.id.log_in_button);
        assertTrue(mHost.await(() -> UserManager.getInstance().isLoggedIn() && fragment(LoginFragment.class) == null));
        assertEquals("Anna Papadopoulou", headerName(home));
    }

    @Test
    public void passwordReminderAndReset() throws Exception {
        String email = account("Nikos", "Ioannou");
        HomeActivity home = start();
        drawerHeader(home).performClick();
        View login = await(LoginFragment.class).getView();
        type(login, R.id.email, email);
        click(login, R.id.forgot_password);
        View reminder = dialog("password_reminder_dialog").getView();
        assertEquals(email, ((EditText) reminder.findViewById(R.id.email)).getText().toString());
        // The prefix makes an address with no account, which the reminder must refuse.
        type(reminder, R.id.email, "n" + email);
        click(reminder, R.id.send_button);
        assertTrue(mHost.await(() -> dialogTexts().contains("This email is not valid.")));
        type(reminder, R.id.email, email);
        click(reminder, R.id.send_button);
        assertTrue(mHost.await(() -> dialogTexts().contains("Check your email for a link to reset your password.")));

        // The e-mailed link opens the app on the new password screen
        Uri link = Uri.parse("https://app.food-order.example/user/password_reset").buildUpon()
                .appendQueryParameter("email", email).appendQueryParameter("key", outboxKey()).build();
        // The reset link carries the e-mail and the outbox key as query parameters and goes
        // through the splash screen again. home is reassigned because the link may bring up a new
        // home screen.
        home = splash(new Intent(Intent.ACTION_VIEW, link));
        View reset = await(PasswordResetFragment.class).getView();
        type(reset, R.id.new_password, "newsecret");
        type(reset, R.id.new_password_repeat, "newsecret");
        click(reset, R.id.reset_password_button);
        assertTrue(mHost.await(() -> dialogTexts().contains("Your password has been changed.")));
        // After the reset the login screen shows, and the new password must work on it.
        login = await(LoginFragment.class).getView();
        type(login, R.id.email, email);
        type(login, R.id.password, "newsecret");
        click(login, R.id.log_in_button);
        assertTrue(mHost.await(() -> UserManager.getInstance().isLoggedIn() && fragment(LoginFragment.class) == null));
        assertEquals("Nikos Ioannou", headerName(home));
    }

    @Test
    public void facebookAndGoogleSignIn() throws Exception {
        // Facebook: its login screen answers with a token, which the server takes as that person
        HomeActivity home = start();
        drawerHeader(home).performClick();
        click(await(LoginFragment.class).getView(), R.id.facebook_login);
        // The Facebook screen is not run. The test reads its intent and hands home a signed-in
        // result directly.
        ShadowActivity.IntentForResult facebook = startedForResult(home);
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(facebook.intent, Activity.RESULT_OK, FacebookLoginAnswer.signedIn("fb-token-eleni", "1001"));
        assertTrue(mHost.await(() -> UserManager.getInstance().isLoggedIn() && fragment(LoginFragment.class) == null));
        // The session is kept so the test can later show that the Google login gets a different
        // one.
        String facebookSession = UserManager.getInstance().getUser().getSessionId();

        // Google: its sign-in screen can't reach Google here and answers with a network error
        drawerHeader(home).performClick();
        click(await(UserProfileFragment.class).getView(), R.id.logout);
        assertTrue(mHost.await(() -> !UserManager.getInstance().isLoggedIn()));
        drawerHeader(home).performClick();
        click(await(LoginFragment.class).getView(), R.id.google_login);
        ShadowActivity.IntentForResult google = startedForResult(home);
        assertEquals(SignInHubActivity.class.getName(), google.intent.getComponent().getClassName());
        // A cancelled result with a network error status must show the connection message, not log
        // anyone in.
        shadowOf(home).receiveResult(google.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.NETWORK_ERROR)));
        assertTrue(mHost.await(() -> dialogTexts().contains("Please check your connection and try again.")));

        // The id token Google would hand back goes to the server through the login screen's presenter
        LoginFragment login = await(LoginFragment.class);
        // The Google screen cannot hand back a token here, so the token goes straight to the login
        // presenter.
        login.getPresenter().requestLogin("google-id-token-eleni", LoginView.LoginType.GOOGLE);
        assertTrue(mHost.await(() -> UserManager.getInstance().isLoggedIn() && fragment(LoginFragment.class) == null));
        // The Google token is stored under its own preference key, and the session id must differ
        // from the Facebook one.
        assertEquals("google-id-token-eleni", Storage.getInstance().loadStringData("pref_key_google_token", null));
        assertNotEquals(facebookSession, UserManager.getInstance().getUser().getSessionId());
    }

    @Test
    public void profileEditPasswordChangeAndPrivacyData() throws Exception {
        String email = account("Maria", "Georgiou");
        UserService users = ApiClient.getInstance().getUserService();
        storedLogin(email);
        HomeActivity home = splash();
        // The start logs in from the stored credentials. The wait holds until the header shows the
        // account's name.
        assertTrue(mHost.await(() -> "Maria Georgiou".equals(headerName(home))));

        // Profile: a mobile number too short, then a new name and number saved
        drawerHeader(home).performClick();
        View profile = await(UserProfileFragment.class).getView();
        // The profile screen shows the account's e-mail.
        assertTrue(AppHost.texts(home).contains(email));
        type(profile, R.id.first_name, "Marina");
        // A two-digit number is sent, and the save must end with the too-short message.
        type(profile, R.id.cellphone, "69");
        click(profile, R.id.save_changes_button);
        click(dialog("confirm_saved_changes").getView(), R.id.accept_button);
        assertTrue(mHost.await(() -> dialogTexts().contains("The mobile number is too short.")));
        type(profile, R.id.cellphone, "6900000002");
        click(profile, R.id.save_changes_button);
        click(dialog("confirm_saved_changes").getView(), R.id.accept_button);
        // The number is unconfirmed, so the confirmation screen opens; the user leaves it for later
        assertTrue(mHost.await(() -> mHost.current() instanceof AuthActivity));
        // Finishing the AuthActivity leaves the number unconfirmed and returns to the same home
        // screen.
        mHost.current().finish();
        assertTrue(mHost.await(() -> mHost.current() == home));
        assertEquals("Marina Georgiou", headerName(home));
        // The server's copy is read through the service to prove the name and number were saved,
        // not only shown.
        User saved = users.getUser().toBlocking().first().getUser();
        assertEquals("Marina", saved.getFirstName());
        assertEquals("6900000002", saved.getCellphone());

        // Password: the current one mistyped, then changed
        drawerHeader(home).performClick();
        click(await(UserProfileFragment.class).getView(), R.id.password_change);
        View change = await(PasswordChangeFragment.class).getView();
        type(change, R.id.old_password, "secret9");
        type(change, R.id.new_password, "secret2");
        type(change, R.id.new_password_repeat, "secret2");
        // The wrong current password must make the change fail.
        shadowOf(home).clickMenuItem(R.id.menu_submit);
        assertTrue(mHost.await(() -> dialogTexts().contains("The password could not be changed.")));
        type(change, R.id.old_password, "secret1");
        shadowOf(home).clickMenuItem(R.id.menu_submit);
        assertTrue(mHost.await(() -> dialogTexts().contains("Your password has been changed.")));
        // After the change, the new password logs in through the service.
        assertTrue(users.login(email, "secret2").toBlocking().first().isSuccess());

        // Privacy data: read, the newsletter chosen and saved
        drawerItem(home, "Privacy data");
        // The privacy screen is reached through the drawer, scrolling to the entry if needed.
        View privacy = await(UserPrivacyDataFragment.class).getView();
        // The wait holds until the privacy data has loaded and the view is visible.
        assertTrue(mHost.await(() -> privacy.findViewById(R.id.fragment_user_privacy_data).getVisibility() == View.VISIBLE));
        assertFalse(((CheckBox) privacy.findViewById(R.id.checkbox_newsletter_optin)).isChecked());
        // Clicking the group toggles the newsletter checkbox.
        privacy.findViewById(R.id.newsletter_optin_view_group).performClick();
        click(privacy, R.id.send_privacy_data_button);
        // The wait holds until the server reports the opt-in, since the send runs asynchronously.
        assertTrue(mHost.await(() -> ApiClient.getInstance().getPrivacyService().getPrivacyProfile().toBlocking().first().hasNewsletterOptin()));
        assertTrue(((CheckBox) privacy.findViewById(R.id.checkbox_newsletter_optin)).isChecked());
        // and the account's deletion asked for
        click(privacy, R.id.delete_account_button);
        // Deleting the account needs a confirmation dialog. Afterwards the delete button is
        // disabled and the server's profile records the request.
        click(dialog("user_privacy_delete_account_confirm_dialog").getView(), R.id.accept_button);
        assertTrue(mHost.await(() -> dialogTexts().contains("Your account will be deleted.")));
        assertTrue(mHost.await(() -> !privacy.findViewById(R.id.delete_account_button).isEnabled()));
        assertTrue(ApiClient.getInstance().getPrivacyService().getPrivacyProfile().toBlocking().first().hasBanDeletion());
    }

    @Test
    public void smsConfirmWithARefusedNumberSendsNothing() throws Exception {
        storedLogin(account("Eleni", "Pappa"));
        HomeActivity home = splash();
        drawerHeader(home).performClick();
        View profile = await(UserProfileFragment.class).getView();
        type(profile, R.id.cellphone, "6900000003");
        click(profile, R.id.save_changes_button);
        click(dialog("confirm_saved_changes").getView(), R.id.accept_button);
        await(UserConfirmFragment.class);
        View sms = fragment(SMSConfirmDialogFragment.class).getView();
        // The outbox size is taken as a snapshot, so the test can prove nothing was sent
        // afterwards.
        int sent = AppHost.server().outbox().size();
        // The server refuses a number too short, so sending it again must not confirm the old one
        type(sms, R.id.phone, "69");
        click(sms, R.id.send_button);
        assertTrue(mHost.await(() -> dialogTexts().contains("The code could not be sent.")));
        click(sms, R.id.send_button);
        // The wait accepts either outcome of the second send. The assertions after it then require
        // that the dialog stays, nothing was sent and the profile keeps the number saved before.
        assertTrue(mHost.await(() -> fragment(SMSConfirmDialogFragment.class) == null || sms.findViewById(R.id.send_button).isEnabled()));
        assertTrue(fragment(SMSConfirmDialogFragment.class) != null);
        assertEquals(sent, AppHost.server().outbox().size());
        assertEquals("6900000003", UserManager.getInstance().getUser().getCellphone());
    }

    @Test
    public void dateOfBirthAskedBeforeAlcohol() throws Exception {
        UserService users = ApiClient.getInstance().getUserService();
        storedLogin(account("Kostas", "Dimou"));
        // The link opens a restaurant page directly through the splash screen.
        mHost.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://app.food-order.example/restaurants/view?slug=pizza-roma-kifisia")));
        assertTrue(mHost.await(() -> mHost.current() instanceof RestaurantActivity));
        View menu = await(RestaurantFragment.class).getView();
        // With no date of birth stored, the menu shows the prompt for alcohol.
        assertTrue(AppHost.texts(mHost.current()).contains("Add your date of birth to order alcohol."));
        listItem(menu, "Lager").performClick();

        // The date of birth asked before alcohol: 31 April first, which the form refuses
        View dob = await(DateOfBirthFragment.class).getView();
        // The 31st of April does not exist, so the submit button stays disabled.
        type(dob, R.id.days, "31");
        type(dob, R.id.months, "04");
        type(dob, R.id.years, "1990");
        assertFalse(dob.findViewById(R.id.submit_Dob_button).isEnabled());
        type(dob, R.id.days, "30");
        ((CheckBox) dob.findViewById(R.id.checkbox_date_of_birth)).setChecked(true);
        // The button is enabled only once the date is valid and the checkbox is checked.
        assertTrue(dob.findViewById(R.id.submit_Dob_button).isEnabled());
        click(dob, R.id.submit_Dob_button);
        assertTrue(mHost.await(() -> fragment(DateOfBirthFragment.class) == null));
        // The date is stored as year, month and day, both on the user in memory and on the server.
        assertEquals("1990-04-30", UserManager.getInstance().getUser().getDateOfBirth());
        assertEquals("1990-04-30", users.getUser().toBlocking().first().getUser().getDateOfBirth());
        // With a date of birth set, the same alcohol item now opens the item screen.
        listItem(await(RestaurantFragment.class).getView(), "Lager").performClick();
        assertTrue(mHost.await(() -> mHost.current() instanceof MenuItemActivity));
    }
}
