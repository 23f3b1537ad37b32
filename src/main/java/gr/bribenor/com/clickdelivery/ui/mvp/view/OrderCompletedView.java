/*
 * Single callback that delivers an exit poll once an order completes.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.ExitPoll;

public interface OrderCompletedView {

    void onExitPoll(ExitPoll exitPoll);
}
