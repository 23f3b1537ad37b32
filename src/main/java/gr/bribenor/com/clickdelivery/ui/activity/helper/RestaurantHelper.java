/*
 * Turns navigation events from the restaurant screens into fragment transactions in
 * R.id.content_frame or into new activities, reacting only while registered on EventBus between
 * bind and unbind. The restaurant, filters and info screens each replace the content and join the
 * back stack under their tag string, so back returns to the screen before. Applying filters pops
 * the filters screen and posts the choice again as a sticky ApplyFiltersRequestedEvent of this
 * class. Offers and menu items open separate activities and carry their model through
 * Parceler-wrapped extras.
 */
package gr.bribenor.com.clickdelivery.ui.activity.helper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.activity.AddressActivity;
import gr.bribenor.com.clickdelivery.ui.activity.MenuItemActivity;
import gr.bribenor.com.clickdelivery.ui.activity.OfferActivity;
import gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity;
import gr.bribenor.com.clickdelivery.ui.fragment.RestaurantFiltersFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RestaurantFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RestaurantInfoFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RestaurantListFragment;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

public class RestaurantHelper extends ActivityHelper {

    @Override
    public void bind(AppCompatActivity activity) {
        super.bind(activity);

        // Without this registration none of the @Subscribe handlers below are called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unbind(AppCompatActivity activity) {
        super.unbind(activity);

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRestaurantSelectedEvent(RestaurantListFragment.RestaurantSelectedEvent event) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The same tag names the fragment and its back stack entry, so findFragmentByTag and back
        // navigation both use it.
        String fragmentTag = getActivity().getString(R.string.tag_fragment_restaurant);
        // A full restaurant object comes first; otherwise an id with a non-empty menu item code is
        // needed, and with neither no transaction runs, though the tracking check below still
        // does.
        if (event.getRestaurant() != null) {
            fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.content_frame, RestaurantFragment.newInstance(event.getRestaurant()), fragmentTag)
                    .addToBackStack(fragmentTag)
                    .commit();
        } else if (event.getRestaurantId() != null && !TextUtils.isEmpty(event.getMenuItemCode())) {
            fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.content_frame, RestaurantFragment.newInstance(event.getRestaurantId(), event.getMenuItemCode()), fragmentTag)
                    .addToBackStack(fragmentTag)
                    .commit();
        }
        // Only positions above 0 are tracked; in the id branch getRestaurant() is null, and that
        // null goes into the tracking event.
        if (event.getPosition() > 0) {
            EventBus.getDefault().post(new TrackerEvent.RestaurantClickedEvent(
                    event.getRestaurant(), event.getPosition(), event.getRestaurantList()));
        }
    }

    @Subscribe
    public void onRestaurantFiltersRequestedEvent(RestaurantListFragment.RestaurantFiltersRequestedEvent event) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String fragmentTag = getActivity().getString(R.string.tag_fragment_restaurant_filters);
        // The filters screen is built from the current restaurant filters, sorting filters and
        // search options carried by the event.
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.content_frame,
                        RestaurantFiltersFragment.newInstance(event.getRestaurantFilters(),
                                event.getSortingFilters(), event.getSearchOptions()), fragmentTag)
                .addToBackStack(fragmentTag)
                .commit();
    }

    @Subscribe
    public void onApplyFiltersRequestedEvent(RestaurantFiltersFragment.ApplyFiltersRequestedEvent event) {
        // The pop takes off only the top back stack entry, which returns to the screen under the
        // filters screen.
        getSupportFragmentManager().popBackStack();

        // This posts RestaurantHelper.ApplyFiltersRequestedEvent, not the fragment's event of the
        // same simple name, so subscribers must take this type; being sticky, it stays in EventBus
        // and reaches subscribers that register later.
        EventBus.getDefault().postSticky(new ApplyFiltersRequestedEvent(
                event.getFilters(), event.getMultiFilters(), event.getSort()));
    }

    @Subscribe
    public void onRestaurantInfoRequestedEvent(RestaurantFragment.RestaurantInfoRequestedEvent event) {
        String fragmentTag = getActivity().getString(R.string.tag_fragment_restaurant_info);
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.content_frame,
                        RestaurantInfoFragment.newInstance(
                                event.getPage(), event.getRestaurant(), event.getChainRestaurants()),
                        fragmentTag)
                .addToBackStack(fragmentTag)
                .commit();
    }

    @Subscribe
    public void onViewRestaurantsRequestedEvent(RestaurantFragment.ViewRestaurantsRequestedEvent event) {
        // The list fragment is found by its tag in this activity's fragment manager; popBackStack
        // then removes one entry only.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getActivity().getString(R.string.tag_fragment_restaurant_list));
        if (fragment != null) {
            // The restaurant list fragment is already in the backstack.
            getSupportFragmentManager().popBackStack();
        } else {
            // Launch a new restaurant list activity to come back to the list of restaurants.
            Bundle extras = new Bundle(1);
            // ACTION_LIST is passed under the "action" key, and FLAG_ACTIVITY_CLEAR_TOP finishes
            // any activities above an existing RestaurantActivity in the task.
            extras.putInt("action", RestaurantActivity.ACTION_LIST);

            Intent intent = new Intent(getActivity(), RestaurantActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(extras);

            getActivity().startActivity(intent);
        }
    }

    @Subscribe
    public void onOfferSelectedEvent(RestaurantFragment.OfferSelectedEvent event) {
        Bundle extras = new Bundle(1);
        // Parcels.wrap turns the offer model into a Parcelable so it fits in the Bundle under
        // "extra_offer".
        Parcelable wrapper = Parcels.wrap(event.getOffer());
        extras.putParcelable("extra_offer", wrapper);

        Intent intent = new Intent(getActivity(), OfferActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Subscribe
    public void onFeaturedMenuItemSelectedEvent(RestaurantFragment.FeaturedMenuItemSelectedEvent event) {
        Bundle extras = new Bundle(1);
        // The featured item is wrapped the same way and stored under "extra_menu_item" for
        // MenuItemActivity.
        Parcelable wrapper = Parcels.wrap(event.getItem());
        extras.putParcelable("extra_menu_item", wrapper);

        Intent intent = new Intent(getActivity(), MenuItemActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Subscribe
    public void onMenuItemSelectedEvent(RestaurantFragment.MenuItemSelectedEvent event) {
        if (getActivity() == null) {
            return;
        }

        Intent intent;
        // For a chain-model restaurant with no selected address, AddressActivity opens in
        // ACTION_SELECT_SERVED mode instead of the item screen.
        if (CartManager.getInstance().getViewingRestaurant().isChainModel() &&
                !CartManager.getInstance().hasSelectedAddress()) {
            intent = new Intent(getActivity(), AddressActivity.class);
            intent.putExtra("action", AddressActivity.ACTION_SELECT_SERVED);
        } else {
            intent = new Intent(getActivity(), MenuItemActivity.class);
            intent.putExtra("extra_menu_item", Parcels.wrap(event.getItem()));
        }

        // The animation follows the item even when the address screen opens: quick-add items slide
        // in from the bottom, others from the right, and 0 means no exit animation.
        boolean isQuickAdd = event.getItem().isQuickAddItem();
        int enterAnimation = isQuickAdd ? R.anim.slide_in_bottom : R.anim.slide_in_right;
        startActivity(intent,
                ActivityOptionsCompat.makeCustomAnimation(getActivity(), enterAnimation, 0).toBundle());
    }

    /**
     * Holds the chosen boolean filters, multi-value filters and sort key; its constructor is
     * package-private, so only code in this package creates it.
     */
    public static class ApplyFiltersRequestedEvent {
        private Map<String, Boolean> mFilters;
        private Map<String, List<String>> mMultiFilters;
        private String mSort;

        ApplyFiltersRequestedEvent(Map<String, Boolean> filters, Map<String, List<String>> multiFilters, String sort) {
            mFilters = filters;
            mMultiFilters = multiFilters;
            mSort = sort;
        }

        public Map<String, Boolean> getFilters() {
            return mFilters;
        }

        public Map<String, List<String>> getMultiFilters() {
            return mMultiFilters;
        }

        public String getSort() {
            return mSort;
        }
    }
}
