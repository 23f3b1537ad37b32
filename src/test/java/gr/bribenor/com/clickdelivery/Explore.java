package gr.bribenor.com.clickdelivery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.AutoCompleteTextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.clickdelivery.R;
import gr.bribenor.com.clickdelivery.ui.activity.HomeActivity;
import gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity;
import gr.bribenor.com.clickdelivery.ui.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class Explore {
    static void p(String s, Activity a) {
        System.out.println(s + " " + (a == null ? null : a.getClass().getSimpleName() + " " + AppHost.texts(a)));
    }
    static String frags(Activity a) {
        StringBuilder b = new StringBuilder();
        for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) b.append(f.getClass().getSimpleName()).append(' ');
        return b.toString();
    }
    @Test
    public void regions() throws Exception {
        AppHost host = new AppHost();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("foodorderapp://app.food-order.example/regions"))
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        host.launch(SplashActivity.class, link);
        boolean ok = host.await(() -> host.current() instanceof HomeActivity && AppHost.texts(host.current()).contains("Kolonaki"));
        p("REG " + ok, host.current());
        System.out.println(frags(host.current()));
        AutoCompleteTextView search = host.current().findViewById(R.id.search);
        search.setText("kol");
        AppHost.idle();
        System.out.println("DROP " + search.isPopupShowing() + " " + search.getAdapter().getCount() + " " + (search.getAdapter().getCount() > 0 ? search.getAdapter().getItem(0) : ""));
        if (search.getAdapter().getCount() > 0) {
            search.getOnItemClickListener().onItemClick(null, search.getAdapter().getView(0, null, (android.view.ViewGroup) search.getParent()), 0, 0);
        }
        ok = host.await(() -> host.current() instanceof RestaurantActivity && AppHost.texts(host.current()).contains("Pizza Roma"));
        p("LIST " + ok, host.current());
    }
}
