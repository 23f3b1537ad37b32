/*
 * Walks through the app from a logged-out start and prints each screen it reaches with its texts.
 * It opens the drawer, follows a regions link, opens an area's restaurant list, then adds an
 * address found by typing a street from the data file and opens the filters of its restaurant
 * list. Between steps it waits on Journey for the expected activity, or lets the app run for a
 * fixed time so loads and animations finish. The street comes from the same data file the server
 * serves, so the typed address matches what the server knows.
 */
package gr.bribenor.com.clickdelivery;

import android.app.Activity;
import android.widget.AutoCompleteTextView;

import com.clickdelivery.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gr.bribenor.com.clickdelivery.api.model.Area;
import gr.bribenor.com.clickdelivery.api.model.City;
import gr.bribenor.com.clickdelivery.manager.RegionManager;
import gr.bribenor.com.clickdelivery.ui.activity.AddressActivity;
import gr.bribenor.com.clickdelivery.ui.activity.HomeActivity;
import gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity;

/**
 * Runs the app as its host does, on the data file named by app.data (the example one by
 * default), and prints each screen it reaches with its texts: the start, the drawer, the regions
 * and an area's restaurants, a new address and its restaurants, their filters. Not part of the
 * suite (its name ends in no Test): mvn -q test -Dtest=AppRun -Dapp.data=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Same property and default as AppHost.server, so the catalog read here is the one the
        // server serves.
        String data = System.getProperty("app.data", "stubs/stubserver/example-data.json");
        JsonObject catalog = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(data)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        Journey journey = new Journey();
        AppHost.loggedOut();

        Journey.print("launcher: splash", journey.mHost.startFromLauncher());
        Activity home = journey.reach(HomeActivity.class, null);
        // Gives the home screen's loads time to answer before its texts are printed.
        journey.settle(2000);
        Journey.print("home", home);
        Journey.openDrawer(home);
        Journey.print("drawer", home);

        journey.startFromLink("foodorderapp://app.food-order.example/regions");
        Activity regions = journey.reach(HomeActivity.class, null);
        journey.settle(2000);
        Journey.print("link /regions", regions);
        // The regions the screen loaded, kept by RegionManager.
        City city = RegionManager.getInstance().cities().toBlocking().first();
        Area area = city.getAreas().get(0);
        // tap throws when no visible view shows the text, so the city is tapped first while the
        // area's name is not shown.
        if (!AppHost.texts(regions).contains(area.getName())) {
            Journey.tap(regions, city.getName());
            Journey.print("city " + city.getName(), regions);
        }
        Journey.tap(regions, area.getName());
        Activity areaList = journey.reach(RestaurantActivity.class, null);
        journey.settle(2000);
        Journey.print("area " + area.getName(), areaList);
        // The next reach lets await destroy this activity and resume the home screen under it.
        areaList.finish();

        home = journey.reach(HomeActivity.class, null);
        home.onBackPressed();
        journey.settle(500);
        Journey.print("back", home);
        Journey.tap(home, home.getString(R.string.restaurants));
        Activity add = journey.reach(AddressActivity.class, null);
        Journey.print("new address", add);
        // The first entry of "places" in the data file gives the street to type.
        String street = catalog.getAsJsonArray("places").get(0).getAsJsonObject().get("street").getAsString();
        journey.typeAndPick((AutoCompleteTextView) add.findViewById(R.id.search), street, 0);
        Journey.print("typed " + street + ", picked the first suggestion", add);
        add.findViewById(R.id.confirm_address).performClick();
        // Confirming builds the verification step in the background, so the loop waits for its
        // submit button to exist.
        journey.until(() -> add.findViewById(R.id.submit_fab) != null);
        Journey.print("verification (the map does not draw here)", add);
        add.findViewById(R.id.submit_fab).performClick();
        Activity list = journey.reach(RestaurantActivity.class, null);
        journey.settle(2000);
        Journey.print("restaurants of the address", list);
        list.findViewById(R.id.filter_fab).performClick();
        // Lets the filter panel's animation run for 300 ms before the texts are read.
        Journey.frames(list, 300);
        Journey.print("filters", list);
    }
}
