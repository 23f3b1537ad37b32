/*
 * Binds the pinata dialog's tier view, title, description and three buttons to the fragment's
 * fields, and sends taps on the close, reject and accept buttons to their handlers through
 * debouncing listeners. unbind nulls the six fields, detaches the three listeners and throws if
 * bindings were already cleared.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.ui.view.PinataTiersView;

public class PinataDialogFragment_ViewBinding implements Unbinder {
  private PinataDialogFragment target;

  /**
   * The three buttons are held here as well, so their listeners can still be removed after the
   * fragment's fields have been nulled.
   */
  private View closeButtonView;
  private View rejectButtonView;
  private View acceptButtonView;

  public PinataDialogFragment_ViewBinding(final PinataDialogFragment target, View source) {
    this.target = target;

    // Each required lookup fails if the id is missing from the layout or if the view has another
    // type.
    target.mTiersView = Utils.findRequiredViewAsType(source, R.id.tiers, "field 'mTiersView'", PinataTiersView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);

    View view;
    // One lookup serves both the field and the click handler, so the listener is attached to the
    // same view the fragment sees.
    view = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseButton' and method 'onCloseClick'");
    target.mCloseButton = Utils.castView(view, R.id.close_button, "field 'mCloseButton'", ImageButton.class);
    closeButtonView = view;
    // Debouncing drops rapid repeated taps, which limits how often a burst of taps can post a
    // choice before the dialog goes away.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.reject_button, "field 'mRejectButton' and method 'onRejectClick'");
    target.mRejectButton = Utils.castView(view, R.id.reject_button, "field 'mRejectButton'", Button.class);
    rejectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRejectClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.accept_button, "field 'mAcceptButton' and method 'onAcceptClick'");
    target.mAcceptButton = Utils.castView(view, R.id.accept_button, "field 'mAcceptButton'", Button.class);
    acceptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClick();
      }
    });
  }

  @Override
  public void unbind() {
    PinataDialogFragment target = this.target;
    // Clearing target before touching anything else makes a second unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTiersView = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mCloseButton = null;
    target.mRejectButton = null;
    target.mAcceptButton = null;

    // The listeners are removed so the detached views no longer hold the fragment through their
    // anonymous listeners.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    rejectButtonView.setOnClickListener(null);
    rejectButtonView = null;
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
  }
}
