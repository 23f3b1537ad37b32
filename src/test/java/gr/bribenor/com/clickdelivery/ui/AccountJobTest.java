package gr.bribenor.com.clickdelivery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.activity.HomeActivity;
import gr.bribenor.com.clickdelivery.ui.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    private final AppHost mHost = new AppHost();

    private HomeActivity start() throws Exception {
        UserManager.getInstance().setUser(null);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        mHost.launch(SplashActivity.class, launcher);
        assertTrue(mHost.await(() -> mHost.current() instanceof HomeActivity));
        return (HomeActivity) mHost.current();
    }

    private static View drawerHeader(Activity home) {
        View loggedOut = home.findViewById(R.id.logged_out);
        View header = loggedOut;
        while (header.getParent() != home.findViewById(R.id.drawer_list)) {
            header = (View) header.getParent();
        }
        return header;
    }

    private static Fragment fragment(FragmentManager fm, Class<?> type) {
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
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                Dialog d = ((DialogFragment) f).getDialog();
                if (d.isShowing()) collect(d.getWindow().getDecorView(), texts);
            }
            if (f.isAdded()) collectDialogs(f.getChildFragmentManager(), texts);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void account() throws Exception {
        HomeActivity home = start();
        drawerHeader(home).performClick();
        AppHost.idle();
        System.out.println("after header click: " + AppHost.texts(mHost.current()));
    }
}
