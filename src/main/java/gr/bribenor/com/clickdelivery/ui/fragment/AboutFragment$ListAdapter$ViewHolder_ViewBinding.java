/*
 * Connects the about list row's text view to its view holder and later releases it. The
 * constructor looks the view up by id and stores it. Unbind drops its holder reference before
 * nulling the field, so a second unbind throws instead of acting twice.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutFragment$ListAdapter$ViewHolder_ViewBinding implements Unbinder {

  private AboutFragment.ListAdapter.ViewHolder target;

  @UiThread
  public AboutFragment$ListAdapter$ViewHolder_ViewBinding(AboutFragment.ListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment.ListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
