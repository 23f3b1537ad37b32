/*
 * Splash screen that animates the logo while it settles three things: the user's session, a device
 * location and a pending deep-link action. It then sends the user to the home or restaurant
 * screen. Presenter callbacks (user, login, provisioning, address, link resolution) and the
 * location listener or its one-second timeout all lead into moveToNextScreen. That method does
 * nothing until the location step has finished. It then either starts a destination and finishes,
 * or sends one more presenter request whose callback calls it again. The deep-link action is
 * parsed in onCreate, replaced by onNewIntent and cleared by the outcome of a magic-link login.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.content.Intent;
import android.location.Location;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adjust.sdk.Adjust;
import com.clickdelivery.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.gson.Gson;

import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Reorder;
import gr.bribenor.com.clickdelivery.api.model.User;
import gr.bribenor.com.clickdelivery.api.model.UserStatistics;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.PinataManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.tracker.event.ScreenType;
import gr.bribenor.com.clickdelivery.ui.activity.helper.DeepLinkHelper;
import gr.bribenor.com.clickdelivery.ui.activity.helper.LocationHelper;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.SplashPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.LoginView;
import gr.bribenor.com.clickdelivery.ui.mvp.view.SplashView;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import icepick.State;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(SplashPresenter.class)
public class SplashActivity extends BaseActivity<SplashPresenter>
        implements LocationHelper.onLocationChangedListener, SplashView {

    /**
     * Read in onProvisioningCompleted as a JSON-encoded Address, which is parsed with Gson.
     */
    public static final String EXTRA_ADDRESS = "extra_address";
    public static final String EXTRA_SHORTCUT_ID = "extra_shortcut_id";
    /**
     * Key under which startHomeActivity passes mLocation to HomeActivity; the value may be null.
     */
    public static final String EXTRA_CURRENT_USER_LOCATION = "extra_current_user_location";

    /**
     * Delay in milliseconds for postDelayed: if no location arrives within 1000 ms, the location
     * step counts as done.
     */
    private static final int REQUEST_LOCATION_TIMEOUT = 1000;

    /**
     * Posts the location timeout. It is cleared when a location arrives, when navigation starts
     * and when the activity stops, so it fires at most once per onStart.
     */
    final Handler mRequestLocationTimeOut = new Handler();
    @BindView(R.id.logo)
    ImageView mLogo;
    @BindView(R.id.status)
    TextView mStatusView;

    /**
     * Survives recreation; a non-null value on its own is enough to let navigation proceed (see
     * shouldMoveToNextScreen).
     */
    @State
    Location mLocation;
    /**
     * Set by onAddressLoad so that the next pass through moveToNextScreen skips the
     * address-loading branch instead of requesting the address again.
     */
    @State
    boolean mAddressLoaded = false;
    @State(ParcelerBundler.class)
    Reorder mReorder;

    /**
     * Set by loginIfPossible when the only stored credential is a Google token; the silent Google
     * sign-in itself runs later, in onStart or onUserError.
     */
    @State
    boolean mShouldLoginWithGoogle = false;

    /**
     * Not saved in state, so a recreated activity waits for a new location or timeout unless
     * mLocation was restored.
     */
    private boolean mRequestLocationCompleted = false;

    /**
     * Null means there is no deep link, and moveToNextScreen then goes straight to the home
     * screen.
     */
    private DeepLinkHelper.Action mDeepLinkAction;

    /**
     * Fallback referrer key, read only below API 22.
     */
    private static final String EXTRA_REFERRER_NAME = "android.intent.extra.EXTRA_REFERRER_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // Posting to the logo view delays both animations until the view has been attached.
        mLogo.post(() -> {
            final Animation fadeInDown = AnimationUtils.loadAnimation(this, R.anim.fade_in_down);

            mLogo.startAnimation(fadeInDown);

            final Animation fadeInUp = AnimationUtils.loadAnimation(this, R.anim.fade_in_up);

            mStatusView.startAnimation(fadeInUp);
        });

        // A stored session is refreshed through requestUser, which answers in onUser or
        // onUserError. Otherwise stored credentials are tried, but not while the presenter already
        // reports a login in progress, so a second login never starts on top of it.
        if (UserManager.getInstance().isLoggedIn()) {
            getPresenter().requestUser();
        } else if (!getPresenter().isLoggingIn()) {
            loginIfPossible();
        }

        // Cart and PinataManager storage are wiped on every onCreate, including recreation with
        // saved state.
        CartManager.clearStorage();

        CartManager.getInstance().reset();

        PinataManager.clearStorage();

        PinataManager.getInstance().reset();

        final Intent intent = getIntent();

        final Uri data = intent.getData();

        mDeepLinkAction = DeepLinkHelper.parseUri(data);

        trackScreen();

        // Opening and shortcut events are posted only on a fresh launch, so recreating the
        // activity after rotation does not count the launch twice.
        if (savedInstanceState == null) {
            Uri referrer = getReferrerCompat();

            EventBus.getDefault().post(new TrackerEvent.OpenedEvent(referrer, data, Adjust.getAttribution()));

            final Bundle extras = intent.getExtras();

            if (extras != null && extras.containsKey(EXTRA_SHORTCUT_ID)) {

                final String shortcutId = extras.getString(EXTRA_SHORTCUT_ID);

                // A shortcut id that matches none of the three strings leaves type null, and the
                // event is still posted with that null type.
                TrackerEvent.ShortcutOpenedEvent.Type type = null;
                if ("shortcut_id_login".equals(shortcutId)) {
                    type = TrackerEvent.ShortcutOpenedEvent.Type.LOGIN;
                } else if ("shortcut_id_orders".equals(shortcutId)) {
                    type = TrackerEvent.ShortcutOpenedEvent.Type.USER_ORDERS;
                } else if ("shortcut_id_with_address".equals(shortcutId)) {
                    type = TrackerEvent.ShortcutOpenedEvent.Type.RESTAURANT_LIST;
                }

                EventBus.getDefault().post(new TrackerEvent.ShortcutOpenedEvent(type));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The location is requested on every start, and the timeout posted there ends the location
        // step within one second.
        requestLocation();

        // A deferred Google login runs here. Otherwise provisioning is requested only when the
        // presenter has nothing pending.
        if (mShouldLoginWithGoogle) {
            loginWithGoogle();
        } else if (!getPresenter().hasPendingRequests()) {
            requestProvisioning();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        getGoogleApiClientHelper().onStop();

        // Removing the timeout keeps it from firing while the activity is stopped; the next
        // onStart posts a fresh one.
        mRequestLocationTimeOut.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new link replaces the pending action and takes effect on the next call to
        // moveToNextScreen.
        mDeepLinkAction = DeepLinkHelper.parseUri(intent.getData());
    }

    @Override
    public void onWindowInsetTop(int inset) {
        super.onWindowInsetTop(inset);

        // Pads the logo by the top window inset so it sits below that inset.
        ViewUtils.setPaddingTop(mLogo, inset);
    }

    @Override
    public void onProgressChanged(boolean isProgress) {
        // Only the logging-in text is set here; other progress changes leave the status text as it
        // is.
        if (getPresenter().isLoggingIn()) {
            mStatusView.setText(R.string.status_logging_in);
        }
    }

    @Override
    public void onLoginSuccess(final User user, final UserStatistics statistics,
            final LoginView.LoginType type) {
        EventBus.getDefault().post(new TrackerEvent.LoginEvent(statistics, type));

        if (type == LoginView.LoginType.MAGIC_LINK) {
            // Clearing the action means the following pass through moveToNextScreen goes to the
            // plain home screen instead of handling the USER_MAGIC_LINK action again, which would
            // log out and request the same login.
            mDeepLinkAction = null;
        }

        moveToNextScreen();
    }

    @Override
    public void onLoginError(final Throwable e, final LoginView.LoginType type) {
        final int messageId;

        if (type == LoginView.LoginType.FACEBOOK) {
            // A Facebook failure also logs out through the Facebook SDK's LoginManager.
            LoginManager.getInstance().logOut();

            messageId = R.string.error_fb_login_failure;
        } else if (type == LoginView.LoginType.GOOGLE) {
            messageId = R.string.error_google_login_failure;
        } else if (type == LoginView.LoginType.MAGIC_LINK) {
            messageId = R.string.error_magic_link_login_failure;

            // Dropping the failed magic-link action stops moveToNextScreen from requesting the
            // same login again, so the user lands on the home screen.
            if (mDeepLinkAction != null
                    && mDeepLinkAction.getScreen() == DeepLinkHelper.Action.Type.USER_MAGIC_LINK) {
                mDeepLinkAction = null;
            }
        } else {
            messageId = R.string.error_login_failure;
        }

        EventBus.getDefault().post(new TrackerEvent.LoginFailedEvent(getString(messageId), type));

        // Every failed login still leads on to navigation, and the user arrives logged out.
        moveToNextScreen();
    }

    @Override
    public void onProvisioningCompleted() {
        // The address extra is applied only for logged-out users. Any exception while parsing it
        // is caught, and navigation continues without a selected address.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(EXTRA_ADDRESS)
                    && !UserManager.getInstance().isLoggedIn()) {
                try {
                    Address address = new Gson().fromJson(
                            getIntent().getExtras().getString(EXTRA_ADDRESS),
                            Address.class);
                    CartManager.getInstance().setSelectedAddress(address);
                } catch (Exception exception) {
                }
            }
        }

        moveToNextScreen();
    }

    @Override
    public void onAddressLoad(Address address) {
        CartManager.getInstance().setSelectedAddress(address);

        // The flag is set before re-entering, so the address branch in moveToNextScreen is passed
        // over on this second pass.
        mAddressLoaded = true;

        moveToNextScreen();
    }

    @Override
    public void onParseUDLSuccess(String newLink) {
        // The resolved link replaces the pending action and goes through the same routing; for
        // example, a result that parses as a RESTAURANT_SCREEN action reaches the restaurant
        // branch.
        mDeepLinkAction = DeepLinkHelper.parseUri(Uri.parse(newLink));

        moveToNextScreen();
    }

    @Override
    public void onParseUDLError(Throwable e) {
        // A failed resolution falls back to the helper's default action and is not retried.
        mDeepLinkAction = DeepLinkHelper.DEFAULT_ACTION;

        moveToNextScreen();
    }

    @Override
    public void onUser(User user) {
        // The freshly fetched user takes the session id of the stored user before it replaces that
        // user.
        user.setSessionId(UserManager.getInstance().getUser().getSessionId());

        UserManager.getInstance().setUser(user);

        moveToNextScreen();
    }

    @Override
    public void onUserError(String message, Throwable e) {
        // The stored user is dropped. With no stored credentials, navigation proceeds logged out.
        // With a Google token, the sign-in starts now. Any other credential already had its login
        // requested inside loginIfPossible.
        UserManager.getInstance().setUser(null);

        if (!loginIfPossible()) {
            moveToNextScreen();
        } else if (mShouldLoginWithGoogle) {
            loginWithGoogle();
        }

    }

    /**
     * Tries stored credentials in a fixed order (email with password, Facebook token, Google
     * token, magic-link token), and the first usable one wins. For example, with both a Facebook
     * and a Google token stored, only the Facebook login is requested. Returns true whenever some
     * credential exists, even for Google, where only the deferral flag is set.
     */
    private boolean loginIfPossible() {

        final String email = Storage.getInstance()
                .loadStringData("pref_key_user_email", null);
        final String password = Storage.getInstance()
                .loadStringData("pref_key_user_password", null);
        final String fbToken = Storage.getInstance()
                .loadStringData("pref_key_fb_token", null);
        final String googleToken = Storage.getInstance()
                .loadStringData("pref_key_google_token", null);
        final String magicLinkToken = Storage.getInstance()
                .loadStringData("pref_key_magic_link_token", null);

        // Both values must be non-empty; an email without a password falls through to the token
        // checks.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            getPresenter().requestLogin(email, password);

            return true;
        }

        if (!TextUtils.isEmpty(fbToken)) {
            getPresenter().requestLogin(fbToken, LoginView.LoginType.FACEBOOK);

            return true;
        }

        if (!TextUtils.isEmpty(googleToken)) {
            mShouldLoginWithGoogle = true;

            return true;
        }

        if (!TextUtils.isEmpty(magicLinkToken)) {
            getPresenter().requestLogin(magicLinkToken, LoginView.LoginType.MAGIC_LINK);

            return true;
        }

        return false;
    }

    private Uri getReferrerCompat() {
        // From API 22 the platform's getReferrer is used. Below that, the Uri extra is checked
        // first and then the string extra, and the method returns null if neither is present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return getReferrer();
        } else {
            Intent intent = getIntent();
            Uri referrer = intent.getParcelableExtra(Intent.EXTRA_REFERRER);

            if (referrer != null) {
                return referrer;
            }

            String referrerName = intent.getStringExtra(EXTRA_REFERRER_NAME);

            if (referrerName != null) {
                try {
                    return Uri.parse(referrerName);
                } catch (ParseException exception) {
                    // ignore
                }
            }

            return null;
        }
    }

    @Override
    public void onLocationDetectedSuccess(final Location location) {
        mLocation = location;
        mRequestLocationCompleted = true;
        mRequestLocationTimeOut.removeCallbacksAndMessages(null);

        if (!getPresenter().hasPendingRequests()) {
            moveToNextScreen();
        }
    }

    private boolean shouldMoveToNextScreen() {
        // The location step counts as done once a location is known or the attempt has ended,
        // either because a location arrived or because the timeout fired.
        return mLocation != null || mRequestLocationCompleted;
    }

    private void moveToNextScreen() {

        // Presenter callbacks can arrive before the location step ends. For example, if
        // provisioning completes at 300 ms with no location yet, this returns, and the timeout at
        // 1000 ms calls the method again.
        if (!shouldMoveToNextScreen()) {
            return;
        }

        // Cancelling the timeout here keeps it from calling moveToNextScreen a second time once
        // routing has begun.
        mRequestLocationTimeOut.removeCallbacksAndMessages(null);

        // Deep links that can't be handled in the current login state fall back to the home screen
        if (mDeepLinkAction != null
                && mDeepLinkAction.getScreen() != DeepLinkHelper.Action.Type.HOME_SCREEN
                &&
                (mDeepLinkAction.getScreen() != DeepLinkHelper.Action.Type.USER_LOGIN_SCREEN || !UserManager
                        .getInstance().isLoggedIn())
                &&
                (mDeepLinkAction.getScreen() != DeepLinkHelper.Action.Type.USER_ORDERS_SCREEN || UserManager
                        .getInstance().isLoggedIn())
                &&
                (mDeepLinkAction.getScreen() != DeepLinkHelper.Action.Type.USER_RATINGS_SCREEN || UserManager
                        .getInstance().isLoggedIn())
                &&
                (mDeepLinkAction.getScreen() != DeepLinkHelper.Action.Type.USER_ORDER_SCREEN || (
                        UserManager.getInstance().isLoggedIn() && mDeepLinkAction.hasId()))
                && (mDeepLinkAction.getScreen()
                != DeepLinkHelper.Action.Type.USER_ORDER_RATING_SCREEN || (UserManager
                .getInstance().isLoggedIn() && mDeepLinkAction.hasId()))
                &&
                (mDeepLinkAction.getScreen() != DeepLinkHelper.Action.Type.CHECKOUT || (UserManager
                        .getInstance().isLoggedIn() && mDeepLinkAction.hasId()))) {

            // An UNKNOWN link opens the home screen with a title and message passed as extras.
            if (mDeepLinkAction.getScreen() == DeepLinkHelper.Action.Type.UNKNOWN) {
                final Bundle extras = new Bundle(2);
                extras.putString("extra_message_title",
                        getString(R.string.deep_link_unknown_web_uri_title));
                extras.putString("extra_message",
                        getString(R.string.deep_link_unknown_web_uri));

                startHomeActivity(extras);

                finish();
            } else if (mDeepLinkAction.hasAddressId() && UserManager.getInstance().isLoggedIn()
                    && !mAddressLoaded) {
                // Load the linked address first; onAddressLoad() continues the navigation
                getPresenter().requestAddress(mDeepLinkAction.getAddressId());
            } else if (mDeepLinkAction.getScreen()
                    == DeepLinkHelper.Action.Type.RESTAURANT_LIST_SCREEN) {
                // For a logged-in link that carries an address id, this branch and the ones below
                // are reached only on the second pass, after onAddressLoad has stored the address
                // and set mAddressLoaded. Home is started first so that the restaurant screen
                // opens on top of it.
                startHomeActivity();

                final Bundle extras = new Bundle();
                extras.putInt("action", RestaurantActivity.ACTION_LIST);

                if (mDeepLinkAction.hasFilters()) {
                    extras.putString("extra_filters",
                            mDeepLinkAction.getFilters());
                }

                // The list is opened only when there is a selected address or an area slug; with
                // neither, only the home screen is started.
                if (CartManager.getInstance().hasSelectedAddress()) {
                    startRestaurantActivity(extras);
                } else if (mDeepLinkAction.getSlug() != null) {
                    extras.putString("extra_area_slug",
                            mDeepLinkAction.getSlug());

                    startRestaurantActivity(extras);
                }

                finish();
            } else if (mDeepLinkAction.getScreen()
                    == DeepLinkHelper.Action.Type.RESTAURANT_SCREEN) {
                startHomeActivity();

                final Bundle extras = new Bundle();
                extras.putInt("action", RestaurantActivity.ACTION_VIEW);

                // A numeric id takes precedence over a slug; if the link has neither, only the
                // home screen is started.
                if (mDeepLinkAction.hasId()) {
                    extras.putLong("extra_restaurant_id", mDeepLinkAction.getId());

                    startRestaurantActivity(extras);
                } else if (mDeepLinkAction.hasSlug()) {
                    extras.putString("extra_restaurant_slug",
                            mDeepLinkAction.getSlug());

                    extras.putBoolean("extra_restaurant_is_chain_model",
                            mDeepLinkAction.isChainModel());

                    startRestaurantActivity(extras);
                }

                finish();
            } else if (mDeepLinkAction.getScreen() == DeepLinkHelper.Action.Type.REGIONS_SCREEN) {
                final Bundle extras = new Bundle(1);

                extras.putInt("action", HomeActivity.ACTION_REGIONS);

                startHomeActivity(extras);

                finish();
            } else if (mDeepLinkAction.getScreen() == DeepLinkHelper.Action.Type.CUISINE_SCREEN) {
                final Bundle extras = new Bundle(2);

                // Without a slug the extras stay empty, and the home screen opens with no action.
                if (mDeepLinkAction.hasSlug()) {
                    extras.putInt("action", HomeActivity.ACTION_CUISINE);

                    extras.putString("extra_cuisine_name", mDeepLinkAction.getSlug());
                    extras.putString("extra_filters", mDeepLinkAction.getFilters());
                }

                startHomeActivity(extras);

                finish();
            } else if (mDeepLinkAction.getScreen()
                    == DeepLinkHelper.Action.Type.USER_ORDERS_SCREEN) {
                final Bundle extras = new Bundle(1);

                extras.putInt("action", HomeActivity.ACTION_USER_ORDERS);

                startHomeActivity(extras);

                finish();
            } else if (mDeepLinkAction.getScreen() == DeepLinkHelper.Action.Type.USER_ORDER_SCREEN) {
                final Bundle extras = new Bundle(1);

                extras.putInt("action", HomeActivity.ACTION_USER_ORDER);
                // The outer condition already guarantees a logged-in user and an id for this
                // screen type.
                extras.putLong("extra_order_id", mDeepLinkAction.getId());

                startHomeActivity(extras);

                finish();
            } else if (mDeepLinkAction.getScreen()
                    == DeepLinkHelper.Action.Type.USER_ORDER_RATING_SCREEN) {
                final Bundle extras = new Bundle(1);

                extras.putInt("action", HomeActivity.ACTION_USER_ORDER_RATING);
                extras.putLong("extra_order_id", mDeepLinkAction.getId());

                startHomeActivity(extras);

                finish();
            } else if (mDeepLinkAction.getScreen() == DeepLinkHelper.Action.Type.USER_LOGIN_SCREEN) {
                final Bundle extras = new Bundle(1);

                extras.putInt("action", HomeActivity.ACTION_LOGIN);

                startHomeActivity(extras);

                finish();
            } else if (mDeepLinkAction.getScreen()
                    == DeepLinkHelper.Action.Type.USER_PASSWORD_RESET_SCREEN) {
                final Bundle extras = new Bundle(3);

                extras.putInt("action", HomeActivity.ACTION_PASSWORD_RESET);
                extras.putString("extra_email", mDeepLinkAction.getEmail());
                extras.putString("extra_password_reset_key", mDeepLinkAction.getKey());

                startHomeActivity(extras);

                finish();
            } else if (mDeepLinkAction.getScreen()
                    == DeepLinkHelper.Action.Type.USER_RATINGS_SCREEN) {
                final Bundle extras = new Bundle(1);

                extras.putInt("action", HomeActivity.ACTION_RATINGS);

                startHomeActivity(extras);

                finish();
            } else if (mDeepLinkAction.getScreen() == DeepLinkHelper.Action.Type.CHECKOUT
                    && (UserManager.getInstance().isLoggedIn()
                    && mDeepLinkAction.hasId())) {
                final Bundle extras = new Bundle(1);

                extras.putLong("extra_reorder_id", mDeepLinkAction.getId());

                startHomeActivity(extras);

                finish();
            } else if (mDeepLinkAction.getScreen() == DeepLinkHelper.Action.Type.UDL) {
                // The path is sent off for resolution, and the activity stays open.
                // onParseUDLSuccess or onParseUDLError then calls moveToNextScreen again.
                final String oldLink = mDeepLinkAction.getPath();

                getPresenter().requestUDL(oldLink);
            } else if (mDeepLinkAction.getScreen() == DeepLinkHelper.Action.Type.USER_MAGIC_LINK) {
                // Log out the current user before logging in with the magic link
                UserManager.getInstance().setUser(null);

                // The result arrives in onLoginSuccess or onLoginError, and both clear this action
                // so the next pass opens the home screen.
                getPresenter().requestLogin(mDeepLinkAction.getKey(),
                        LoginView.LoginType.MAGIC_LINK);
            }
        } else {
            // Reached with no action, with a HOME_SCREEN action, or with a link that the current
            // login state does not allow.
            startHomeActivity();

            finish();
        }
    }

    private void startHomeActivity() {
        startHomeActivity(null);
    }

    private void startHomeActivity(Bundle extras) {
        final Intent homeIntent = new Intent(this, HomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing HomeActivity in the task
        // instead of stacking a new copy on top of them.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Every start of the home screen carries the location, so a null Bundle is replaced with
        // an empty one.
        if (extras == null) {
            extras = new Bundle(1);
        }

        // mLocation is null when the timeout, rather than a detected location, ended the location
        // step.
        extras.putParcelable(EXTRA_CURRENT_USER_LOCATION, mLocation);

        homeIntent.putExtras(extras);

        startActivity(homeIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void startRestaurantActivity(final Bundle extras) {
        final Intent intent = new Intent(this, RestaurantActivity.class);

        intent.putExtras(extras);

        startActivity(intent);
    }

    private void trackScreen() {
        EventBus.getDefault()
                .post(new TrackerEvent.ScreenEvent(ScreenType.SPLASH, ScreenType.SPLASH.toString()));
    }

    private void requestLocation() {
        // Passing this activity as the listener routes a found location to
        // onLocationDetectedSuccess.
        getLocationManagerHelper().getLastKnownLocation(this);

        mRequestLocationTimeOut.postDelayed(() -> {
            // The timeout marks the location step as done whether or not a location arrived, so
            // navigation is never blocked on location for more than one second.
            mRequestLocationCompleted = true;

            if (!getPresenter().hasPendingRequests()) {
                moveToNextScreen();
            }
        }, REQUEST_LOCATION_TIMEOUT);
    }

    private void requestProvisioning() {
        getPresenter().requestProvisioning();
    }

    private void loginWithGoogle() {
        OptionalPendingResult<GoogleSignInResult> pendingResult =
                Auth.GoogleSignInApi.silentSignIn(getGoogleApiClient());

        // Silent sign-in may already be complete; both paths end in submitLoginRequest.
        if (pendingResult.isDone()) {
            submitLoginRequest(pendingResult.get());
        } else {
            pendingResult.setResultCallback(signInResult -> submitLoginRequest(signInResult));
        }
    }

    private void submitLoginRequest(final GoogleSignInResult result) {
        String idToken = result.getSignInAccount().getIdToken();

        // An empty id token is treated as a failure: it is tracked, and provisioning is requested
        // so that navigation still happens through onProvisioningCompleted.
        if (!TextUtils.isEmpty(idToken)) {
            getPresenter().requestLogin(idToken, LoginView.LoginType.GOOGLE);
        } else {
            EventBus.getDefault()
                    .post(new TrackerEvent.LoginFailedEvent(getString(R.string.error_google_login_failure),
                            LoginView.LoginType.GOOGLE));

            requestProvisioning();
        }

    }
}
