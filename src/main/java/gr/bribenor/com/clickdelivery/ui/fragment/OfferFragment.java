/*
 * Lets the user build or edit one offer by picking a product for each slot of its tiers, prices
 * the finished selection through OfferPresenter, and hands the result to the cart over EventBus.
 * Each tier yields one OfferTierView per unit of its quantity, and the chosen products sit in
 * mCartProducts keyed by that slot index. Taps on a tier view post OfferTierItemSelectedEvent. The
 * chosen product arrives as a sticky OfferActivity.OfferItemChangedEvent, which fills the slot
 * and, once every slot is filled, requests the price. In add mode a computed price adds the offer
 * to the cart at once; in edit mode (cart index 0 or more) the add button does it.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.CartOffer;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.Offer;
import gr.bribenor.com.clickdelivery.api.model.OfferTier;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.rxtransformer.MapWithIndex;
import gr.bribenor.com.clickdelivery.ui.activity.OfferActivity;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.OfferPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.OfferView;
import gr.bribenor.com.clickdelivery.ui.view.CartInfoPanelView;
import gr.bribenor.com.clickdelivery.ui.view.OfferTierView;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

import rx.Observable;

@RequiresPresenter(OfferPresenter.class)
public class OfferFragment extends BaseFragment<OfferPresenter> implements OfferView {

    /**
     * Argument keys. The cart index and product keys are stored only when given, so an absent
     * index means a new offer.
     */
    private static final String ARG_OFFER = "arg_offer";
    private static final String ARG_CART_INDEX = "arg_cart_index";
    private static final String ARG_CART_PRODUCTS = "arg_cart_products";
    private static final String DIALOG_TAG_PRICE_FAILED = "price_failed_dialog";
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.tiersWrapper)
    LinearLayout mTiersWrapper;
    @BindView(R.id.priceContainer)
    ViewGroup mPriceContainer;
    @BindView(R.id.price)
    TextView mPriceView;
    @BindView(R.id.priceProgress)
    ProgressWheel mPriceProgress;
    @BindView(R.id.priceRequestRetry)
    Button mPriceRequestRetry;
    @State(ParcelerBundler.class)
    Offer mOffer;
    @State
    int mCartIndex;
    @State
    double mPrice;
    @State
    boolean mHasPriceError = false;
    /**
     * The chosen product per slot index, where slots number the tiers' units in order. It is null
     * until the arguments or a first selection supply one.
     */
    @State(ParcelerBundler.class)
    SparseArray<CartProduct> mCartProducts;
    @BindView(R.id.addFab)
    FloatingActionButton mAddFab;
    @BindView(R.id.cartInfoPanelContainer)
    CartInfoPanelView mCartInfoPanelView;
    /**
     * One view per slot, in slot order, so a slot index also indexes this list.
     */
    List<OfferTierView> mTierViews;
    /**
     * True when a cart index was given, meaning an offer already in the cart is being changed.
     */
    boolean mIsEditMode = false;

    public static OfferFragment newInstance(Offer offer) {
        // Add mode: -1 marks no cart index, and null products are not stored.
        return newInstance(offer, null, -1);
    }

    public static OfferFragment newInstance(Offer offer, SparseArray<CartProduct> cartProducts, int cartIndex) {
        OfferFragment fragment = new OfferFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_OFFER, Parcels.wrap(offer));

        // A negative index is not stored, so onCreate reads the default -1 and stays in add mode.
        if (cartIndex >= 0) {
            args.putInt(ARG_CART_INDEX, cartIndex);
        }

        if (cartProducts != null) {
            args.putParcelable(ARG_CART_PRODUCTS, Parcels.wrap(cartProducts));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mOffer and mCartIndex are read from the arguments on every create. mCartProducts is read
        // only while it is still null, so selections it already holds are not replaced.
        mOffer = (Offer) Parcels.unwrap(getArguments().getParcelable(ARG_OFFER));
        mCartIndex = getArguments().getInt(ARG_CART_INDEX, -1);

        if (getArguments().containsKey(ARG_CART_PRODUCTS) && mCartProducts == null) {
            mCartProducts = (SparseArray<CartProduct>) Parcels.unwrap(getArguments().getParcelable(ARG_CART_PRODUCTS));
        }

        this.mIsEditMode = mCartIndex > -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The description view is shown only for a non-empty description.
        if (!TextUtils.isEmpty(mOffer.getDescription())) {
            mDescription.setText(mOffer.getDescription());
            mDescription.setVisibility(View.VISIBLE);
        } else {
            mDescription.setVisibility(View.GONE);
        }

        mTierViews = new ArrayList<>();

        // each tier is repeated once per required quantity, so every slot gets its own view
        Observable.from(mOffer.getTiers())
                .flatMap(offerTier -> Observable.just(offerTier).repeat(offerTier.getQuantity()))
                .compose(MapWithIndex.instance())
                .subscribe(indexed -> {
                    // Slot example: tiers A with quantity 2 and B with quantity 1 give slots 0 and
                    // 1 for A and slot 2 for B; MapWithIndex supplies that running index.
                    OfferTierView tv = new OfferTierView(OfferFragment.this.getContext());
                    tv.setTier(indexed.value());
                    // Preselects the product already stored for this slot, or nothing.
                    tv.setSelectedTierItemCode(
                            mCartProducts != null && mCartProducts.get(indexed.index()) != null
                                    ? mCartProducts.get(indexed.index()).getProductId()
                                    : null);
                    tv.setOnOfferTierItemSelectedListener(item -> {

                        // The stored product is forwarded only while it is still the item being
                        // picked. A different or code-less item sends null instead.
                        CartProduct cartProduct = mCartProducts != null
                                ? mCartProducts.get(indexed.index())
                                : null;

                        if (cartProduct != null && (item.getCode() == null
                                || !item.getCode().equals(cartProduct.getProductId()))) {
                            cartProduct = null;
                        }

                        // The event carries the picked item, the matching stored product or null,
                        // the tier's offer line and the slot index.
                        EventBus.getDefault()
                                .post(new OfferTierItemSelectedEvent(item, cartProduct,
                                        indexed.value().getOfferLine(), indexed.index()));
                    });

                    mTierViews.add(tv);
                    mTiersWrapper.addView(tv);
                });

        // A selection that already fills every slot is priced at once. Otherwise the price area is
        // only laid out, and it stays hidden while slots are missing.
        if (isCompleted()) {
            requestOfferPrice();
        } else {
            updatePriceViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title from the offer, clears the subtitle and posts OfferItemDismissedEvent,
        // but only when both an action bar and an offer exist.
        if (getAppCompatActivity().getSupportActionBar() != null && mOffer != null) {
            ActionBar actionBar = getAppCompatActivity().getSupportActionBar();
            actionBar.setTitle(mOffer.getTitle());
            actionBar.setSubtitle(null);
            EventBus.getDefault().post(new OfferItemDismissedEvent());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop. Because the subscriber is sticky, an
        // OfferItemChangedEvent posted while the fragment is stopped is delivered on registration.
        EventBus.getDefault().register(this);
        // The add button is hidden when CartManager has no selected address.
        if (!CartManager.getInstance().hasSelectedAddress()) {
            mAddFab.hide();
        }
        mCartInfoPanelView.refresh();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @OnClick(R.id.addFab)
    void onAddToCartClick() {
        addToCart();

    }

    @OnClick(R.id.priceRequestRetry)
    void onPriceRequestRetryClick() {
        // Retry does nothing unless every slot is filled.
        if (isCompleted()) {
            requestOfferPrice();
        }
    }

    @Override
    public void onPriceCalculated(double priceInfo) {
        // Stores the price and clears the error before redrawing. In add mode the offer goes to
        // the cart straight away; in edit mode it waits for the add button.
        this.mPrice = priceInfo;
        mHasPriceError = false;
        updatePriceViews();

        if (!mIsEditMode) {
            addToCart();
        }
    }

    @Override
    public void onPriceError(Throwable e) {
        // Setting the error flag makes updatePriceViews show the retry button, and an alert tagged
        // DIALOG_TAG_PRICE_FAILED is shown as well.
        mHasPriceError = true;
        updatePriceViews();
        DialogUtils.alert(getActivity(), R.string.failure, R.string.offer_price_calculation_failed, DIALOG_TAG_PRICE_FAILED);
    }

    @Override
    public void onPriceProgressChange(boolean visible) {
        // The flag is not used; updatePriceViews reads the loading state back from the presenter.
        updatePriceViews();
    }

    /**
     * True only when the number of stored products equals the total tier quantity; for example,
     * quantities 2 and 1 need 3 entries. It counts entries, not which keys they use, and it is
     * false while there are no products or no tiers.
     */
    private boolean isCompleted() {
        if (mCartProducts != null && mOffer.getTiers() != null) {
            int len = 0;
            for (int i = 0; i < mOffer.getTiers().size(); i++) {
                len += mOffer.getTiers().get(i).getQuantity();
            }
            return len == mCartProducts.size();
        } else {
            return false;
        }
    }

    private void requestOfferPrice() {
        // Clears an earlier error first, so the view then shows progress or the new result instead
        // of the old error.
        mHasPriceError = false;
        // The viewing restaurant in CartManager supplies the id, and the whole slot map is sent.
        getPresenter().requestOfferPrice(CartManager.getInstance().getViewingRestaurant().getId(), mCartProducts);
    }

    private void updatePriceViews() {
        // The text is refreshed every time, formatted to two decimals, so 12.5 shows as 12.50.
        mPriceView.setText(getString(R.string.price, Utils.formatNumber(mPrice, "0.00")));

        // With slots missing, the price area and the button hide. While loading, only the progress
        // wheel shows; after an error, only retry shows. Otherwise the price shows, and the button
        // appears only in edit mode.
        if (isCompleted()) {
            mPriceContainer.setVisibility(View.VISIBLE);

            if (getPresenter().isLoadingOfferPrice()) {
                mAddFab.hide();
                mPriceProgress.setVisibility(View.VISIBLE);
                mPriceRequestRetry.setVisibility(View.GONE);
                mPriceView.setVisibility(View.GONE);
            } else {
                if (mHasPriceError) {
                    mAddFab.hide();
                    mPriceRequestRetry.setVisibility(View.VISIBLE);
                    mPriceProgress.setVisibility(View.INVISIBLE);
                    mPriceView.setVisibility(View.GONE);
                } else {
                    if (mIsEditMode) {
                        mAddFab.show();
                    } else {
                        mAddFab.hide();
                    }

                    mPriceView.setVisibility(View.VISIBLE);
                    mPriceProgress.setVisibility(View.INVISIBLE);
                    mPriceRequestRetry.setVisibility(View.GONE);
                }
            }
        } else {
            mAddFab.hide();
            mPriceContainer.setVisibility(View.GONE);
        }
    }

    private void addToCart() {

        if (isCompleted()) {

            // SparseArray.valueAt walks entries in ascending key order, so the products list
            // follows slot order.
            Observable.range(0, mCartProducts.size())
                    .map(i -> mCartProducts.valueAt(i))
                    .toList().subscribe(cartProducts -> {
                CartOffer cartOffer = CartOffer.newBuilder(mOffer)
                        .price(mPrice)
                        .products(cartProducts)
                        .build();

                // Edit mode sends the stored cart index along with the offer; add mode sends the
                // offer alone.
                if (mIsEditMode) {
                    EventBus.getDefault()
                            .post(new EditOfferFinishedEvent(cartOffer, mCartIndex));
                } else {
                    EventBus.getDefault()
                            .post(new AddOfferFinishedEvent(cartOffer));
                }
            });
        }
    }

    @Subscribe(sticky = true)
    public void onOfferItemChangedEvent(OfferActivity.OfferItemChangedEvent event) {

        // Removing the sticky event stops it from being delivered again at the next registration
        // in onStart.
        EventBus.getDefault().removeStickyEvent(event);

        if (mCartProducts == null) {
            mCartProducts = new SparseArray<>();
        }

        // A negative position leaves the slots untouched but still rechecks completion. Otherwise
        // the product fills that slot, and its view shows the choice and closes its option list.
        // The position also indexes mTierViews, so it must be below the slot count.
        if (event.getPosition() >= 0) {
            mCartProducts.put(event.getPosition(), event.getCartProduct());
            OfferTierView tv = mTierViews.get(event.getPosition());
            tv.setSelectedTierItemCode(event.getCartProduct().getProductId());
            tv.closeOptionList();
        }

        if (isCompleted()) {
            requestOfferPrice();
        }
    }

    /**
     * Posted when a tier view's item is picked. The offer line comes from the tier, and the
     * position is the slot index.
     */
    @SuppressWarnings("unused")
    public class OfferTierItemSelectedEvent {

        private OfferTier.Item mItem;
        private CartProduct mCartProduct;
        private long mOfferLine;
        private int mPosition;

        OfferTierItemSelectedEvent(OfferTier.Item item, CartProduct cartProduct, long offerLine, int position) {

            mItem = item;
            mCartProduct = cartProduct;
            mOfferLine = offerLine;
            mPosition = position;
        }

        public OfferTier.Item getItem() {
            return mItem;
        }

        public CartProduct getCartProduct() {
            return mCartProduct;
        }

        public long getOfferLine() {
            return mOfferLine;
        }

        public int getPosition() {
            return mPosition;
        }
    }

    /**
     * Posted from onResume and carries no data.
     */
    @SuppressWarnings("unused")
    public class OfferItemDismissedEvent {
    }

    /**
     * Posted by addToCart in edit mode, with the priced offer and the cart index the fragment was
     * opened with.
     */
    @SuppressWarnings("unused")
    public class EditOfferFinishedEvent {
        private CartOffer mOffer;
        private int mCartIndex;

        EditOfferFinishedEvent(CartOffer offer, int cartIndex) {
            mOffer = offer;
            mCartIndex = cartIndex;
        }

        public CartOffer getOffer() {
            return mOffer;
        }

        public int getCartIndex() {
            return mCartIndex;
        }
    }

    /**
     * Posted by addToCart in add mode, with the priced offer.
     */
    @SuppressWarnings("unused")
    public class AddOfferFinishedEvent {
        private CartOffer mOffer;

        AddOfferFinishedEvent(CartOffer offer) {
            mOffer = offer;
        }

        public CartOffer getOffer() {
            return mOffer;
        }
    }
}
