/*
 * Callback interface reporting progress, a sent SMS, or a detail-free error.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

public interface SMSConfirmView {

    void onProgressChanged(boolean isInProgress);

    void onSMSSent();

    void onError();
}
