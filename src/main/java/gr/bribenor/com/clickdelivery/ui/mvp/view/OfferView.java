/*
 * Callbacks reporting price calculation progress, the resulting price, or a failure.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

public interface OfferView {

    void onPriceProgressChange(boolean inProgress);

    void onPriceCalculated(double price);

    void onPriceError(Throwable error);
}
