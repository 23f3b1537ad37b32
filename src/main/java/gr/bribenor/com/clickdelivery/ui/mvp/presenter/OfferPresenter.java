/*
 * Prices an offer made of several cart products with one restartable server call.
 * requestOfferPrice flattens the products, stores them with the restaurant id in @State fields and
 * starts the request. The factory reads those fields, so a restored presenter can rerun the
 * request. Both outcomes clear the pending flag and then notify the view, and progress changes are
 * passed on to it.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;
import android.util.SparseArray;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.view.OfferView;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("unchecked")
public class OfferPresenter extends BasePresenter<OfferView> {

    private static final int GET_OFFER_PRICE_REQUEST = 1;

    /**
     * The field is boxed, though requestOfferPrice always sets it from a primitive.
     */
    @State
    Long mRestaurantId;

    @State(ParcelerBundler.class)
    List<CartProduct> mProducts;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(GET_OFFER_PRICE_REQUEST, (target, pending) -> {
            if (target != null) target.onPriceProgressChange(pending);
        });

        // After recreation, a request that is still pending shows its progress indicator again.
        if(savedState != null && hasPendingRequests()){
            progress(GET_OFFER_PRICE_REQUEST, true);
        }

        restartableFirst(GET_OFFER_PRICE_REQUEST, () -> ApiClient.getInstance().getMenuItemService().calculatePrice(mRestaurantId, mProducts)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                (offerView, response) -> {
                    removePendingRequest(GET_OFFER_PRICE_REQUEST);
                    // A null or unsuccessful response and a thrown error both end in
                    // onPriceError(null), so the view never receives a throwable here.
                    if (response != null && response.isSuccess()) {
                        offerView.onPriceCalculated(response.getPrice());
                    } else {
                        offerView.onPriceError(null);
                    }
                }, (view, throwable) -> {
                    removePendingRequest(GET_OFFER_PRICE_REQUEST);
                    view.onPriceError(null);
                });
    }

    public void requestOfferPrice(long restaurantId, SparseArray<CartProduct> offerProducts) {
        mRestaurantId = restaurantId;
        // Values are copied in SparseArray index order, which is ascending key order, and the keys
        // are dropped. For example, keys 3→p and 1→q give [q, p]. An empty array yields an empty
        // list, and that list is still sent.
        mProducts = new ArrayList<>(offerProducts.size());

        for (int i = 0; i < offerProducts.size(); i++) {
            mProducts.add(offerProducts.valueAt(i));
        }

        setPendingRequest(GET_OFFER_PRICE_REQUEST);
        start(GET_OFFER_PRICE_REQUEST);
    }

    public boolean isLoadingOfferPrice() {
        return isPendingRequest(GET_OFFER_PRICE_REQUEST);
    }
}
