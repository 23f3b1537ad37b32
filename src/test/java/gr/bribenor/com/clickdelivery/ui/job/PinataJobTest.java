package gr.bribenor.com.clickdelivery.ui.job;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: pinata offers, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PinataJobTest {

    @Test
    public void acceptAnOffer() throws Exception {
        Account.withAddress();
        AppHost host = Account.start();
        Activity home = host.current();
        System.out.println("HOME " + AppHost.texts(home));
        Account.click(home.findViewById(R.id.content_frame), "Restaurants");
        host.await(() -> host.current() instanceof RestaurantActivity
                && ((AppCompatActivity) host.current()).getSupportFragmentManager().findFragmentByTag("pinata_dialog_tag") != null);
        Activity list = host.current();
        System.out.println("LIST " + list + AppHost.texts(list) + ((AppCompatActivity) list).getSupportFragmentManager().getFragments());
    }
}
