/*
 * Two tests of the web pages. The first, logged out, opens the drawer, goes to About, checks its
 * list and opens the terms page, checking the URL the web view was last asked to load. The second
 * builds WebviewActivity directly from intents and checks which page id extra gives which title
 * and URL.
 */
package gr.bribenor.com.clickdelivery.ui.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.ui.activity.WebviewActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The About screen and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {

    @Test
    public void aboutListsThePagesAndOpensOne() throws Exception {
        AppHost.loggedOut();
        // loggedOut() comes first, and start(false) then waits for home with no user logged in.
        AppHost host = Account.start(false);
        Activity home = host.current();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer is opened without animation and the looper idled, so its list is laid out
        // before it is clicked.
        AppHost.idle();
        AppHost.click(home.findViewById(R.id.drawer_list), "About");
        AppHost.click(home.findViewById(R.id.drawer_list), "About", 1);
        assertTrue(host.await(() -> AppHost.texts(home).containsAll(Arrays.asList(
                "About us", "Version 3.1.0 (11109)", "About Food Order", "How it works", "FAQ", "Terms of use", "Privacy policy"))));

        AppHost.click(home.findViewById(R.id.content_frame), "Terms of use");
        host.await(() -> home.findViewById(R.id.webview) != null);
        WebView page = home.findViewById(R.id.webview);
        // The web view loads nothing here; the shadow records the URL the app asked it to load.
        assertEquals("https://assets.example/terms_and_conditions.html", shadowOf(page).getLastLoadedUrl());
        // The first text on the screen is the page's title.
        assertEquals("Terms of use", AppHost.texts(home).get(0));
    }

    @Test
    public void webPageActivityShowsTheAskedPage() throws Exception {
        Intent privacy = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra(WebviewActivity.EXTRA_PAGE_ID, WebviewActivity.PAGE_ID_PRIVACY_POLICY);
        // setup() takes the activity through create, start and resume, so title and web view are
        // set by then.
        Activity shown = Robolectric.buildActivity(WebviewActivity.class, privacy).setup().get();
        assertEquals("Privacy policy", shown.getTitle().toString());
        assertEquals("https://assets.food-order.example/food_order_privacy_policy.html",
                shadowOf((WebView) shown.findViewById(R.id.webview)).getLastLoadedUrl());
        // A page id given as an int rather than a byte is not read: the terms show.
        Intent wrongType = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra(WebviewActivity.EXTRA_PAGE_ID, 1);
        // A fresh activity is built for the second intent, and the title alone shows which page
        // was picked.
        shown = Robolectric.buildActivity(WebviewActivity.class, wrongType).setup().get();
        assertEquals("Terms of use", shown.getTitle().toString());
    }
}
