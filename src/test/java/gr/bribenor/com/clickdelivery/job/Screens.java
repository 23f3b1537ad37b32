/*
 * Helpers for the job tests that drive the ordering screens through their real views, the way a
 * user would, and never call presenters. openPizzaRoma builds the entry intent, launches it on the
 * AppHost and waits for the restaurant list. It then uses row and tap to pick the restaurant and
 * waits until its menu shows. tap idles the host after each click, so the next check sees what the
 * click posted. top and dialog read the activity's support fragment manager, and find searches
 * child fragment managers depth first when a dialog is not at the top level.
 */
package gr.bribenor.com.clickdelivery.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import java.util.List;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity;
import gr.bribenor.com.clickdelivery.ui.activity.SplashActivity;
import gr.bribenor.com.clickdelivery.ui.fragment.RestaurantFragment;

/** What a user of the ordering screens does: finds a row or a text on the screen and taps it. */
final class Screens {

    /** A Kolonaki address as another app hands it to the splash screen (its address extra). */
    static final String ADDRESS = "{\"street\":\"Skoufa\",\"street_number\":\"10\",\"zip\":\"10673\","
            + "\"latitude\":37.98,\"longitude\":23.74,\"region\":{\"area\":\"Kolonaki\",\"area_slug\":\"kolonaki\"}}";

    private Screens() {
    }

    /**
     * From the app's start: a restaurant-list link with the address (a logged-in user's saved on
     * the server first), then Pizza Roma tapped in the list; returns once its menu shows.
     */
    static RestaurantActivity openPizzaRoma(AppHost host) throws Exception {
        // The cart manager is a shared singleton. Emptying it first keeps items left by an earlier
        // test out of this order, whichever test ran before.
        CartManager.getInstance().empty();
        String link = "https://app.food-order.example/restaurants";
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra(SplashActivity.EXTRA_ADDRESS, ADDRESS);
        // The splash screen takes a logged-in user's address from the link, as one saved address.
        if (UserManager.getInstance().isLoggedIn()) {
            // The address is saved synchronously, and the chain blocks until the server answers.
            // Its id therefore exists before the splash screen reads it from the query, and a
            // logged-out start sends the extra alone.
            link += "?addressId=" + ApiClient.getInstance().getAddressService()
                    .saveAddress(new Gson().fromJson(ADDRESS, Address.class)).toBlocking().first().getAddress().getId();
        }
        host.launch(SplashActivity.class, intent.setData(Uri.parse(link)));
        // The list must read exactly one restaurant before the tap. This keeps the tap from
        // landing on a list that is still loading or on a wider result set.
        host.await(() -> host.current() instanceof RestaurantActivity && AppHost.texts(host.current()).contains("1 restaurant"));
        RestaurantActivity activity = (RestaurantActivity) host.current();
        // The row must carry both texts. If no row does, row fails and reports the texts it did
        // find in the list, which makes a changed label easy to spot.
        tap(row(activity.findViewById(com.clickdelivery.R.id.list), "Pizza Roma", "Pizza"));
        // The wait covers both the top fragment and a section heading, so the menu's data is on
        // screen and not just an empty fragment.
        host.await(() -> top(activity) instanceof RestaurantFragment && AppHost.texts(activity).contains("Pizzas"));
        return activity;
    }

    /**
     * Returns the most recently added fragment of the activity's own manager, or null when there
     * is none. Child managers are not searched.
     */
    static Fragment top(Activity activity) {
        List<Fragment> fragments = ((AppCompatActivity) activity).getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    static void tap(View view) {
        // performClick runs the handler at once. The idle that follows lets work the handler
        // posted to the main looper finish before the caller looks again.
        view.performClick();
        AppHost.idle();
    }

    /** The row of a list whose texts hold all the given texts. */
    static View row(View list, String... texts) {
        // Only direct children are checked, so rows must be immediate children of the list. The
        // first row holding every given text wins.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View child = ((ViewGroup) list).getChildAt(i);
            if (AppHost.texts(child).containsAll(java.util.Arrays.asList(texts))) {
                return child;
            }
        }
        throw new AssertionError("no row " + java.util.Arrays.toString(texts) + " in " + AppHost.texts(list));
    }

    /** The window of the dialog shown under the tag, in the activity or any of its fragments. */
    static View dialog(Activity activity, String tag) {
        DialogFragment fragment = find(((AppCompatActivity) activity).getSupportFragmentManager(), tag);
        Dialog dialog = fragment == null ? null : fragment.getDialog();
        // Returns null while the fragment is missing, its dialog is not yet created, or the dialog
        // is dismissed. Callers can poll until a view comes back.
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    private static DialogFragment find(FragmentManager manager, String tag) {
        // The tag is looked up in this manager first. Then each added fragment's child manager is
        // searched recursively, and the first match returns.
        if (manager.findFragmentByTag(tag) instanceof DialogFragment) {
            return (DialogFragment) manager.findFragmentByTag(tag);
        }
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isAdded()) {
                DialogFragment found = find(fragment.getChildFragmentManager(), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
