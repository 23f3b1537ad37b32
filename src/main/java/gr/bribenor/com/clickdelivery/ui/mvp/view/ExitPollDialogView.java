/*
 * Callbacks reporting progress and completion for the exit poll dialog.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

public interface ExitPollDialogView  {

    void onProgressChanged(boolean inProgress);

    void onCompleted();
}
