/*
 * Binds PinataFragment's toolbar, time-left text, tiers view and offer list from the inflated
 * view, each as a required view of a fixed type. unbind nulls all four fields and the stored
 * target, so the binding can be cleared only once.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.ui.view.PinataTiersView;

public class PinataFragment_ViewBinding implements Unbinder {
  private PinataFragment target;

  public PinataFragment_ViewBinding(PinataFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type; the quoted field name
    // goes into that failure message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTimeLeft = Utils.findRequiredViewAsType(source, R.id.time_left, "field 'mTimeLeft'", TextView.class);
    target.mTiersView = Utils.findRequiredViewAsType(source, R.id.tiers, "field 'mTiersView'", PinataTiersView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PinataFragment target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTimeLeft = null;
    target.mTiersView = null;
    target.mList = null;
  }
}
