package gr.bribenor.com.clickdelivery.job;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity;
import gr.bribenor.com.clickdelivery.ui.activity.SplashActivity;
import gr.bribenor.com.clickdelivery.ui.fragment.RestaurantFragment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    static final String ADDRESS = "{\"street\":\"Skoufa\",\"street_number\":\"10\",\"zip\":\"10673\",\"latitude\":37.98,\"longitude\":23.74,"
            + "\"region\":{\"area\":\"Kolonaki\",\"area_slug\":\"kolonaki\"}}";

    static Fragment frag(Activity a) {
        java.util.List<Fragment> l = ((AppCompatActivity) a).getSupportFragmentManager().getFragments();
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    @Test
    public void probe() throws Exception {
        AppHost host = new AppHost();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.food-order.example/restaurants"))
                .putExtra(SplashActivity.EXTRA_ADDRESS, ADDRESS);
        host.launch(SplashActivity.class, intent);
        host.await(() -> host.current() instanceof RestaurantActivity && AppHost.texts(host.current()).contains("Pizza Roma"));
        Activity a = host.current();
        System.out.println("CUR " + a + " " + frag(a) + AppHost.texts(a));
        RecyclerView list = frag(a).getView().findViewById(com.clickdelivery.R.id.list); System.out.println("LIST " + list + " " + frag(a).getView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            System.out.println("ROW " + textsOf(c) + " " + c.isClickable());
            if (textsOf(c).contains("Pizza Roma") && !textsOf(c).contains("Margherita")) { c.performClick(); }
        }
        host.await(() -> frag(host.current()) instanceof RestaurantFragment && AppHost.texts(host.current()).contains("Margherita"));
        a = host.current();
        System.out.println("CUR2 " + a + " " + frag(a) + AppHost.texts(a));
        dump(a.getWindow().getDecorView(), "");
        RecyclerView menu = a.findViewById(com.clickdelivery.R.id.menu_list);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View c = menu.getChildAt(i);
            if (textsOf(c).contains("Margherita") && c.getId() == com.clickdelivery.R.id.restaurant_menu_item_wrapper) { System.out.println("CLICK"); c.performClick(); break; }
        }
        host.await(() -> host.current() instanceof gr.bribenor.com.clickdelivery.ui.activity.MenuItemActivity && AppHost.texts(host.current()).contains("Large"));
        a = host.current();
        System.out.println("CUR3 " + a + " " + frag(a));
        dump(a.getWindow().getDecorView(), "");
    }

    static java.util.List<String> textsOf(View v) {
        java.util.List<String> t = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView) t.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) t.addAll(textsOf(((android.view.ViewGroup) v).getChildAt(i)));
        return t;
    }
    static void dump(View v, String path) {
        if (v.getVisibility() != View.VISIBLE) return;
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String p2 = name.isEmpty() ? path : path + "/" + name;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) System.out.println("T " + p2 + " = " + ((android.widget.TextView) v).getText());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), p2);
    }
    static RecyclerView findList(View v) {
        if (v instanceof RecyclerView && v.getVisibility() == View.VISIBLE && ((RecyclerView) v).getChildCount() > 0) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { RecyclerView r = findList(((android.view.ViewGroup) v).getChildAt(i)); if (r != null) return r; }
        return null;
    }
}
