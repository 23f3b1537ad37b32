/*
 * Checks the Address model as parsed by plain Gson from snake_case JSON with a nested region. A
 * full address must come back whole from a Parceler wrap sent through a Bundle and a real Parcel.
 * An address missing its id and doorbell name counts as both partial and new.
 */
package gr.bribenor.com.clickdelivery.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * A full address with an id, a doorbell name and a region that holds both area and city.
     */
    private static final String JSON = "{\"id\":7,\"street\":\"Main\",\"street_number\":\"3\","
            + "\"floor\":\"2\",\"doorbell_name\":\"Doe\","
            + "\"region\":{\"area\":\"Centre\",\"city\":\"Athens\"}}";

    @Test
    public void addressSurvivesABundleThroughItsParcelWrapper() {
        Address address = new Gson().fromJson(JSON, Address.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("address", Parcels.wrap(address));

        android.os.Parcel parcel = android.os.Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        // After the round trip, city and area are read through the address from its nested region.
        Address back = Parcels.unwrap(restored.getParcelable("address"));

        assertEquals(Long.valueOf(7), back.getId());
        assertEquals("Main", back.getStreet());
        assertEquals("Athens", back.getCity());
        assertEquals("Centre", back.getArea());
        // With both an id and a doorbell name, the address is neither partial nor new.
        assertFalse(back.isPartial());
        assertFalse(back.isNew());
    }

    @Test
    public void addressWithoutDoorbellOrIdIsPartialAndNew() {
        Address address = new Gson().fromJson("{\"floor\":\"1\"}", Address.class);
        assertTrue(address.isPartial());
        assertTrue(address.isNew());
        // With no region, the city is an empty string rather than null.
        assertEquals("", address.getCity());
    }
}
