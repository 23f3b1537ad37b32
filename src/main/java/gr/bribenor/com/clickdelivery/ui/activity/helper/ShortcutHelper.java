/*
 * Keeps the launcher's dynamic app shortcuts in step with the selected address and the login
 * state, reacting to EventBus events while bound. Both handlers act only when an activity is bound
 * and the device runs API 25 (N_MR1) or later, where ShortcutManager exists. A selected address
 * adds or updates the ID_WITH_ADDRESS shortcut and a cleared one removes it; logging in swaps the
 * login shortcut for the orders shortcut, and logging out removes the address and orders shortcuts
 * and adds the login shortcut. Every intent carries its own id under "extra_shortcut_id", and any
 * exception is logged to Crashlytics and otherwise dropped.
 */
package gr.bribenor.com.clickdelivery.ui.activity.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.clickdelivery.R;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShortcutHelper extends ActivityHelper {

    /**
     * These ids name the dynamic shortcuts and are also put into each shortcut's intent under
     * "extra_shortcut_id".
     */
    public static final String ID_LOGIN = "shortcut_id_login";
    public static final String ID_WITH_ADDRESS = "shortcut_id_with_address";
    public static final String ID_ORDERS = "shortcut_id_orders";

    @Override
    public void bind(AppCompatActivity activity) {
        super.bind(activity);

        // Registration lets onAddressSelected and onUserChangedEvent receive events until unbind
        // removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unbind(AppCompatActivity activity) {
        super.unbind(activity);

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onAddressSelected(CartManager.NewSelectedAddressEvent event) {
        Activity activity = getActivity();

        // Older devices and an unbound helper skip the update entirely, with nothing logged.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);

                // A null address clears the address shortcut rather than building one.
                if (event.getAddress() == null) {
                    shortcutManager.removeDynamicShortcuts(Collections.singletonList(ID_WITH_ADDRESS));
                } else {
                    Intent intent;
                    // Logged-in users get the address id inside the deep link URI; otherwise the
                    // whole address goes as Gson JSON under "extra_address" with the plain
                    // restaurant list URI and CLEAR_TOP.
                    if (UserManager.getInstance().isLoggedIn()) {
                        intent = new Intent(Intent.ACTION_VIEW,
                                DeepLinkHelper.buildRestaurantListUri(event.getAddress().getId()));
                    } else {
                        Gson gson = new Gson();

                        Bundle extras = new Bundle(1);
                        extras.putString("extra_address", gson.toJson(event.getAddress()));

                        intent = new Intent(Intent.ACTION_VIEW, DeepLinkHelper.buildRestaurantListUri());

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtras(extras);
                    }
                    intent.putExtra("extra_shortcut_id", ID_WITH_ADDRESS);

                    // Short and long labels both use the address description; because the id is
                    // fixed, a new address updates the existing shortcut instead of adding
                    // another.
                    ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(activity, ID_WITH_ADDRESS)
                            .setShortLabel(event.getAddress().getDescription())
                            .setLongLabel(event.getAddress().getDescription())
                            .setIcon(Icon.createWithResource(activity, R.drawable.ic_shortcut_address))
                            .setIntent(intent)
                            .build();

                    shortcutManager.addDynamicShortcuts(Collections.singletonList(shortcutInfo));
                }
            } catch (Exception e) {
                // On failure the shortcuts keep whatever state the manager had reached, and
                // nothing retries.
                Crashlytics.logException(e);
            }
        }
    }

    @Subscribe
    public void onUserChangedEvent(UserManager.UserChangedEvent event) {
        Activity activity = getActivity();

        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);

                String shortcutId;
                Intent intent;
                ShortcutInfo.Builder shortcutInfoBuilder;
                List<String> shortcutIds = new ArrayList<>();
                if (UserManager.getInstance().isLoggedIn()) {
                    // Logging in removes only the login shortcut; any address shortcut stays.
                    shortcutManager.removeDynamicShortcuts(Collections.singletonList(ID_LOGIN));

                    shortcutId = ID_ORDERS;

                    intent = new Intent(Intent.ACTION_VIEW, DeepLinkHelper.buildUserOrdersUri());

                    shortcutInfoBuilder = new ShortcutInfo.Builder(activity, ID_ORDERS)
                            .setShortLabel(activity.getString(R.string.shortcut_orders))
                            .setLongLabel(activity.getString(R.string.shortcut_orders_long))
                            .setIcon(Icon.createWithResource(activity, R.drawable.ic_shortcut_cart));
                } else {
                    // Logging out removes both the address and orders shortcuts, leaving only the
                    // login shortcut added below.
                    shortcutManager.removeDynamicShortcuts(Arrays.asList(ID_WITH_ADDRESS, ID_ORDERS));

                    shortcutId = ID_LOGIN;

                    intent = new Intent(Intent.ACTION_VIEW, DeepLinkHelper.buildUserLoginUri());

                    shortcutInfoBuilder = new ShortcutInfo.Builder(activity, ID_LOGIN)
                            .setShortLabel(activity.getString(R.string.shortcut_login))
                            .setLongLabel(activity.getString(R.string.shortcut_login_long))
                            .setIcon(Icon.createWithResource(activity, R.drawable.ic_shortcut_account_circle));
                }

                // Both branches share this step, so the opened screen gets the id of the shortcut
                // that launched it.
                intent.putExtra("extra_shortcut_id", shortcutId);

                ShortcutInfo shortcutInfo =
                        shortcutInfoBuilder
                                .setIntent(intent)
                                .build();

                // Adding with an id that already exists updates that shortcut, so repeated user
                // events do not make duplicates.
                shortcutManager.addDynamicShortcuts(Collections.singletonList(shortcutInfo));
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }
}
