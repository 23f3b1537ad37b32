/*
 * Binds a PinataExpiredFragment's toolbar and time-left view by looking them up by id in the
 * inflated view, and nulls both fields again on unbind.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class PinataExpiredFragment_ViewBinding implements Unbinder {
  private PinataExpiredFragment target;

  public PinataExpiredFragment_ViewBinding(PinataExpiredFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTimeLeft = Utils.findRequiredViewAsType(source, R.id.time_left, "field 'mTimeLeft'", TextView.class);
  }

  @Override
  public void unbind() {
    PinataExpiredFragment target = this.target;
    // The first unbind nulls target, so any second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTimeLeft = null;
  }
}
