/*
 * Connects the web view and progress wheel from the card-entry layout to the fragment's fields and
 * later releases them. Lookup fails if either id is missing or has another type. Unbind clears its
 * own reference before nulling the fields, so the fragment's null checks then see null and a
 * second unbind throws.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class AddCreditCardFragment_ViewBinding implements Unbinder {

  private AddCreditCardFragment target;

  @UiThread
  public AddCreditCardFragment_ViewBinding(AddCreditCardFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCreditCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgress = null;
  }
}
