/*
 * Builds the drawer's entry list from the log-in state and the flavour, and each entry carries an
 * int tag. isToolbarOverlayEnabled tests the same tags, so a tag changed in one place must change
 * in the other. Groups carry tag 0 and nest their own items.
 */
package gr.bribenor.com.clickdelivery;

import android.content.Context;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.adapter.DrawerAdapter;
import gr.bribenor.com.clickdelivery.ui.adapter.ExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's entries, with the tags that HomeActivity's item listener switches on. The account
 * entries and log-out show only while a user is logged in.
 */
public final class DrawerHelper {

    private DrawerHelper() {
    }

    /**
     * Logged out, this gives four top-level entries: home, a divider, the language group and the
     * about group. Logged in, it gives twelve, adding six account items after home and a divider
     * plus log-out at the end.
     */
    public static List<ExpandableAdapter.Entry> getDrawerItems(Context context) {
        // Read once, so the top and bottom account sections agree even if the log-in state changes
        // while the list is built.
        final boolean loggedIn = UserManager.getInstance().isLoggedIn();
        final List<ExpandableAdapter.Entry> items = new ArrayList<>();
        items.add(new DrawerAdapter.Item(12, context.getText(R.string.drawer_home)));
        if (loggedIn) {
            items.add(new DrawerAdapter.Item(5, context.getText(R.string.drawer_orders)));
            items.add(new DrawerAdapter.Item(7, context.getText(R.string.drawer_favorites)));
            items.add(new DrawerAdapter.Item(6, context.getText(R.string.drawer_addresses)));
            items.add(new DrawerAdapter.Item(11, context.getText(R.string.drawer_payment_methods)));
            items.add(new DrawerAdapter.Item(8, context.getText(R.string.drawer_ratings)));
            items.add(new DrawerAdapter.Item(13, context.getText(R.string.drawer_privacy_data)));
        }
        // Separates home and the account items from the expandable groups.
        items.add(new ExpandableAdapter.Divider());

        final List<DrawerAdapter.Item> languages = new ArrayList<>();
        languages.add(new DrawerAdapter.Item(4, context.getText(R.string.drawer_language_english)));
        languages.add(new DrawerAdapter.Item(3, context.getText(R.string.drawer_language_greek)));
        if (Utils.isDonesiFlavor()) {
            // The only entry with tag -1, and it is added only in the Donesi flavour.
            languages.add(new DrawerAdapter.Item(-1, context.getText(R.string.drawer_language_croatian)));
        }
        items.add(new DrawerAdapter.Group(0, context.getText(R.string.drawer_language), languages));

        final List<DrawerAdapter.Item> about = new ArrayList<>();
        about.add(new DrawerAdapter.Item(15, context.getText(R.string.drawer_about)));
        about.add(new DrawerAdapter.Item(1, context.getText(R.string.drawer_menu_terms)));
        about.add(new DrawerAdapter.Item(2, context.getText(R.string.drawer_menu_privacy_policy)));
        about.add(new DrawerAdapter.Item(9, context.getText(R.string.drawer_contact)));
        // The version line takes its text from Utils.getVersionDescription rather than a string
        // resource, and has tag 14.
        about.add(new DrawerAdapter.Item(14, Utils.getVersionDescription(context), 0, false));
        items.add(new DrawerAdapter.Group(0, context.getText(R.string.drawer_about), about));

        if (loggedIn) {
            items.add(new ExpandableAdapter.Divider());
            items.add(new DrawerAdapter.Item(10, context.getText(R.string.drawer_logout)));
        }
        return items;
    }

    /**
     * The tabbed screens (favourites and payment methods) draw their tabs under the toolbar, so
     * their content starts at the top of the frame.
     */
    public static boolean isToolbarOverlayEnabled(int tag) {
        // 7 and 11 are the favourites and payment-methods tags that getDrawerItems assigns.
        return tag == 7 || tag == 11;
    }
}
