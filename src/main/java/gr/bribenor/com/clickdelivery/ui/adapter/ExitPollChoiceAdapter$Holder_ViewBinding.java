/*
 * Binds the exit poll row's label and radio button into the holder's fields by id and clears them
 * on unbind; the holder then drives them in its bind method.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExitPollChoiceAdapter$Holder_ViewBinding implements Unbinder {
  private ExitPollChoiceAdapter.Holder target;

  public ExitPollChoiceAdapter$Holder_ViewBinding(ExitPollChoiceAdapter.Holder target,
      View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mRadio = Utils.findRequiredViewAsType(source, com.clickdelivery.R.id.radio, "field 'mRadio'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ExitPollChoiceAdapter.Holder target = this.target;
    // A cleared target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mRadio = null;
  }
}
