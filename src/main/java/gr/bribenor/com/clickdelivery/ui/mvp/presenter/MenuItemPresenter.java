/*
 * Drives a menu item screen through two independent server calls: loading one menu item,
 * optionally for an offer line, and pricing a single configured product. Each public request
 * method stores its inputs in @State fields, marks the request pending and starts it. The
 * registered factories read those fields when the request runs, so inputs restored from a saved
 * Bundle feed a restarted request. Result and error callbacks both clear the pending flag before
 * notifying the view, and progress listeners pass pending changes on to the view.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.response.MenuItemResponse;
import gr.bribenor.com.clickdelivery.api.service.MenuItemService;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.view.MenuItemView;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("unchecked")
public class MenuItemPresenter extends BasePresenter<MenuItemView> {

    /**
     * These are request ids, and each one keys a restartable, its progress listener and its
     * pending flag, so the ids must stay distinct.
     */
    private static final int GET_MENU_ITEM_REQUEST = 1;
    private static final int GET_MENU_ITEM_PRICE = 2;

    @State
    long mRestaurantId;

    @State
    String mItemCode;

    @State
    long mPriceRestaurantId;

    /**
     * Null means a plain menu item, while a non-null value selects the offer-line lookup.
     */
    @State
    Long mOfferLine;

    @State(ParcelerBundler.class)
    List<CartProduct> mProducts;

    @State
    boolean mAddToCart;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The target may be null when no view is attached, hence the check.
        progress(GET_MENU_ITEM_REQUEST, (target, pending) -> {
            if (target != null) target.onProgressChange(pending);
        });

        progress(GET_MENU_ITEM_PRICE, (target, pending) -> {
            if (target != null) target.onPriceProgressChange(pending);
        });

        // When the presenter is recreated, progress is shown again for any request still marked
        // pending, so the view displays loading.
        if (savedState != null) {
            if (isPendingRequest(GET_MENU_ITEM_REQUEST)) {
                progress(GET_MENU_ITEM_REQUEST, true);
            }
            if (isPendingRequest(GET_MENU_ITEM_PRICE)) {
                progress(GET_MENU_ITEM_PRICE, true);
            }
        }

        // Success requires a successful response that carries a menu item. Anything else reports
        // onError(null), while a thrown error passes its throwable.
        restartableFirst(GET_MENU_ITEM_REQUEST, this::menuItemRequest, (menuItemView, response) -> {
            removePendingRequest(GET_MENU_ITEM_REQUEST);

            if(response != null && response.isSuccess() && response.getMenuItem() != null){
                menuItemView.onMenuItem(response.getMenuItem());
            } else {
                menuItemView.onError(null);
            }
        }, (view, throwable) -> {
            removePendingRequest(GET_MENU_ITEM_REQUEST);

            view.onError(throwable);
        });


        // This reads mPriceRestaurantId and mProducts when the request runs, so both must be set
        // before start.
        restartableFirst(GET_MENU_ITEM_PRICE, () -> ApiClient.getInstance().getMenuItemService().calculatePrice(mPriceRestaurantId, mProducts)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                (itemView, response) -> {
                    removePendingRequest(GET_MENU_ITEM_PRICE);
                    if (response != null && response.isSuccess()) {
                        // The same price is passed twice, and mAddToCart tells the view whether
                        // this pricing was for adding the product to the cart.
                        itemView.onPriceCalculated(response.getPrice(), response.getPrice(), mAddToCart);
                    } else {
                        itemView.onPriceError(null);
                    }
                }, (view, throwable) -> {
                    removePendingRequest(GET_MENU_ITEM_PRICE);
                    view.onPriceError(throwable);
                });
    }

    /**
     * Same as passing a null offer line.
     */
    public void requestMenuItem(long restaurantId, String menuCode){
        requestMenuItem(restaurantId, menuCode, null);
    }
    public void requestMenuItem(long restaurantId, String menuCode, Long offerLineNo) {
        mRestaurantId = restaurantId;
        mItemCode = menuCode;
        mOfferLine = offerLineNo;
        setPendingRequest(GET_MENU_ITEM_REQUEST);
        start(GET_MENU_ITEM_REQUEST);
    }

    public void requestMenuItemPrice(long restaurantId, CartProduct singleProduct, boolean addToCart) {
        mPriceRestaurantId = restaurantId;
        // calculatePrice takes a list, so the single product is wrapped in a one-element list.
        mProducts = new ArrayList<>(1);
        mProducts.add(singleProduct);
        mAddToCart = addToCart;
        setPendingRequest(GET_MENU_ITEM_PRICE);
        start(GET_MENU_ITEM_PRICE);
    }

    public boolean isLoadingMenuItem() {
        return isPendingRequest(GET_MENU_ITEM_REQUEST);
    }

    public boolean isLoadingMenuItemPrice() {
        return isPendingRequest(GET_MENU_ITEM_PRICE);
    }

    @Override
    public boolean hasPendingRequests() {
        return isLoadingMenuItem() || isLoadingMenuItemPrice();
    }

    private Observable<MenuItemResponse> menuItemRequest(){
        MenuItemService menuItemService = ApiClient.getInstance().getMenuItemService();
        Observable<MenuItemResponse> singleMenuItemObs;

        // For example, requestMenuItem(5, "A1") leaves mOfferLine null and calls getMenuItem(5,
        // "A1"). Passing an offer line of 2L calls the three-argument overload with 2.
        if(mOfferLine != null){
            singleMenuItemObs = menuItemService.getMenuItem(mRestaurantId, mItemCode, mOfferLine.longValue());
        } else {
            singleMenuItemObs = menuItemService.getMenuItem(mRestaurantId, mItemCode);
        }

        // Network work runs on the IO scheduler and results arrive on the main thread, where the
        // view callbacks run.
        return singleMenuItemObs
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
