/*
 * Drives the app from its start under Robolectric and checks every step by the texts on screen. It
 * covers launcher starts, links and shortcuts, home and the drawer, the region and area pickers,
 * addresses, and the restaurant list with its filter and search. Each test goes through one
 * Journey: its host starts activities, and its reach, see and until wait for a screen, a text or a
 * condition. AppHost stores a log-in before a start and reads the visible texts. Provisioning
 * lives in the AppState singleton and shortcuts in the platform ShortcutManager, so both outlive a
 * single screen and setUp resets log-in and provisioning before every test.
 */
package gr.bribenor.com.clickdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.clickdelivery.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gr.bribenor.com.clickdelivery.api.model.City;
import gr.bribenor.com.clickdelivery.global.AppState;
import gr.bribenor.com.clickdelivery.manager.RegionManager;
import gr.bribenor.com.clickdelivery.ui.activity.AddressActivity;
import gr.bribenor.com.clickdelivery.ui.activity.HomeActivity;
import gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity;
import gr.bribenor.com.clickdelivery.ui.activity.helper.ShortcutHelper;
import gr.bribenor.com.clickdelivery.ui.fragment.CuisineFragment;

/**
 * Jobs 1 to 4 and 17 from the app's start on the example data: start with a stored log-in, links
 * and shortcuts, regions and areas, addresses, the restaurant list, the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndBrowseTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh Journey and no
     * waits or hosts carry over.
     */
    private final Journey mJourney = new Journey();

    @Before
    public void setUp() {
        // Log-in and provisioning are process-wide and an earlier test may have filled them, so
        // every test starts as a guest with no provisioning. A test that needs a user stores one
        // itself before its first start.
        AppHost.loggedOut();
        AppState.getInstance().setProvisioning(null);
    }

    /** Jobs 1 and 17: the stored log-in is restored, provisioning kept, the drawer opens its screens. */
    @Test
    public void startRestoresTheLogInAndTheDrawerOpensItsScreens() throws Exception {
        // The log-in has to be stored before the launcher start, because the start is what reads
        // it and greets the user by first name.
        AppHost.storedLogin("ann@example.gr", "secret1", "Ann", "Doe");
        mJourney.mHost.startFromLauncher();
        // A greeting with the stored first name shows the stored log-in was taken up, not a guest
        // start.
        Activity home = mJourney.reach(HomeActivity.class, "Hello Ann, what would you like to eat?");

        Journey.openDrawer(home);
        List<String> drawer = AppHost.texts(home);
        // The header shows the full name built from the stored first and last names. If an entry
        // is missing, the message lists what was found.
        assertTrue(drawer.toString(), drawer.containsAll(List.of("Ann Doe", "My orders", "Addresses", "Payment methods")));
        Journey.tap(home, "Addresses");
        // A new user has no addresses, so the Addresses screen shows its empty state.
        mJourney.see("No addresses found");

        Journey.openDrawer(home);
        Journey.tap(home, "Home");
        mJourney.see("Hello Ann, what would you like to eat?");
        // Home replaces the Addresses screen inside the same activity, so the empty-state text
        // must be gone from that activity's visible texts.
        assertFalse(AppHost.texts(home).contains("No addresses found"));

        // Started again, the app restores the stored session (the user, asked of the server).
        home.finish();
        // The kept credentials are cleared before the restart, so the greeting that follows does
        // not rest on them.
        Storage.getInstance().clearUserCredentials();
        mJourney.mHost.startFromLauncher();
        mJourney.reach(HomeActivity.class, "Hello Ann, what would you like to eat?");
    }

    /** A link and a shortcut lead where they say; a link to nothing in the app ends at home. */
    @Test
    public void linksAndShortcutsLeadWhereTheySay() throws Exception {
        // The slug query parameter picks the cuisine, and the link opens home on that cuisine's
        // list rather than on the plain home screen.
        mJourney.startFromLink("foodorderapp://app.food-order.example/cuisine?slug=pizza");
        Activity cuisine = mJourney.reach(HomeActivity.class, "Pizza restaurants");
        mJourney.see("Pizza Roma Kifisia");
        // setUp cleared provisioning, so this id can only have arrived with the loading started by
        // the link.
        assertEquals("example-1", AppState.getInstance().getProvisioning().getId());
        // A chain's restaurant opens as its chain.
        Journey.tap(cuisine, "Pizza Roma Kifisia");
        mJourney.reach(RestaurantActivity.class, "Margherita");

        mJourney.startFromLink("https://www.food-order.example/nothing-here");
        // With no stored log-in, home shows the guest greeting without a name.
        Activity home = mJourney.reach(HomeActivity.class, "What would you like to eat?");
        // The one-second wait gives any late navigation from the link a chance to happen, so a
        // stray cuisine screen would be caught by the check below.
        mJourney.settle(1000);
        assertFalse(AppHost.texts(home).contains("Pizza restaurants"));

        // A guest's address becomes a launcher shortcut, which opens that address's restaurants.
        Activity list = addAddressAsGuest(home, "Imittou");
        mJourney.see("Burger Lab");
        // The shortcut is found by the fixed id the app uses for its address shortcut. Its short
        // label is the formatted street, number and area of the new address.
        ShortcutInfo shortcut = shortcut(ShortcutHelper.ID_WITH_ADDRESS);
        assertEquals("Imittou 45, Pangrati", shortcut.getShortLabel().toString());
        // The list is finished first, so the shortcut's intent has to rebuild the screen on its
        // own.
        list.finish();
        // A copy of the shortcut's intent is started, which leaves the intent held in ShortcutInfo
        // unchanged.
        mJourney.mHost.start(new Intent(shortcut.getIntent()));

        mJourney.reach(RestaurantActivity.class, "Burger Lab");
        mJourney.see("Imittou 45, Pangrati");
    }

    /** The regions list, the area search and the chosen area's restaurants. */
    @Test
    public void regionsListSearchAndPickAnArea() throws Exception {
        // The regions link opens home on the list of cities.
        mJourney.startFromLink("foodorderapp://app.food-order.example/regions");
        Activity home = mJourney.reach(HomeActivity.class, "Athens");
        // Tapping a city shows its areas in the same screen, so the area names are read from the
        // home activity.
        Journey.tap(home, "Athens");
        assertTrue(AppHost.texts(home).containsAll(List.of("Kolonaki", "Pangrati", "Kifisia")));

        AutoCompleteTextView search = home.findViewById(R.id.search);
        // A single space is a blank query. idle lets the text watcher and the filtering finish
        // before the adapter's count is read.
        search.setText(" ");
        AppHost.idle();
        assertEquals("a blank search suggests nothing", 0, search.getAdapter().getCount());
        // typeAndPick types the prefix and picks suggestion 0, and it returns false when there is
        // nothing to pick. Only one area starts with this prefix, so the count is 1 and the pick
        // opens that area's restaurants.
        assertTrue(mJourney.typeAndPick(search, "pang", 0));
        assertEquals(1, search.getAdapter().getCount());
        mJourney.reach(RestaurantActivity.class, "Burger Lab");
        mJourney.see("Pizza Roma");

        // The regions are kept: asked again, they come from RegionManager without the server.
        List<City> kept = RegionManager.getInstance().cities().toList().toBlocking().single();
        assertEquals("Athens", kept.get(0).getName());
    }

    /**
     * Add (places lookup, verification past the map), details, the address kept as a
     * shortcut, delete; an empty search is refused.
     */
    @Test
    public void addressesAddDetailsAndDelete() throws Exception {
        // This is a logged-in start, as in the first test, so the drawer offers this user's
        // Addresses screen.
        AppHost.storedLogin("bob@example.gr", "secret2", "Bob", "Doe");
        mJourney.mHost.startFromLauncher();
        Activity home = mJourney.reach(HomeActivity.class, "Hello Bob, what would you like to eat?");
        Journey.openDrawer(home);
        Journey.tap(home, "Addresses");
        mJourney.see("No addresses found");
        // The add button opens the address form in place. Waiting for the confirm button marks the
        // form as ready.
        home.findViewById(R.id.add_fab).performClick();
        mJourney.until(() -> home.findViewById(R.id.confirm_address) != null);

        AutoCompleteTextView search = home.findViewById(R.id.search);
        // The expected toast is read from the app's own string resource, so the check holds
        // whatever the wording is.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(home.getString(R.string.map_no_address_input), ShadowToast.getTextOfLatestToast());

        // The first place suggestion fills the form. Confirming moves on to the details, whose
        // postcode comes from the place lookup.
        assertTrue(mJourney.typeAndPick(search, "Skoufa", 0));
        home.findViewById(R.id.confirm_address).performClick();
        mJourney.until(() -> home.findViewById(R.id.submit_fab) != null);
        mJourney.see("10673");
        // Submitting saves the address and returns to the list, where the address row has its
        // actions button.
        home.findViewById(R.id.submit_fab).performClick();
        mJourney.until(() -> home.findViewById(R.id.actions) != null);
        mJourney.see("Skoufa 10, Kolonaki");

        // The floor and doorbell fields are filled directly and saved through the options menu
        // item, and the saved values then show on the address line.
        address(home, "Edit details");
        mJourney.until(() -> home.findViewById(R.id.doorbell) != null);
        ((android.widget.TextView) home.findViewById(R.id.floor)).setText("2");
        ((android.widget.TextView) home.findViewById(R.id.doorbell)).setText("Doe");
        shadowOf(home).clickMenuItem(R.id.menu_submit);
        mJourney.see("Floor: 2, doorbell: Doe");

        // The chosen address becomes a shortcut with its id; from it the app loads the address.
        Journey.tap(home, "Skoufa 10, Kolonaki");
        // Tapping the address opens its restaurant list, and this is also when the address becomes
        // the shortcut.
        Activity list = mJourney.reach(RestaurantActivity.class, "Pizza Roma");
        list.finish();
        // The list is finished before the start, so the address shown afterwards can only come
        // from the shortcut's intent.
        mJourney.mHost.start(new Intent(shortcut(ShortcutHelper.ID_WITH_ADDRESS).getIntent()));
        list = mJourney.reach(RestaurantActivity.class, "Pizza Roma");
        mJourney.see("Skoufa 10, Kolonaki");
        list.finish();

        // Finishing the list goes back to home. The null text means only the activity type is
        // awaited.
        Activity again = mJourney.reach(HomeActivity.class, null);
        Journey.openDrawer(again);
        Journey.tap(again, "Addresses");
        mJourney.see("Floor: 2, doorbell: Doe");
        // Delete asks for confirmation in a dialog, and only its accept button removes the
        // address.
        address(again, again.getString(R.string.address_delete));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.accept_button).performClick();
        // The test first waits until the address text leaves the screen. It then reopens the list,
        // so the empty state is read anew.
        mJourney.until(() -> !AppHost.texts(again).contains("Skoufa 10, Kolonaki"));
        Journey.openDrawer(again);
        Journey.tap(again, "Addresses");
        mJourney.see("No addresses found");
    }

    /** The chosen address's restaurants, a cuisine filter with a sorting, reset, search. */
    @Test
    public void restaurantsOfTheAddressFilteredSortedAndSearched() throws Exception {
        // No log-in is stored, so this is a guest start and home offers Restaurants.
        mJourney.mHost.startFromLauncher();
        Activity home = mJourney.reach(HomeActivity.class, "Restaurants");
        Activity list = addAddressAsGuest(home, "Imittou");
        // The count line counts the address's restaurants: 2 here, and 1 after the filter below,
        // shown in the singular form.
        mJourney.see("2 restaurants");
        assertTrue(AppHost.texts(list).containsAll(List.of("Pizza Roma", "Burger Lab", "Imittou 45, Pangrati")));

        list.findViewById(R.id.filter_fab).performClick();
        // frames lets the filter sheet's animation run before its views are used.
        Journey.frames(list, 300);
        // Position 2 is the third choice of the first spinner on screen. The cuisine is then
        // picked by its text and applied with submit.
        Journey.first(list, Spinner.class).setSelection(2);
        Journey.tap(list, "Burgers");
        list.findViewById(R.id.submit_fab).performClick();
        mJourney.see("1 restaurant");
        assertFalse(AppHost.texts(list).contains("Pizza Roma"));

        list.findViewById(R.id.filter_fab).performClick();
        Journey.frames(list, 300);
        // Reset clears both the cuisine and the sorting, so applying again brings back the full
        // count of 2.
        list.findViewById(R.id.menu_reset).performClick();
        list.findViewById(R.id.submit_fab).performClick();
        mJourney.see("2 restaurants");

        // The toolbar sits inside the fragment in the content frame, not in the activity, so the
        // search item is looked up in that toolbar's menu.
        Toolbar toolbar = ((AppCompatActivity) list).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getView().findViewById(R.id.toolbar);
        android.view.MenuItem searchItem = toolbar.getMenu().findItem(R.id.menu_search);
        // The search view exists only once the action view is expanded. The pause lets it come up
        // before the query is set and submitted.
        searchItem.expandActionView();
        Thread.sleep(500);
        ((SearchView) searchItem.getActionView()).setQuery("roma", true);
        // The test waits until the other restaurant leaves the list, then checks that the match is
        // still there.
        mJourney.until(() -> !AppHost.texts(list).contains("Burger Lab"));
        assertTrue(AppHost.texts(list).contains("Pizza Roma"));
    }

    /** In the restaurant list only a restaurant with coupons shows the voucher icon. */
    @Test
    public void onlyARestaurantWithCouponsShowsTheVoucherIcon() throws Exception {
        mJourney.mHost.startFromLauncher();
        Activity list = addAddressAsGuest(mJourney.reach(HomeActivity.class, "Restaurants"), "Imittou");
        mJourney.see("2 restaurants");
        // viewWithText returns the view showing the name, which is not the whole row.
        View row = Journey.viewWithText(list, "Burger Lab");
        // The loop climbs from the name's view through its parents until one of them contains the
        // voucher view, which marks the row of that restaurant.
        while (row.findViewById(R.id.voucher) == null) {
            row = (View) row.getParent();
        }
        // isShown is false when the view or any of its ancestors is not visible, so this checks
        // what the user would see for a restaurant without coupons.
        assertFalse(row.findViewById(R.id.voucher).isShown());
    }

    /** A link to a cuisine the server doesn't know still leads to ordering. */
    @Test
    public void unknownCuisineLinkStillStartsAnOrder() throws Exception {
        mJourney.startFromLink("foodorderapp://app.food-order.example/cuisine?slug=sushi");
        Activity home = mJourney.reach(HomeActivity.class, null);
        // Even for this unknown slug, the cuisine fragment takes the content frame.
        mJourney.until(() -> ((AppCompatActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof CuisineFragment);
        // The wait lets the fragment's loading end before its start-order button is used.
        mJourney.settle(1000);
        ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getView().findViewById(R.id.start_order_button).performClick();
        // The button leads to the address form, which is where an order begins.
        mJourney.reach(AddressActivity.class, "Delivery information");
    }

    /** Home's "Restaurants" as a guest: a new address through the places lookup, then its list. */
    private Activity addAddressAsGuest(Activity home, String street) throws Exception {
        // A guest with no address who taps Restaurants on home is taken to the address form first.
        Journey.tap(home, "Restaurants");
        Activity add = mJourney.reach(AddressActivity.class, "Delivery information");
        // The first suggestion for the street is picked, confirmed and submitted. The new
        // address's restaurant list is then awaited by type only and returned.
        assertTrue(mJourney.typeAndPick(add.findViewById(R.id.search), street, 0));
        add.findViewById(R.id.confirm_address).performClick();
        mJourney.until(() -> add.findViewById(R.id.submit_fab) != null);
        add.findViewById(R.id.submit_fab).performClick();
        return mJourney.reach(RestaurantActivity.class, null);
    }

    /** Picks an entry of the first address's menu. */
    private void address(Activity home, String entry) {
        // findViewById returns the first match, so this opens the menu of the first address in the
        // list.
        home.findViewById(R.id.actions).performClick();
        AppHost.idle();
        // The menu is a popup window outside the activity's views, so it is reached through the
        // application's shadow.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView entries = Journey.first(popup.getContentView(), android.widget.ListView.class);
        // Every entry whose text equals the given name is clicked. The position is passed as the
        // item id as well.
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(entries.getAdapter().getItem(i)))) {
                entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, i);
            }
        }
        // frames lets the screen react to the chosen entry before the caller goes on.
        Journey.frames(home, 300);
    }

    /**
     * Looks up a dynamic shortcut by its id. If there is none, it fails the test with an
     * AssertionError that names the id.
     */
    private static ShortcutInfo shortcut(String id) {
        for (ShortcutInfo info : RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class)
                .getDynamicShortcuts()) {
            if (id.equals(info.getId())) {
                return info;
            }
        }
        throw new AssertionError("no shortcut " + id);
    }
}
