/*
 * Backs a UserOrderView with three independent requests: loading one order, loading a reorder with
 * menu details for its products, and marking an order as favourite. Each public request method
 * stores its parameters in @State fields, marks its id pending and starts the restartable with the
 * same id registered in onCreate. The factories read those fields when they run. Order and reorder
 * each report progress through their own view callback, and every result or error path clears its
 * own pending mark. Setting a favourite reports nothing back to the view.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import androidx.core.util.Pair;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.MenuItem;
import gr.bribenor.com.clickdelivery.api.model.Reorder;
import gr.bribenor.com.clickdelivery.api.model.ReorderProduct;
import gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest;
import gr.bribenor.com.clickdelivery.api.service.MenuItemService;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserOrderView;

import icepick.State;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * User order Model.
 */
public class UserOrderPresenter extends BasePresenter<UserOrderView> {
    private static final int GET_ORDER_REQUEST = 1;
    private static final int GET_REORDER_REQUEST = 2;
    private static final int SET_FAVORITE_ORDER_REQUEST = 3;

    /**
     * Parameters read by the request factories. They are kept as state so a request restarted
     * after recreation uses the same values.
     */
    @State long mOrderId;
    @State long mReorderId;
    @State long mFavoriteOrderId;

    /**
     * Saved through ParcelerBundler rather than a built-in Bundle entry type.
     */
    @State(ParcelerBundler.class)
    FavoriteRequest mFavoriteRequest;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(
                GET_ORDER_REQUEST,
                (view, progress) -> {
                    if (view != null) {
                        view.onProgressChanged(progress);
                    }
                }
        );

        progress(
                GET_REORDER_REQUEST,
                (view, progress) -> {
                    if (view != null) {
                        view.onReorderProgressChanged(progress);
                    }
                }
        );

        // Only on recreation: turns progress back on for whichever of the two loads is still
        // pending, each through its own view callback.
        if (savedState != null) {
            if (isPendingRequest(GET_ORDER_REQUEST)) {
                progress(GET_ORDER_REQUEST, true);
            }
            if (isPendingRequest(GET_REORDER_REQUEST)) {
                progress(GET_REORDER_REQUEST, true);
            }
        }

        restartableFirst(
                GET_ORDER_REQUEST,
                () -> ApiClient.getInstance()
                        .getUserService()
                        .getOrder(mOrderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, userOrderResponse) -> {
                    // Cleared before branching, so isLoadingOrder becomes false whether or not the
                    // response succeeded.
                    removePendingRequest(GET_ORDER_REQUEST);

                    if (userOrderResponse != null && userOrderResponse.isSuccess()) {
                        view.onOrder(userOrderResponse.getOrder());
                    } else {
                        view.onError(null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(GET_ORDER_REQUEST);

                    view.onError(throwable);
                }
        );

        // Fetches the reorder, then uses flatMap with a Pair result selector. Each emission pairs
        // the reorder response with the product-detail map built from it.
        restartableFirst(
                GET_REORDER_REQUEST,
                () -> ApiClient.getInstance()
                        .getOrderService()
                        .getReorder(mReorderId)
                        .flatMap(reorderResponse -> {
                            // A missing or error response becomes an Observable error, which takes
                            // the onReorderError callback below instead of the success path.
                            if (reorderResponse != null && !reorderResponse.isError()) {
                                return reorderProductDetailsRequest(reorderResponse.getReorder());
                            } else {
                                return Observable.error(new Exception());
                            }
                        }, Pair::new)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, reorderResponseMapPair) -> {
                    removePendingRequest(GET_REORDER_REQUEST);

                    // A non-null pair carries the reorder response in first and the menu items
                    // keyed by product in second.
                    if (reorderResponseMapPair != null) {
                        view.onReorder(
                                reorderResponseMapPair.first.getReorder(),
                                reorderResponseMapPair.second
                        );
                    } else {
                        view.onReorderError(null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(GET_REORDER_REQUEST);

                    view.onReorderError(throwable);
                }
        );

        // Result and error both only clear the pending mark, and neither calls the view.
        // isSettingFavoriteOrder is the only outcome that can be read.
        restartableFirst(
                SET_FAVORITE_ORDER_REQUEST,
                () -> ApiClient.getInstance()
                        .getUserService()
                        .setFavoriteOrder(mFavoriteOrderId, mFavoriteRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, userFavoriteResponse) -> removePendingRequest(SET_FAVORITE_ORDER_REQUEST),
                (view, throwable) -> removePendingRequest(SET_FAVORITE_ORDER_REQUEST)
        );


    }

    public void requestOrder(long id) {
        mOrderId = id;
        setPendingRequest(GET_ORDER_REQUEST);
        start(GET_ORDER_REQUEST);
    }

    /**
     * The reorder factory reads this id when it starts. Progress for this request goes through
     * onReorderProgressChanged rather than onProgressChanged.
     */
    public void requestReorder(long id) {
        mReorderId = id;
        setPendingRequest(GET_REORDER_REQUEST);
        start(GET_REORDER_REQUEST);
    }

    /**
     * Sets an order as favorite.
     *
     * @param orderId              stored as the favorite order id.
     * @param setFavoriteOrderRequest request object containing the parameters
     *                                based on which the selected favorite order is
     *                                set.
     */
    public void setFavoriteOrderRequest(long orderId,
                                        FavoriteRequest setFavoriteOrderRequest) {
        // Both values are stored before start because the favourite factory reads them when it
        // subscribes.
        mFavoriteOrderId = orderId;
        mFavoriteRequest = setFavoriteOrderRequest;

        setPendingRequest(SET_FAVORITE_ORDER_REQUEST);
        start(SET_FAVORITE_ORDER_REQUEST);
    }

    public boolean isLoadingOrder() {
        return isPendingRequest(GET_ORDER_REQUEST);
    }

    public boolean isSettingFavoriteOrder() {
        return isPendingRequest(SET_FAVORITE_ORDER_REQUEST);
    }

    /**
     * Fetches all information for the products in a reorder.
     *
     * @param reorder {@link Reorder} containing the products to request additional
     *                details for.
     */
    private Observable<Map<String, MenuItem>> reorderProductDetailsRequest(
            Reorder reorder
    ) {
        // The map keeps entries in the order they are put. Keys are either the product id alone or
        // the product id and offer joined by a space.
        final Map<String, MenuItem> items = new LinkedHashMap<>();
        // A reorder without products yields an empty map, which is still emitted below.
        if (reorder.hasProducts()) {
            MenuItemService service =
                    ApiClient.getInstance().getMenuItemService();

            // Each valid product leads to at most one menu item lookup. Failed lookups and
            // unsuccessful or empty responses are dropped, leaving that key absent from the map.
            Observable
                    .from(reorder.getProducts())
                    .filter(ReorderProduct::isValid)
                    .subscribe(product -> {
                        // A product with an offer is keyed as "productId offer", and its lookup
                        // passes the offer as a long. For example, product "12" with offer 3
                        // becomes key "12 3". Without an offer, the key is the product id alone.
                        if (product.getOffer() != null) {
                            MenuItem foundInMap =
                                    items.get(product.getProductId() +
                                            " " + product.getOffer());
                            // Skips the lookup when the map already holds an item for this key.
                            if (foundInMap != null) {
                                return;
                            }

                            service
                                    .getMenuItem(
                                            reorder.getRestaurantId(),
                                            product.getProductId(),
                                            product.getOffer().longValue()
                                    )
                                    .subscribe(menuItemResponse -> {
                                        if (menuItemResponse != null &&
                                                menuItemResponse.isSuccess() &&
                                                menuItemResponse.getMenuItem() != null) {
                                            items.put(
                                                    product.getProductId() + " " + product.getOffer(),
                                                    menuItemResponse.getMenuItem()
                                            );
                                        }

                                    }, throwable -> {
                                    });
                        } else {
                            MenuItem foundInMap =
                                    items.get(product.getProductId());
                            if (foundInMap != null) {
                                return;
                            }

                            service
                                    .getMenuItem(
                                            reorder.getRestaurantId(),
                                            product.getProductId()
                                    )
                                    .subscribe(menuItemResponse -> {
                                        if (menuItemResponse != null &&
                                                menuItemResponse.isSuccess() &&
                                                menuItemResponse.getMenuItem() != null) {
                                            items.put(
                                                    product.getProductId(),
                                                    menuItemResponse.getMenuItem()
                                            );
                                        }
                                    }, throwable -> {
                                    });
                        }
                    });
        }

        // Wraps the shared map in a one-item Observable so the flatMap above can pair it with the
        // reorder response.
        return Observable.just(items);
    }
}
