/*
 * Checks the Gson set-up that GsonHelper builds on the app's JSON replies. One test parses a
 * restaurant list reply with its filters and featured items, checks that its provisioning lands in
 * AppState, and sends the parsed reply through a Parceler wrap, a Bundle and a real Parcel. The
 * other test checks that an error reply's data object ends up as error data and that provisioning
 * without an id is not kept. AppState is process-wide, so it is cleared before each test.
 */
package gr.bribenor.com.clickdelivery.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.App;
import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.api.model.RestaurantFilter;
import gr.bribenor.com.clickdelivery.api.model.response.BasicResponse;
import gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse;
import gr.bribenor.com.clickdelivery.global.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GsonHelperTest {

    /**
     * A successful reply with provisioning and data. The second filter is the string-typed cuisine
     * with two values, and there is one featured item priced 4.5.
     */
    private static final String LIST_JSON = "{\"status\":\"ok\","
            + "\"provisioning\":{\"id\":\"p7\",\"paypal_enabled\":true,\"review_days_threshold\":14,"
            + "\"images\":{\"xhdpi\":\"bg2.png\"},"
            + "\"reminders\":[{\"tag\":\"drinks\",\"title\":\"Thirsty?\"}]},"
            + "\"data\":{\"filters\":[{\"key\":\"open\",\"name\":\"Open\",\"type\":\"boolean\"},"
            + "{\"key\":\"cuisine\",\"name\":\"Cuisine\",\"type\":\"string\",\"values\":[\"pizza\",\"sushi\"]}],"
            + "\"featured_items\":[{\"code\":\"m1\",\"price\":4.5}]}}";

    @Before
    public void clearProvisioning() {
        AppState.getInstance().setProvisioning(null);
    }

    @Test
    public void responseParsesStoresProvisioningAndSurvivesABundle() {
        // Parsing alone also stores the reply's provisioning in AppState.
        RestaurantListResponse response = GsonHelper.build().fromJson(LIST_JSON, RestaurantListResponse.class);

        assertTrue(response.isSuccess());
        RestaurantFilter cuisine = response.getFilters().get(1);
        assertEquals(RestaurantFilter.Type.STRING, cuisine.getType());
        assertEquals("sushi", cuisine.getValues().get(1));

        // ItemTypeAdapterFactory put the provisioning into AppState, which kept it in Storage
        Provisioning provisioning = AppState.getInstance().getProvisioning();
        assertEquals("p7", provisioning.getId());
        assertTrue(provisioning.isPaypalEnabled());
        // A density of 2 matches the xhdpi key, which is the only image in the map.
        assertEquals("bg2.png", provisioning.getImageForDensity(2f));
        assertEquals("drinks", provisioning.getReminders().get(0).getTag());

        Bundle bundle = new Bundle();
        // The reply is wrapped with Parceler and written into a real Parcel, so every field
        // checked below must survive serialisation rather than ride along as a kept reference.
        bundle.putParcelable("response", Parcels.wrap(response));
        android.os.Parcel parcel = android.os.Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // The parcel is rewound to 0 before the read, because reading starts at the current
        // position, which is just past the written data.
        parcel.setDataPosition(0);
        RestaurantListResponse back = Parcels.unwrap(
                parcel.readBundle(getClass().getClassLoader()).getParcelable("response"));
        assertEquals("cuisine", back.getFilters().get(1).getKey());
        assertEquals(4.5, back.getRestaurantFeaturedMenuItems().get(0).getPrice(), 0);
        assertEquals(14, back.getProvisioning().getReviewDaysThreshold());
        assertEquals("Thirsty?", back.getProvisioning().getReminders().get(0).getTitle());
    }

    @Test
    public void errorDataMovesToErrorDataAndProvisioningWithoutIdIsIgnored() {
        // An ERROR status with an authentication error code. Here the data object holds field
        // errors, not the reply's payload.
        BasicResponse response = GsonHelper.build().fromJson("{\"status\":\"ERROR\","
                + "\"error_code\":\"authentication_error\",\"data\":{\"email\":\"taken\"},"
                + "\"provisioning\":{\"paypal_enabled\":true}}", BasicResponse.class);

        assertTrue(response.isError());
        assertTrue(response.isAuthError());
        assertEquals("taken", response.getErrorData().get("email").getAsString());
        // The provisioning has no id, so it is not stored, and AppState stays as setUp left it.
        assertNull(AppState.getInstance().getProvisioning());
    }
}
