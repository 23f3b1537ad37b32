/*
 * Single callback signalling that rejecting the offer has completed.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

public interface PinataRejectView {

    void onPinataRejectCompleted();
}
