/*
 * Callback interface with one method that receives the clicked View.
 */
package gr.bribenor.com.clickdelivery.ui.listener;

import android.view.View;

public interface SingleClickListener {
    void onSingleClick(View view);
}
