/*
 * Hosts login, registration and account confirmation in one content frame. onCreate picks the
 * first fragment from the ACTION extra. EventBus events from the fragments then either push the
 * date-of-birth step or finish the activity with a result code naming what happened. Subscriptions
 * are active only between onStart and onStop, so events arriving outside that window are not
 * handled here.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.ui.fragment.AuthFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.BaseFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.LoginFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RegisterFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserConfirmFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuthActivity extends BaseActivity {

    public static final String ACTION = "action";
    /**
     * Values for the ACTION extra; a missing extra defaults to ACTION_LOGIN.
     */
    public static final int ACTION_LOGIN = 1;
    public static final int ACTION_REGISTER = 2;
    public static final int ACTION_CONFIRM = 3;

    /**
     * Custom result codes start at 1, which equals Activity.RESULT_FIRST_USER, so they cannot
     * collide with RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int RESULT_USER_LOGGED_IN = 1;
    public static final int RESULT_USER_REGISTERED = 2;
    public static final int RESULT_USER_CONFIRMED = 3;

    @BindView(R.id.content_frame)
    ViewGroup mContentFrame;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auth);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // After recreation the restored fragment is kept, so a new one is added only on first
        // creation.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            int action = getIntent().getIntExtra(ACTION, ACTION_LOGIN);
            BaseFragment fragment;
            String tag;
            // Confirmation shows its own screen with the title cleared. Any other value, including
            // unknown ones, opens the auth screen on the login page unless ACTION_REGISTER was
            // requested.
            if (action == ACTION_CONFIRM) {
                fragment = UserConfirmFragment.newInstance();
                tag = getString(R.string.tag_fragment_user_confirm);
                setTitle(null);
            } else {
                AuthFragment.Page startPage = AuthFragment.Page.LOGIN;
                if (action == ACTION_REGISTER) {
                    startPage = AuthFragment.Page.REGISTER;
                }
                fragment = AuthFragment.newInstance(startPage);
                tag = getString(R.string.tag_fragment_auth);
            }
            fm.beginTransaction()
                    .add(R.id.content_frame, fragment, tag)
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Each completion event sets its result code and finishes, handing the outcome back to the
     * caller.
     */
    @Subscribe
    public void onUserLoggedIn(LoginFragment.UserLoggedInEvent userLoggedInEvent) {
        setResult(RESULT_USER_LOGGED_IN);
        finish();
    }

    @Subscribe
    public void onUserRegistered(RegisterFragment.UserRegisteredEvent userRegisteredEvent) {
        setResult(RESULT_USER_REGISTERED);
        finish();
    }

    /**
     * This registration event comes from the date-of-birth step rather than the register form, but
     * it reports the same result code.
     */
    @Subscribe
    public void onUserRegistered(DateOfBirthFragment.UserRegisteredEvent userRegisteredEvent) {
        setResult(RESULT_USER_REGISTERED);
        finish();
    }

    @Subscribe
    public void onUserConfirmed(UserConfirmFragment.UserConfirmed userConfirmed) {
        setResult(RESULT_USER_CONFIRMED);
        finish();
    }

    @Subscribe
    public void onOpenDateOfBirthFragmentEvent(RegisterFragment.OpenDateOfBirthFragmentEvent openDateOfBirthFragmentEvent) {
        DateOfBirthFragment dateOfBirthFragment = DateOfBirthFragment.newInstance(DateOfBirthFragment.DoBType.REGISTER, openDateOfBirthFragmentEvent.getUserData());

        String tag = getString(R.string.tag_fragment_date_of_birth);

        // The date-of-birth step is added on top of the current fragment rather than replacing it,
        // with a back-stack entry so that back returns to registration.
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, dateOfBirthFragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
