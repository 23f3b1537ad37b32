/*
 * Hosts an offer screen for either a new offer from EXTRA_OFFER or an offer already in the cart
 * from EXTRA_CART_OFFER, together with its cart index. On first creation onCreate adds an
 * OfferFragment, and from then on fragment events over EventBus drive the screen. Choosing a tier
 * item swaps in a MenuItemFragment on the back stack; finishing that item pops back and posts a
 * sticky OfferItemChangedEvent. Finishing the whole offer adds or replaces it in CartManager, sets
 * RESULT_OK and finishes. Registration lasts from onStart to onStop.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.CartOffer;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.Offer;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.fragment.MenuItemFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.OfferFragment;
import gr.bribenor.com.clickdelivery.ui.view.ScrollableToolbarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

public class OfferActivity extends BaseActivity {

    public static final String EXTRA_OFFER = "extra_offer";
    public static final String EXTRA_CART_OFFER = "extra_cart_offer";
    public static final String EXTRA_CART_INDEX = "extra_cart_index";

    @BindView(R.id.scrollable_toolbar)
    Toolbar mScrollableToolbar;

    private ScrollableToolbarHelper mScrollableToolbarHelper;

    private Offer mOffer;

    private CartOffer mCartOffer;

    private String mOfferTitle = "";

    /**
     * Set only for a cart offer, where it defaults to 0 when the extra is missing; for a new offer
     * it stays 0.
     */
    private int mCartIndex;

    /**
     * Posted sticky so that the offer fragment gets the product and its line position even if it
     * subscribes only after the post.
     */
    public static class OfferItemChangedEvent {
        private CartProduct mCartProduct;
        private int mPosition;

        OfferItemChangedEvent(CartProduct cartProduct, int position) {
            mCartProduct = cartProduct;
            mPosition = position;
        }

        public CartProduct getCartProduct() {
            return mCartProduct;
        }

        public int getPosition() {
            return mPosition;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        ButterKnife.bind(this);
        setSupportActionBar(mScrollableToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Bundle args = getIntent().getExtras();

        // One of the two extras is required, and mOffer wins when both are present; with neither,
        // later code reads a null mCartOffer.
        if (args.containsKey(EXTRA_OFFER)) {
            mOffer = Parcels.unwrap(args.getParcelable(EXTRA_OFFER));
        } else if (args.containsKey(EXTRA_CART_OFFER)) {
            mCartOffer = Parcels.unwrap(args.getParcelable(EXTRA_CART_OFFER));
            mCartIndex = args.getInt(EXTRA_CART_INDEX, 0);
        }

        final FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState == null) {
            OfferFragment fragment;
            if (mOffer != null) {
                fragment = OfferFragment.newInstance(mOffer);
            } else {
                // Cart products are keyed by their list position; for example, three products get
                // keys 0, 1 and 2.
                SparseArray<CartProduct> cartProducts = new SparseArray<>(mCartOffer.getProducts().size());
                for (int i = 0; i < mCartOffer.getProducts().size(); ++i) {
                    cartProducts.put(i, mCartOffer.getProducts().get(i));
                }

                fragment = OfferFragment.newInstance(mCartOffer.getOffer(), cartProducts, mCartIndex);
            }

            fm.beginTransaction()
                    .add(R.id.content_frame, fragment, getString(R.string.tag_fragment_offer))
                    .commit();
        }

        // The title comes from whichever offer was loaded and is computed on every creation,
        // unlike the fragment.
        mOfferTitle = mOffer != null ? mOffer.getTitle() : mCartOffer.getOffer().getTitle();
        if (mScrollableToolbar != null) {
            mScrollableToolbarHelper = new ScrollableToolbarHelper();
            mScrollableToolbarHelper.Builder(mScrollableToolbar, mOfferTitle);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onOfferTierItemSelectedEvent(OfferFragment.OfferTierItemSelectedEvent event) {
        // The same tag names both the fragment and the back stack entry, so popBackStack with this
        // tag removes the entry inclusively.
        final String currentFragmentTag = getString(R.string.tag_fragment_menu_item);
        final MenuItemFragment fragment = MenuItemFragment.newInstance(mOffer != null ? mOffer : mCartOffer.getOffer(), event.getItem(),
                event.getOfferLine(),
                event.getPosition(),
                event.getCartProduct());
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.content_frame, fragment, currentFragmentTag)
                .addToBackStack(currentFragmentTag)
                .commit();

        if (mScrollableToolbarHelper != null) {
            mScrollableToolbarHelper.setTitle(event.getItem().getName());
        }
    }

    @Subscribe
    public void onOfferItemDismissed(OfferFragment.OfferItemDismissedEvent event) {
        // Restores the offer title that was replaced when the item was chosen.
        if (mScrollableToolbarHelper != null) {
            mScrollableToolbarHelper.setTitle(mOfferTitle);
        }
    }

    @Subscribe
    public void onAddProductFinishedEvent(MenuItemFragment.AddProductFinishedEvent event) {
        handleProductActionFinished(event.getCartProduct(), event.getOfferPosition());
    }

    @Subscribe
    public void onAddOfferFinishedEvent(OfferFragment.AddOfferFinishedEvent event) {
        CartManager cartManager = CartManager.getInstance();

        // A non-empty cart that belongs to a different restaurant from the one being viewed is
        // emptied before the offer goes in.
        if(!cartManager.isEmpty() && cartManager.getSelectedRestaurant().getId() != cartManager.getViewingRestaurant().getId()) {
            CartManager.getInstance().empty();
        }

        handleAddOfferFinished(event.getOffer());
    }

    @Subscribe
    public void onEditOfferFinishedEvent(OfferFragment.EditOfferFinishedEvent event) {
        CartManager cartManager = CartManager.getInstance();
        // The edit path never empties the cart; it only reselects the restaurant before replacing
        // the offer at its cart index.
        if (!cartManager.hasSelectedRestaurant() || cartManager.getViewingRestaurant().getId() != cartManager.getSelectedRestaurant().getId()) {
            cartManager.setSelectedRestaurant(cartManager.getViewingRestaurant());
        }

        CartManager.getInstance().replaceOffer(event.getCartIndex(), event.getOffer());
        setResult(Activity.RESULT_OK);

        finish();
    }

    private void handleProductActionFinished(CartProduct productData, int offerPosition) {
        // Pops the item fragment back to the OfferFragment first, then tells it about the changed
        // product.
        popBackStack(R.string.tag_fragment_menu_item);
        EventBus.getDefault().postSticky(new OfferItemChangedEvent(productData, offerPosition));
    }

    private void handleAddOfferFinished(CartOffer offer) {
        CartManager cartManager = CartManager.getInstance();
        if (!cartManager.hasSelectedRestaurant() || cartManager.getViewingRestaurant().getId() != cartManager.getSelectedRestaurant().getId()) {
            cartManager.setSelectedRestaurant(cartManager.getViewingRestaurant());
        }

        CartManager.getInstance().addOffer(offer);
        // Each product in the offer is tracked as a separate add and is never marked as
        // recommended.
        for (CartProduct product : offer.getProducts()) {
            EventBus.getDefault().post(new TrackerEvent.AddCartProductEvent(product, false));
        }

        setResult(Activity.RESULT_OK);

        finish();
    }

    private void popBackStack(int stringResId) {
        final String fragmentTag = getString(stringResId);
        getSupportFragmentManager().popBackStack(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void setScrollableToolbarTexts(Activity activity, CharSequence title, int textColor) {
        if (mScrollableToolbarHelper != null) {
            mScrollableToolbarHelper.setTitle(title);
            mScrollableToolbarHelper.setTitleTextColor(activity, textColor);
        }
    }

    @Override
    public void setTexts(CharSequence title, CharSequence subtitle) {
        super.setTexts(title, subtitle);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }
}
