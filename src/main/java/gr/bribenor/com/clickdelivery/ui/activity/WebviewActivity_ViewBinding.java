/*
 * Fills WebviewActivity's three view fields by id and clears them again, acting as the Unbinder
 * behind ButterKnife.bind for that activity. The one-argument constructor searches the activity's
 * decor view, and unbind nulls the fields once and rejects a second call.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class WebviewActivity_ViewBinding implements Unbinder {
  private WebviewActivity target;

  public WebviewActivity_ViewBinding(WebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebviewActivity_ViewBinding(WebviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has another type, and the quoted field
    // name goes into that message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    WebviewActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail with this exception instead of
    // silently nulling them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mWebView = null;
    target.mProgress = null;
  }
}
