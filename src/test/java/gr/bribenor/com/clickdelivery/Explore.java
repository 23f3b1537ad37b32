package gr.bribenor.com.clickdelivery;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.clickdelivery.R;
import gr.bribenor.com.clickdelivery.ui.activity.*;

@RunWith(RobolectricTestRunner.class)
public class Explore {
    static String frags(Activity a) {
        StringBuilder b = new StringBuilder();
        for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) b.append(f.getClass().getSimpleName()).append(' ');
        return b.toString();
    }
    @Test
    public void guest() throws Exception {
        Journey j = new Journey();
        Journey.loggedOut();
        j.startFromLauncher();
        Activity home = j.reach(HomeActivity.class, "Restaurants");
        Journey.tap(home, "Restaurants");
        Activity add = j.reach(AddressActivity.class, null);
        Journey.print("ADD", add);
        j.typeAndPick(add.findViewById(R.id.search), "Imittou", 0);
        add.findViewById(R.id.confirm_address).performClick();
        j.mHost.await(() -> add.findViewById(R.id.submit_fab) != null);
        Journey.print("VER", add);
        add.findViewById(R.id.submit_fab).performClick();
        Activity list = j.reach(RestaurantActivity.class, "Burger Lab");
        Journey.print("LIST", list);
        System.out.println(frags(list));
        list.findViewById(R.id.filter_fab).performClick();
        Journey.frames(list, 500);
        Journey.print("FILT", list);
        System.out.println(frags(list));
        Journey.first(list, android.widget.Spinner.class).setSelection(2);
        Journey.frames(list, 100);
        Journey.tap(list, "Burgers");
        Journey.print("FILT2", list);
        list.findViewById(R.id.submit_fab).performClick();
        j.until(() -> !AppHost.texts(list).contains("Pizza Roma"));
        Journey.print("APPLIED", list);
        for (Fragment f : ((AppCompatActivity) list).getSupportFragmentManager().getFragments()) {
            androidx.recyclerview.widget.RecyclerView rv = f.getView().findViewById(R.id.list);
            System.out.println("RV " + f + " " + rv.getAdapter() + " count " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " anim " + rv.isAnimating() + " layoutReq " + rv.isLayoutRequested());
        }
        list.findViewById(R.id.filter_fab).performClick();
        Journey.frames(list, 500);
        list.findViewById(R.id.menu_reset).performClick();
        Journey.frames(list, 100);
        Journey.print("RESET", list);
        list.findViewById(R.id.submit_fab).performClick();
        j.see("2 restaurants");
        android.view.MenuItem mi = ((androidx.appcompat.widget.Toolbar) ((AppCompatActivity) list).getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        mi.expandActionView();
        androidx.appcompat.widget.SearchView sv = (androidx.appcompat.widget.SearchView) mi.getActionView();
        Thread.sleep(500);
        sv.setQuery("pizza", true);
        j.until(() -> !AppHost.texts(list).contains("Burger Lab"));
        Journey.print("SEARCH", list);
        System.out.println(frags(list));
    }
}
