/*
 * Callbacks reporting progress, the accepted offer, or a failure that carries no cause.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.PinataOffer;

public interface PinataAcceptView {

    void onProgressChanged(boolean inProgress);

    void onPinataOfferAccepted(PinataOffer pinataOffer);

    void onPinataOfferError();
}
